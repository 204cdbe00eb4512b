/*
 * Response model for one invoice: recipient, postal address, email, state with its time, count,
 * total and express numbers.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

public class InvoiceDetailModel extends BaseData {

	public String receipt_id;

	public String company;

	public String user_man;

	public String telephone;

	public String province;

	public String city;

	public String district;

	public String address;

	public String service_phone;

	public int postage;

	public String email;
	
	public int state;
	
	public String state_time;
	
	public int nums;

	/**
	 * money is a float here, while postage is an int.
	 */
	public float money;

	public String express_nums;

	public String create_time;
}
