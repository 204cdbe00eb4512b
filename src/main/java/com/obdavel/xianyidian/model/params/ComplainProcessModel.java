package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 投诉进度: status "1" submitted, "2" processing, "3" finished with a refund, "4" finished by
 * communication; times in epoch seconds, 0 for a step not reached.
 */
public class ComplainProcessModel extends BaseData {

    private static final long serialVersionUID = -3307165810672491342L;

    public String complain_status;
    public String type;
    public String money;
    public String money_source;
    public long create_time;
    public long proc_time;
    public long finish_time;
}
