/*
 * Response model for one charging pile's pricing: operator, site, status, a flat electricity and
 * service price, and a per-period list of ElecPrices.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.util.ArrayList;

/**
 * 计费信息
 */
public class ChargeRuleInfo extends BaseData {

    private static final long serialVersionUID = -1315871461478634108L;

    public int carr_id;// 运营商编号
    public String pile_id;// 充电站id
    public String site_name;// 充电站名称

    public String sitepic;// 站点图片url
    public String carr_name;// 运营商名称
    public String status;// 状态

    /**
     * Both prices here are floats, while CollectList carries its prices as strings.
     */
    public float elec_price;// 电费
    /** 服务费 */
    public float serv_price;// 服务费

    public int is_downline;
    public String time_elect;
    public String e_pile_code;

    public int soc;

    public ArrayList<ElecPrices> elect_prices;
    
    public String inter_type;

}
