package com.obdavel.business.map.clusterutil.projection;

import com.baidu.mapapi.model.LatLng;

/**
 * Projects a LatLng onto a square plane worldWidth wide (spherical Mercator): x grows eastwards
 * from longitude -180, y grows southwards from the top edge.
 */
public class ClusterPointBuilder {

    private final double worldWidth;

    public ClusterPointBuilder(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public ClusterPoint toPoint(LatLng latLng) {
        double x = latLng.longitude / 360 + 0.5;
        double sinY = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 * Math.log((1 + sinY) / (1 - sinY)) / -(2 * Math.PI) + 0.5;
        return new ClusterPoint(x * worldWidth, y * worldWidth);
    }
}
