/*
 * Holds one search hit; the boxed Double coordinates can stay null, unlike the int type.
 */
package com.obdavel.xianyidian.model.params;

import java.io.Serializable;

public class SearchEntity implements Serializable {
    public String name;
    public String address;
    public Double longitude;
    public Double latitude;
    public int type;
    public String station_id;
}
