/*
 * Response model for one charging record: bill and order ids, energy, money split into total
 * charge, service and discount, duration, station, carrier and pile codes.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 充电记录
 */
public class RecordBillModel extends BaseData {

    public String bill_id;
    
    public String sid;
    
    public String electory;
    
    /**
     * The money fields here are longs, while cost_time is a double.
     */
    public long money;
    
    public String title;
    
    public double cost_time;
    
    public String station_pic;
    
    public String pile_id;
    
    public String carrier_id;
    
    public String carrierName;
    
    public int status;
    
    public String date;
    
    public String carrier_icon;
    
    public String bill_snum;
    
    public long totalChargeMoney;
    
    public long totalServiceMoney;
    
    public long discountAmount;
    
    public String ePileCode;
    
    public String siteCode;

}
