/*
 * Builds the message centre list: a fixed notification entry, a fixed transaction entry, then
 * activity or invoice messages. addMessages appends the loaded messages and inserts blank models
 * at positions 0 and 1 when those entries are missing. getItemViewType maps each model's type
 * string to one of three layouts, and getView inflates the matching layout and passes the row to a
 * bind method. The two fixed entries open their own message screens, and message rows open an
 * invoice detail or a web page depending on the model.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.util.ViewFinder;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.model.params.MessageModel;
import com.obdavel.xianyidian.module.mine.invoice.InvoiceDetailActivity;
import com.obdavel.xianyidian.module.mine.message.NotificationMessageActivity;
import com.obdavel.xianyidian.module.mine.message.TransactionMessageActivity;
import com.obdavel.xianyidian.module.view.NotifyItem;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	public static final int TYPE_HEADER = 0;
	public static final int TYPE_SALES = 1;
	/**
	 * Message rows use 3, so the view types are 0, 1 and 3, not consecutive.
	 */
	public static final int TYPE_MESSAGE = 3;



	private List<MessageModel> messages;
	private Context context;

	public MessageAdapter(Context mContext) {
		this.context = mContext;

	}

	public void addMessages(List<MessageModel> msgList) {
		if (messages == null) {
			messages = new ArrayList<MessageModel>();
		}

		// A null list still runs the placeholder checks below, so the two fixed entries appear
		// even with no messages.
		if (msgList != null)
			messages.addAll(msgList);

		// the header and sales entries must occupy the first two positions
		if (messages.size() == 0
				|| Integer.parseInt(messages.get(0).type) != TYPE_HEADER) {
			// Every type string must parse as an integer, or Integer.parseInt throws
			// NumberFormatException.
			MessageModel msgModel = new MessageModel();
			msgModel.type = String.valueOf(TYPE_HEADER);
			messages.add(0, msgModel);
		}

		// Checked after the header insert, so index 1 is the slot just behind the header. Example:
		// loading one message typed 3 gives [0, 3] after the header step and [0, 1, 3] after this
		// one.
		if (messages.size() == 1
				|| Integer.parseInt(messages.get(1).type) != TYPE_SALES) {
			MessageModel msgModel = new MessageModel();
			msgModel.type = String.valueOf(TYPE_SALES);
			messages.add(1, msgModel);
		}

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int mType = getItemViewType(position);

		// ListView passes back only views of the same type, so a non-null convertView already has
		// the right layout.
		if (convertView == null) {
			if (mType == TYPE_HEADER) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.notification_header, parent, false);

			} else if (mType == TYPE_SALES) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.notification_sales, parent, false);
			} else if (mType == TYPE_MESSAGE) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.notification_msg, parent, false);
			}
		}
		MessageModel msgModel = messages.get(position);

		if (mType == TYPE_HEADER) {
			bindHeader(convertView, msgModel);
		}

		if (mType == TYPE_SALES) {
			bindSales(convertView, msgModel);
		}

		if (mType == TYPE_MESSAGE) {
			bindActive(convertView, msgModel);
		}

		return convertView;
	}

	private void bindHeader(View convertView, final MessageModel msgModel) {

		NotifyItem notifyMsg = (NotifyItem) ViewFinder.findView(convertView, R.id.notify_msg);
		notifyMsg.setTvTime(msgModel.create_time);
		notifyMsg.setTvContent(msgModel.title);

		notifyMsg.setOnItemClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start((Activity) context, new Intent(
						context, NotificationMessageActivity.class));
			}
		});
	}

	private void bindSales(View convertView, final MessageModel msgModel) {

		NotifyItem salesMsg = (NotifyItem) ViewFinder.findView(convertView, R.id.sales_msg);
		salesMsg.setTvTime(msgModel.create_time);
		salesMsg.setTvContent(msgModel.title);
		salesMsg.setOnItemClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.start((Activity) context, new Intent(
						context, TransactionMessageActivity.class));
			}
		});
	}

	/**
	 * Looks up views through ViewFinder on each bind instead of keeping a holder.
	 */
	private void bindActive(View convertView, final MessageModel model) {
		TextView tvDate;
		RelativeLayout relativeActive;
		RelativeLayout rlGeneral;
		ImageView imgActive;
		TextView tvTitle;
		TextView tvContent;
		RelativeLayout rlh5;
		TextView tvH5Title;
		TextView tvH5Content;

		tvDate = (TextView) ViewFinder.findView(convertView, R.id.tv_date);
		relativeActive = (RelativeLayout) ViewFinder.findView(convertView, R.id.relative_active);
		rlGeneral = (RelativeLayout) ViewFinder.findView(convertView, R.id.rl_general);
		imgActive = (ImageView) ViewFinder.findView(convertView, R.id.img_active);
		tvTitle = (TextView) ViewFinder.findView(convertView, R.id.tv_title);
		tvContent = (TextView) ViewFinder.findView(convertView, R.id.tv_content);

		rlh5 = (RelativeLayout) ViewFinder.findView(convertView, R.id.rl_h5);
		tvH5Title = (TextView) ViewFinder.findView(convertView, R.id.tv_h5_title);
		tvH5Content = (TextView) ViewFinder.findView(convertView, R.id.tv_h5_content);

		// create_time is in seconds
		tvDate.setText(TimeUtils.formatDate(Long.parseLong(model.create_time) * 1000));

		// Messages with an image get the picture layout and background. Those without get the text
		// layout, with info as the body. Each branch sets both visibilities because rows are
		// recycled.
		if (!TextUtils.isEmpty(model.img_url)) {
			relativeActive.setBackgroundResource(R.drawable.bg_notifymessage);
			rlGeneral.setVisibility(View.VISIBLE);
			rlh5.setVisibility(View.GONE);
			tvTitle.setText(model.title);
			ImageLoader.getInstance().displayImage(model.img_url, imgActive,
					ImageOptions.messageImageOptions);
		} else {
			relativeActive.setBackgroundResource(R.drawable.bg_news);
			rlGeneral.setVisibility(View.GONE);
			rlh5.setVisibility(View.VISIBLE);
			tvH5Title.setText(model.title);
			tvH5Content.setText(model.info);
		}

		relativeActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Interned strings compare equal by identity exactly when their contents match, so
				// this is true only for type "4". Such messages open the invoice detail for
				// receipt_id. Others open url as a web page only when it is non-empty, and
				// otherwise the tap does nothing.
				if (model.type.intern() == "4")
					ActivityLauncher.start((Activity) context, new Intent(
							context, InvoiceDetailActivity.class).putExtra(
							"receipt_id", model.receipt_id));
				else if (!TextUtils.isEmpty(model.url))
					LoginNavigator.openWebPage(
							(Activity) context, model.title, model.url);
			}
		});
	}


	@Override
	public int getItemViewType(int position) {
		MessageModel messageModel = messages.get(position);
		// "0" maps to the header layout, "1" to the sales layout, and every other type, including
		// "4", to the message layout.
		return messageModel.type.intern() == "0" ? TYPE_HEADER : messageModel.type.intern() == "1" ? TYPE_SALES : TYPE_MESSAGE;
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires each view type to be below this count. The highest type is 3, so 4 is
		// needed even though there are only three layouts.
		return 4;
	}
}
