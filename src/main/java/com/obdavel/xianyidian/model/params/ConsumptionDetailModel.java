/*
 * Response model of consumption records, each entry a list item of amount, trade type and pay
 * time.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * 消费记录
 */
public class ConsumptionDetailModel extends BaseData {
	
    private static final long serialVersionUID = 1311547715277633900L;
    
    public static class ConsumptionDetailModelInfo implements Serializable{

        private static final long serialVersionUID = 112782693042500546L;

        
        /**
         * Each value comes twice, as a display string ending in Str and a raw string. payTimeInt
         * is also a String, so it must be parsed before use.
         */
        public String totalFeeStr;
        public String totalFee;
        public String tradeTypeStr;
        public String tradeType;
        public String payTimeStr;
        public String payTimeInt;
    }
    
    public List<ConsumptionDetailModelInfo> result;

}
