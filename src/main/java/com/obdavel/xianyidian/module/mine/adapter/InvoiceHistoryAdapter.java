/*
 * Shows the user's past invoice requests, each with its amount, time and a status text chosen from
 * the numeric state, and opens the detail screen when a row is tapped. Pages are appended with
 * addReceipts. getView stores each receipt's id in the tag of the row's content view. The adapter
 * itself is registered as that view's click listener and reads the id back to start
 * InvoiceDetailActivity. The context must be an Activity, because the click path casts it.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.common.lib.util.StringUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.model.params.ReceiptListModel;
import com.obdavel.xianyidian.module.mine.invoice.InvoiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class InvoiceHistoryAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Created by the first addReceipts call; getCount reports 0 until then.
	 */
	private List<ReceiptListModel.ReceiptInfo> receipts;
	/**
	 * Holds only the receipt bound most recently; each getView call overwrites it.
	 */
	private ReceiptListModel.ReceiptInfo currentReceipt;
	private Context context;

	public InvoiceHistoryAdapter(Context context) {
		this.context = context;
	}

	public void addReceipts(List<ReceiptListModel.ReceiptInfo> receipts) {
		if (this.receipts == null) {
			this.receipts = new ArrayList<ReceiptListModel.ReceiptInfo>();
		}
		this.receipts.addAll(receipts);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return receipts == null ? 0 : receipts.size();
	}

	@Override
	public Object getItem(int position) {
		return receipts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvoiceHistoryHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_invoice_history,
					null);
			holder = new InvoiceHistoryHolder();
			holder.llContent = convertView
					.findViewById(R.id.ll_content);
			holder.tvMoney = convertView.findViewById(R.id.tv_money);
			holder.tvTime = convertView.findViewById(R.id.tv_time);
			holder.tvStatus = convertView
					.findViewById(R.id.tv_status);
			holder.tvDes = convertView.findViewById(R.id.tv_des);
			convertView.setTag(holder);
			// The listener is set once at inflation and the one adapter handles every row. This
			// works because the receipt id comes from the tag, which is refreshed on each bind.
			holder.llContent.setOnClickListener(this);
		} else {
			holder = (InvoiceHistoryHolder) convertView.getTag();
		}
		currentReceipt = receipts.get(position);
		if (currentReceipt != null) {
			// The tag is rewritten on every bind so that a recycled row opens the receipt it
			// currently shows.
			holder.llContent.setTag(currentReceipt.receipt_id);
			holder.tvMoney.setText(currentReceipt.money / 100f + "元");
			holder.tvMoney.setText(MoneyFormat.format(currentReceipt.money / 100f)
					+ "元");
			// A missing time clears the text instead of leaving the recycled row's old time.
			if (!StringUtil.isEmpty(currentReceipt.create_time))
				holder.tvTime.setText(TimeUtils
						.formatTime(currentReceipt.create_time));
			else
				holder.tvTime.setText("");
			// States 0, 1 and 2 select the pending, in-progress and shipped texts, and the shipped
			// text embeds the tracking number. For any other state both status views keep whatever
			// text the recycled row last held.
			switch (currentReceipt.state) {
			case 0:
				holder.tvStatus.setText("待开票");
				holder.tvDes.setText("您的申请已提交，请等待工作人员处理");
				break;
			case 1:
				holder.tvStatus.setText("开票中");
				holder.tvDes.setText("您的申请已受理，发票正在开具中，寄出后会通知您");
				break;
			case 2:
				holder.tvStatus.setText("已寄出");
				holder.tvDes.setText("您的发票已寄出,单号为"
						+ currentReceipt.express_nums + "请注意查收");
				break;
			default:
				break;

			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the content view is dispatched here, and its tag must hold a String receipt id.
		switch (v.getId()) {
		case R.id.ll_content:
			String receipt_id = (String) v.getTag();
			ActivityLauncher.start(
					(Activity) context,
					new Intent(context, InvoiceDetailActivity.class).putExtra(
							"receipt_id", receipt_id));
			break;
		default:
			break;
		}
	}

	static class InvoiceHistoryHolder {
		public LinearLayout llContent;
		public TextView tvMoney;
		public TextView tvTime;
		public TextView tvStatus;
		public TextView tvDes;
	}
}
