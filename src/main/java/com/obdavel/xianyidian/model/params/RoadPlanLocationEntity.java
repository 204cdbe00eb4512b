package com.obdavel.xianyidian.model.params;

import com.baidu.location.BDLocation;
import com.obdavel.xianyidian.data.database.model.DBRoadplanWayHistory;

import java.io.Serializable;

/**
 * A place chosen for route planning or as the user's home or company address.
 */
public class RoadPlanLocationEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The place's name as shown, e.g. "我的位置"; empty shows the address. */
    public String showName;
    public String address;
    public double latitude;
    public double longitude;

    /** The device's location, with no name or address yet. */
    public static RoadPlanLocationEntity fromBDLocation(BDLocation location) {
        RoadPlanLocationEntity e = new RoadPlanLocationEntity();
        e.latitude = location.getLatitude();
        e.longitude = location.getLongitude();
        return e;
    }

    public static RoadPlanLocationEntity fromWayHistoryStartLocation(DBRoadplanWayHistory history) {
        RoadPlanLocationEntity e = new RoadPlanLocationEntity();
        e.showName = history.startName;
        e.address = history.startAddress;
        e.latitude = history.startLatitude;
        e.longitude = history.startLongitude;
        return e;
    }

    public static RoadPlanLocationEntity fromWayHistoryEndLocation(DBRoadplanWayHistory history) {
        RoadPlanLocationEntity e = new RoadPlanLocationEntity();
        e.showName = history.endName;
        e.address = history.endAddress;
        e.latitude = history.endLatitude;
        e.longitude = history.endLongitude;
        return e;
    }

    /** The plan from this place to end, as a history row. */
    public DBRoadplanWayHistory toDBWayHistory(RoadPlanLocationEntity end, int maxMileage) {
        DBRoadplanWayHistory h = new DBRoadplanWayHistory();
        h.startName = showName;
        h.startAddress = address;
        h.startLatitude = latitude;
        h.startLongitude = longitude;
        h.endName = end.showName;
        h.endAddress = end.address;
        h.endLatitude = end.latitude;
        h.endLongitude = end.longitude;
        h.maxMileage = maxMileage;
        return h;
    }
}
