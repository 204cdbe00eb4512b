package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * timestamp is a String and create_time is a long, so convert one before comparing them.
 */
public class OrderInfo extends BaseData {

    private static final long serialVersionUID = -8438466002919575963L;

    // 时间戳
    public String timestamp;

    public String prepayid;

    // packageValue
    public String pack;

    // 随机串
    public String noncestr;

    public String partnerid;

    public String sign;
    
    public long create_time;
    
    public String order_no;
    
    public String orderInfo;
    
    /**
     * 需要支付的金额; money is a String, so parse it before any arithmetic.
     */
    public String money;
    
    /** 银联 */
    public String tn;

}
