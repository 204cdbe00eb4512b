package com.obdavel.business.map.clusterutil.spatial;

import com.obdavel.business.map.clusterutil.projection.ClusterPoint;

/**
 * Things that the map's clusterer places by their projected point.
 */
public interface ClusterItemProvider {

    interface ClusterItem {
        ClusterPoint getPoint();
    }
}
