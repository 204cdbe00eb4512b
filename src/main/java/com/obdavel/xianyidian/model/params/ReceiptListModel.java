/*
 * Response model of invoice records. Each entry repeats the fields of InvoiceDetailModel except
 * email, so a list row carries the same address, state and postage data as the detail view.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 发票清单
 */
public class ReceiptListModel extends BaseData{

    private static final long serialVersionUID = 1311547715277633900L;
    
    public static class ReceiptInfo implements Serializable{

        private static final long serialVersionUID = 112782693042500546L;
        
        public String receipt_id;
        
        public String company;
        
        public String user_man;
        
        public String telephone;
        
        public String province;
        
        public String city;
        
        public String district;
        
        public String address;
        
        public String service_phone;
        
        /**
         * state comes with state_time, the time of that state, as a string.
         */
        public int state;
       
        /**
         * A float amount, matching InvoiceDetailModel.money.
         */
        public float money;
        
        public String create_time;
        
        public int postage;
        
        public int nums;
        
        public String state_time;
        
        public String express_nums;
    }
    
    public List<ReceiptInfo> lists;

}
