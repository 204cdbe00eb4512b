/*
 * Lists charging bill records as rows showing the station picture, title, energy, duration,
 * amount, creation time, payment state and complaint state, and lets an unpaid row open an action
 * sheet to pay again or change the default payment method. Records are appended through
 * addRecords, which redraws the list. getView binds each row by writing its views and record into
 * shared fields, then calls updateActionState and updateComplainState, which read those fields.
 * Those helpers are therefore only correct right after getView has set the fields for the same
 * row. Click listeners keep only the position and look the record up again when tapped.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.common.util.ViewFinder;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.pay.PayOrderController;
import com.obdavel.xianyidian.module.pay.activity.DefaultPaySetingActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({"NewApi", "ResourceAsColor"})
public class ChargeRecordAdapter extends BaseAdapter {
    // Stays null until addRecords or clearRecords first runs; getCount treats null as an empty
    // list.
    private List<RecordListModel.BillInfo> records;
    // Reassigned on every getView call, so they always point at the views of the row bound most
    // recently; the private helpers below write through them.
    private TextView statusText, actionText, complainText, chargeLevelText, chargeTimeText;
    private LinearLayout contentLayout;
    // Record of the row bound most recently; read by updateActionState and updateComplainState.
    private RecordListModel.BillInfo currentRecord;
    // Held in a field so the item listener can dismiss the same dialog it belongs to.
    private MessageDialog actionSheet;

    // Serves as the Context for inflating, image loading and string lookups, and as the host for
    // dialogs and launched screens.
    private ChargeRecordActivity activity;

    public ChargeRecordAdapter(ChargeRecordActivity activity) {
        this.activity = activity;
    }

    // Appends without removing duplicates and creates the list on first use; data must not be
    // null, because ArrayList.addAll throws on null.
    public void addRecords(List<RecordListModel.BillInfo> data) {
        if (records == null) {
            records = new ArrayList<RecordListModel.BillInfo>();
        }
        records.addAll(data);
        notifyDataSetChanged();
    }

    // Empties the list without calling notifyDataSetChanged, so the list only redraws on a later
    // notify, such as the one addRecords sends.
    public void clearRecords() {
        if (records == null) {
            records = new ArrayList<RecordListModel.BillInfo>();
        }
        records.clear();
    }

    // Returns the live list rather than a copy, or null if nothing has been added or cleared yet.
    public List<RecordListModel.BillInfo> getRecords() {
        return records;
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the record, when the data
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row keeps whatever the previous record set, so every view below is set again
        // on each bind.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_my_record, parent, false);
        }
        TextView tvTitle = ViewFinder.find(view, R.id.tv_title);
        RoundedImageView imgSite = ViewFinder.find(view, R.id.img_site);
        TextView tvMoney = ViewFinder.find(view, R.id.tv_money);
        TextView tvTime = ViewFinder.find(view, R.id.tv_time);
        statusText = ViewFinder.find(view, R.id.tv_status_flag);
        actionText = ViewFinder.find(view, R.id.tv_action);
        contentLayout = ViewFinder.find(view, R.id.rl_content_view);
        chargeLevelText = ViewFinder.find(view, R.id.tv_charge_level);
        chargeTimeText = ViewFinder.find(view, R.id.tv_charge_time);
        complainText = ViewFinder.find(view, R.id.tv_complain);

        // From here on the helpers act on this record through currentRecord.
        currentRecord = this.records.get(position);

        // The placeholder drawable shows while the station picture loads.
        Glide.with(activity).load(currentRecord.station_pic)
                .placeholder(R.drawable.pile_placeholder)
                .into(imgSite);
        tvTitle.setText(currentRecord.title);
        chargeLevelText.setText("充电电量 " + currentRecord.electory + " 度");
        // The cast to int drops any fractional part of cost_time before it is formatted.
        chargeTimeText.setText("充电耗时" + TimeUtils.formatDuration((int) currentRecord.cost_time));
        // Empty money shows as "¥ 0". Otherwise the value is parsed and shown with two decimals,
        // so "12.5" becomes "¥ 12.50". A non-numeric value makes Double.valueOf throw
        // NumberFormatException.
        tvMoney.setText("¥ "
                + (TextUtils.isEmpty(currentRecord.money) ? 0 : String.format("%.2f", Double.valueOf(currentRecord.money))));
        tvTime.setText(TimeUtils.formatRecordTime(currentRecord.create_time));

        // Status 2 means paid and is shown in grey. Status 4 shows no label, also on a reused
        // row. Every other status is shown as unpaid in red.
        switch (currentRecord.status) {
            case RecordListModel.DONE:
                //已支付
                setStatusText("已支付", Color.parseColor("#999999"));
                break;
            case RecordListModel.REFUND:
                statusText.setText("");
                break;
            default://未支付
                setStatusText("未支付", Color.parseColor("#c32929"));
                break;
        }

        // Order matters: both helpers set the row background, and the complaint step runs last. An
        // unpaid row first gets the tinted background from setActionText; if it also has a
        // complaint label, setComplainText turns it back to white.
        updateActionState();
        updateComplainState();

        // A new listener is attached on every bind, so a recycled action view always carries the
        // current row's position.
        actionText.setOnClickListener(new ItemClickListener(position));
        return view;
    }

    // A complaint counts as finished when is_complain is 1 and is_complain_finish is 1, or
    // whenever is_complain_finish is 2. For example, is_complain 0 with is_complain_finish 2 still
    // shows the finished label. Otherwise is_complain 1 shows the in-progress label, and any other
    // case hides it.
    private void updateComplainState() {
        if ((currentRecord.is_complain == 1 && currentRecord.is_complain_finish == 1) || currentRecord.is_complain_finish == 2) {
            setComplainText("申诉完成", activity.getString(R.string.main_color));
        } else if (currentRecord.is_complain == 1) {
            setComplainText("申诉中", activity.getString(R.string.main_color));
        } else {
            complainText.setVisibility(View.GONE);
        }
    }

    // A paid record hides the action button and gets a white background. Any other status shows
    // the pay button on a tinted background.
    private void updateActionState() {
        if (currentRecord.status == RecordListModel.DONE) {
            actionText.setVisibility(View.GONE);
            contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            setActionText("去支付", activity.getString(R.string.main_color), "#ffefe5");
        }
    }

    private void setStatusText(String statusString, int color) {
        statusText.setText(statusString);
        statusText.setTextColor(color);
    }

    // The colour comes from a string resource and is parsed at runtime, so main_color must hold a
    // value that Color.parseColor accepts, or it throws IllegalArgumentException.
    private void setComplainText(String complainString, String status_color) {
        complainText.setVisibility(View.VISIBLE);
        complainText.setText(complainString);
        complainText.setTextColor(Color.parseColor(status_color));
        contentLayout.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    // Sets the background drawable of the button and the colour of the whole row in one call.
    private void setActionText(String actionString, String status_color, String layout_color) {
        actionText.setVisibility(View.VISIBLE);
        actionText.setText(actionString);
        actionText.setTextColor(Color.parseColor(status_color));
        actionText.setBackgroundResource(R.drawable.bg_round_corner_red);
        contentLayout.setBackgroundColor(Color.parseColor(layout_color));
    }

    // Keeps only the position, so the record is looked up when the view is tapped, not when it is
    // bound.
    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            RecordListModel.BillInfo rec = records.get(position);
            // Paid records ignore taps; their button is hidden in any case.
            if (rec.status != RecordListModel.DONE) {
                showPayOptions(rec);
            }
        }
    }

    private void showPayOptions(final RecordListModel.BillInfo rec) {
        // Item 0 pays again and item 1 opens the default payment settings; the cancel button is
        // left to the dialog itself.
        this.actionSheet = new MessageDialog(null, null, "取消", new String[]{"去支付", "更换支付方式"}, null, activity, MessageDialog.DialogStyle.ActionSheet, new DialogItemListener() {
            @Override
            public void onItemClick(Object obj, int selectIndex) {
                if (selectIndex == 0) {//去支付
                    // Set before the controller is created. It is a static field, so every
                    // ChargeRecordActivity instance shares it.
                    ChargeRecordActivity.isRepaying = true;
                    // The controller is created with the activity and this record, and no
                    // reference to it is kept here.
                    new PayOrderController(activity, rec);
                    // Records the "re_pay" analytics event.
                    MobclickAgent.onEvent(activity, "re_pay");
                    actionSheet.dismiss();
                } else if (selectIndex == 1) {
                    // isFromRepay set to 1 tells the settings screen it was opened from this repay
                    // flow.
                    ActivityLauncher.start(activity, new Intent(activity, DefaultPaySetingActivity.class).putExtra("isFromRepay", 1));
                    actionSheet.dismiss();
                }
            }
        });
        this.actionSheet.show();
    }
}
