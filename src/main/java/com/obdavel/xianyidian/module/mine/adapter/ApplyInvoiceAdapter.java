/*
 * Lists charging bills a user can pick for an invoice request, each row with a checkbox, and
 * reports the selection to two listeners that the screen supplies. Rows are appended through
 * addInvoices. A checkbox click flips the item's own checked flag, redraws the list, then notifies
 * the all-checked listener and recomputes the count and total. setAllChecked drives the same
 * totals from a master checkbox, and getSelectedBillIds reads the checked flags back out. Both
 * listeners are called without a null check, so they must be set before addInvoices or any click.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.model.params.ApplyInvoiceList;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

public class ApplyInvoiceAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Created by the first addInvoices call; until then getCount reports 0 and the selection
	 * methods act as if nothing is loaded.
	 */
	private List<ApplyInvoiceList.InvoiceItem> invoiceList;
	/**
	 * Rebuilt from zero by refreshCheckedTotals on each call, never adjusted incrementally.
	 */
	private int checkedCount = 0;
	/**
	 * Held in currency units (cents divided by 100), not cents, and summed as a float.
	 */
	private float checkedMoney = 0;

	public ApplyInvoiceAdapter(Context context) {
		this.context = context;
	}

	public void addInvoices(List<ApplyInvoiceList.InvoiceItem> invoices) {

		if (invoiceList == null) {
			invoiceList = new ArrayList<ApplyInvoiceList.InvoiceItem>();
		}
		invoiceList.addAll(invoices);
		// Always reports false, so the master checkbox is cleared whenever a page is appended,
		// even if the new items arrive already checked.
		allCheckedListener.onAllCheckedChanged(false);
		notifyDataSetChanged();

	}
	@Override
	public boolean isEnabled(int position) {
		// Rows themselves cannot be selected through the list; selection happens only through each
		// row's checkbox click handler.
		return false;
	}

	@Override
	public int getCount() {

		return invoiceList == null ? 0 : invoiceList.size();
	}

	@Override
	public Object getItem(int position) {
		return invoiceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids carry no identity for this adapter.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceItemHolder holder = null;
		// Views are looked up once at inflation; recycled rows reuse the holder stored in the
		// view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.invoice_child_layout, null);
			holder = new InvoiceItemHolder();
			holder.rlTop = convertView
					.findViewById(R.id.rl_top_view);
			holder.tvMonth = convertView
					.findViewById(R.id.tv_month);
			holder.tvInvoiceDes = convertView
					.findViewById(R.id.tv_invoice_des);
			holder.cbSelect = convertView
					.findViewById(R.id.cb_select_child);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvOperator = convertView
					.findViewById(R.id.tv_operator);
			holder.ivOperatorIcon = convertView
					.findViewById(R.id.iv_operator_icon);
			holder.tvStationName = convertView
					.findViewById(R.id.tv_station_name);
			holder.tvChargingAmmeter = convertView
					.findViewById(R.id.tv_charging_ammeter);
			holder.tvChargingTime = convertView
					.findViewById(R.id.tv_charging_time);
			holder.tvChargingMoney = convertView
					.findViewById(R.id.tv_charging_money);
			convertView.setTag(holder);
		} else {
			holder = (InvoiceItemHolder) convertView.getTag();
		}
		final ApplyInvoiceList.InvoiceItem item = invoiceList.get(position);
		if (item != null) {
			// The first row always shows the month banner; later rows decide by comparing against
			// the previous entry.
			if (position == 0) {
				holder.rlTop.setVisibility(View.VISIBLE);
				holder.tvMonth.setText(TimeUtils.formatMonth(item.create_time) + "月");
			} else {
				if (item
						.equals(invoiceList.get(position - 1).create_time)) {
					holder.rlTop.setVisibility(View.GONE);
				} else {
					holder.rlTop.setVisibility(View.VISIBLE);
					holder.tvMonth.setText(TimeUtils
							.formatMonth(item.create_time) + "月");
				}
			}
			holder.tvTime.setText(TimeUtils.formatTime(item.create_time));
			if (!TextUtils.isEmpty(item.carrierName))
				holder.tvOperator.setText(item.carrierName);
			else
				holder.tvOperator.setText("未知");
			if (!TextUtils.isEmpty(item.carrier_icon))
				ImageLoader.getInstance().displayImage(item.carrier_icon,
						holder.ivOperatorIcon, ImageOptions.carrierIconOptions);
			else
				holder.ivOperatorIcon
						.setImageResource(R.drawable.carrier_logo_s);
			if (!TextUtils.isEmpty(item.title))
				holder.tvStationName.setText(item.title);
			else
				holder.tvStationName.setText("未知");
			holder.tvChargingAmmeter.setText("充电" + item.electory + "度");
			holder.tvChargingTime.setText("耗时"
					+ TimeUtils.formatDuration(item.cost_time));
			// Money arrives in cents, so 1250 becomes 12.5 before MoneyFormat turns it into text.
			holder.tvChargingMoney.setText(MoneyFormat
					.format(item.money / 100f)
					+ "元");
			// The checkbox is reset from the model on every bind, because a recycled row still
			// shows the previous item's state.
			holder.cbSelect.setChecked(item.isChecked());
			// A new listener is attached on every bind so it captures the item now shown, not the
			// one the row was first built for.
			holder.cbSelect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					item.setIsChecked(!item.isChecked());
					// The list is redrawn first, then the master checkbox is updated, then the
					// totals are recomputed.
					notifyDataSetChanged();
					allCheckedListener.onAllCheckedChanged(isAllChecked());
					refreshCheckedTotals();
				}
			});
		}
		// This listener is attached even when the item is null.
		holder.tvInvoiceDes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				LoginNavigator.openWebPage((Activity)(context),"开票说明","http://api.charging-app.example/app/receipt");
			}
		});

		return convertView;
	}

	/**
	 * An empty or unloaded list counts as not all checked, so the master checkbox stays off when
	 * there is nothing to select.
	 */
	public boolean isAllChecked() {
		if (invoiceList != null && invoiceList.size() > 0) {
			for (int i = 0; i < invoiceList.size(); i++) {
				ApplyInvoiceList.InvoiceItem invoiceItem = invoiceList.get(i);
				if (!invoiceItem.isChecked()) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Does nothing on an empty list, including not firing the totals listener. It never notifies
	 * the all-checked listener, since it is itself driven by the master checkbox.
	 */
	public void setAllChecked(boolean isChecked) {
		if (invoiceList != null && invoiceList.size() > 0) {
			for (int i = 0; i < invoiceList.size(); i++) {
				ApplyInvoiceList.InvoiceItem invoiceItem = invoiceList.get(i);
				invoiceItem.setIsChecked(isChecked);
			}
			notifyDataSetChanged();
			refreshCheckedTotals();
		}
	}

	/**
	 * Example: checked items of 10 and 20 cents add 0.1f and 0.2f, which gives about 0.3000001.
	 * Multiplying by 100 and rounding gives 30, which is reported as 0.3.
	 */
	public void refreshCheckedTotals() {
		checkedCount = 0;
		checkedMoney = 0;
		if (invoiceList != null && invoiceList.size() > 0) {
			for (int i = 0; i < invoiceList.size(); i++) {
				ApplyInvoiceList.InvoiceItem invoiceItem = invoiceList.get(i);
				if (invoiceItem.isChecked()) {
					checkedCount += 1;
					checkedMoney += invoiceItem.money / 100f;
				}
			}
		}
		// money is rounded to two decimal places
		checkedTotalsListener.onCheckedTotalsChanged(checkedCount,
				(float) (Math.round(checkedMoney * 100)) / 100);
	}

	/**
	 * Returns a new list in display order. It is empty, never null, when nothing is checked or
	 * loaded.
	 */
	public List<String> getSelectedBillIds() {
		List<String> selectBillIdList = new ArrayList<String>();
		if (invoiceList != null && invoiceList.size() > 0) {
			for (int i = 0; i < invoiceList.size(); i++) {
				ApplyInvoiceList.InvoiceItem invoiceItem = invoiceList.get(i);
				if (invoiceItem.isChecked()) {
					selectBillIdList.add(invoiceItem.bill_id);
				}
			}
		}
		return selectBillIdList;
	}

	public void setOnAllCheckedListener(
			OnAllCheckedListener onAllCheckedBoxNeedChangeListener) {
		this.allCheckedListener = onAllCheckedBoxNeedChangeListener;
	}

	public void setOnCheckedTotalsListener(
			OnCheckedTotalsListener onCheckedTotalsListener) {
		this.checkedTotalsListener = onCheckedTotalsListener;
	}

	/**
	 * Fired on each append and each checkbox click with whether every row is now checked.
	 */
	OnAllCheckedListener allCheckedListener;

	public interface OnAllCheckedListener {
		public abstract void onAllCheckedChanged(boolean isAllChecked);
	}

	/**
	 * Receives the checked count and the rounded total after each recompute.
	 */
	OnCheckedTotalsListener checkedTotalsListener;

	public interface OnCheckedTotalsListener {
		public abstract void onCheckedTotalsChanged(int count, float money);
	}

	class InvoiceItemHolder {
		TextView tvMonth;
		TextView tvInvoiceDes;
		RelativeLayout rlTop;
		CheckBox cbSelect;
		TextView tvTime;
		TextView tvOperator;
		ImageView ivOperatorIcon;
		TextView tvStationName;
		TextView tvChargingAmmeter;
		TextView tvChargingTime;
		TextView tvChargingMoney;
	}

}
