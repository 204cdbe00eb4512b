/*
 * Map point passed between screens: type, coordinates, source, station id, address and a jump
 * target. It implements Serializable directly instead of extending BaseData.
 */
package com.obdavel.xianyidian.model.params;

import java.io.Serializable;

public class PointInfo implements Serializable{

    private static final long serialVersionUID = 1L;

    public int type;
    
    public double latitude;
    
    public double longitude;
    
    public boolean isMap;
    
    public String from;
    
    public String station_id;
    
    public String address;
    
    public String wantJump;
}
