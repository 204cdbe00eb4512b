package com.obdavel.xianyidian.model.params;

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
}
