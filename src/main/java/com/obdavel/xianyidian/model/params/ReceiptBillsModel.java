/*
 * Response model of bills for invoicing, each with title, carrier, amount, energy, duration and
 * creation time.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 发票账单
 */
public class ReceiptBillsModel extends BaseData{

    private static final long serialVersionUID = 1311547715277633900L;
    
    public static class ReceiptBillInfo implements Serializable{

        private static final long serialVersionUID = 112782693042500546L;
        
        public String title;
        
        public String bill_id;
        
        public String carrierName;
        
        public String carrier_icon;
       
        /**
         * money is a float here, while ApplyInvoiceList.InvoiceItem holds the same field as a
         * long.
         */
        public float money;
        
        public String electory;
        
        public int cost_time;
        
        public String create_time;
    }
    
    public List<ReceiptBillInfo> lists;

}
