/*
 * Response model carrying only a balance.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 消费记录
 */
public class PayBillModel extends BaseData {
	
    /**
     * Held as a long, so an integer amount.
     */
    public long balance;
    
}
