package com.obdavel.xianyidian.data.database.model;

/**
 * One stored route plan: its start and end places and the car's maximum mileage. id is the row's
 * key, set when it is read from the database.
 */
public class DBRoadplanWayHistory {

    public long id;
    public String startName;
    public String startAddress;
    public double startLatitude;
    public double startLongitude;
    public String endName;
    public String endAddress;
    public double endLatitude;
    public double endLongitude;
    public int maxMileage;

    public String getStartAddress() {
        return startAddress;
    }

    public String getEndAddress() {
        return endAddress;
    }
}
