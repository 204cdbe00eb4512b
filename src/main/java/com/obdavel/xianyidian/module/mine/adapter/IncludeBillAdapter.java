/*
 * Displays a read-only list of the charging bills included in one receipt. Bills are appended with
 * addBills and bound row by row in getView, with placeholder text and a default carrier icon for
 * missing fields. There is no selection or click handling.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.model.params.ReceiptBillsModel;

import java.util.ArrayList;
import java.util.List;

public class IncludeBillAdapter extends BaseAdapter {
	/**
	 * Created by the first addBills call; getCount reports 0 until then.
	 */
	private List<ReceiptBillsModel.ReceiptBillInfo> receiptBills;
	/**
	 * Holds only the bill bound most recently; each getView call overwrites it.
	 */
	private ReceiptBillsModel.ReceiptBillInfo currentBill;
	private Context context;

	public IncludeBillAdapter(Context context) {
		this.context = context;
	}

	public void addBills(List<ReceiptBillsModel.ReceiptBillInfo> receiptBills) {
		if (this.receiptBills == null) {
			this.receiptBills = new ArrayList<ReceiptBillsModel.ReceiptBillInfo>();
		}
		this.receiptBills.addAll(receiptBills);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return receiptBills == null ? 0 : receiptBills.size();
	}

	@Override
	public Object getItem(int position) {
		return receiptBills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IncludeBillHolder holder = null;
		// Views are looked up once at inflation and kept in the tagged holder for recycled rows.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_include_bill, null);
			holder = new IncludeBillHolder();
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvOperator = convertView.findViewById(R.id.tv_operator);
			holder.tvStationName = convertView.findViewById(R.id.tv_station_name);
			holder.ivOperatorIcon = convertView.findViewById(R.id.iv_operator_icon);
			holder.tvChargingAmmeter = convertView.findViewById(R.id.tv_charging_ammeter);
			holder.tvChargingTime = convertView.findViewById(R.id.tv_charging_time);
			holder.tvChargingMoney = convertView.findViewById(R.id.tv_charging_money);
			convertView.setTag(holder);
		} else {
			holder = (IncludeBillHolder) convertView.getTag();
		}
		currentBill = receiptBills.get(position);
		if (currentBill != null) {
			holder.tvTime.setText(TimeUtils.formatTime(currentBill.create_time));
			// A null or empty name falls back to fixed placeholder text, so the field is never
			// blank and never keeps a recycled row's value.
			if (!TextUtils.isEmpty(currentBill.carrierName))
				holder.tvOperator.setText(currentBill.carrierName);
			else
				holder.tvOperator.setText("未知");
			if (!TextUtils.isEmpty(currentBill.title))
				holder.tvStationName.setText(currentBill.title);
			else
				holder.tvStationName.setText("未知");
			// Without an icon URL the bundled carrier logo is set explicitly, so a recycled row
			// does not keep the previous bill's image.
			if (!TextUtils.isEmpty(currentBill.carrier_icon))
				ImageLoader.getInstance().displayImage(currentBill.carrier_icon, holder.ivOperatorIcon,
						ImageOptions.carrierIconOptions);
			else
				holder.ivOperatorIcon.setImageResource(R.drawable.carrier_logo_s);
			holder.tvChargingAmmeter.setText("充电" + currentBill.electory + "度");
			holder.tvChargingTime.setText("耗时" + TimeUtils.formatDuration(currentBill.cost_time));
			// Cents are divided and concatenated without formatting: 1250 shows as "12.5元" and 100
			// as "1.0元".
			holder.tvChargingMoney.setText(currentBill.money / 100f + "元");
		}
		return convertView;

	}

	static class IncludeBillHolder {
		TextView tvTime;
		TextView tvOperator;
		TextView tvStationName;
		ImageView ivOperatorIcon;
		TextView tvChargingAmmeter;
		TextView tvChargingTime;
		TextView tvChargingMoney;
	}
}
