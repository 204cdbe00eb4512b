package com.obdavel.business.map.clusterutil.projection;

/**
 * A point on the map's flat (projected) plane.
 */
public class ClusterPoint {

    public final double x;
    public final double y;

    public ClusterPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "ClusterPoint{x=" + x + ", y=" + y + "}";
    }
}
