/*
 * A station with its id, title and a nested GeoInfo. GeoInfo holds latitude and longitude as
 * doubles plus a location string, and is Serializable, so the whole station can be serialised.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.io.Serializable;

/**
 * A station: its id, name and position.
 */
public class StationInfo extends BaseData {

    private static final long serialVersionUID = 1L;

    public String station_id;
    public String title;
    public GeoInfo geo;

    public static class GeoInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public double latitude;
        public double longitude;
        public String location;
    }
}
