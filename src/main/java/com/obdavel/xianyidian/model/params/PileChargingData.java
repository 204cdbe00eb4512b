package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * time is in minutes as a double, while start_time is seconds in a string.
 */
public class PileChargingData extends BaseData {

	private static final long serialVersionUID = 1760052189866814773L;

	public int status;// 状态

	public String voltage;// 电压

	public String current;// 电流

	public int soc;// 电池剩余电量

	public String electory;// 已消耗电量

	/**
	 * money is a long, while the nested ruleInfo prices are floats.
	 */
	public long money;// 费用

	public double time;// 最小单位:分钟

	public String start_time;// 开始时间 秒

	public String rest_time;// 剩余时间

	public String end_time;// 结束时间

	public String msg;// 当前充电状态描述

	public String sid;// 订单id

	public float time_elect;
	
	public ChargeRuleInfo ruleInfo;

}
