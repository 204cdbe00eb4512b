/*
 * Shows recharge and consumption history: each row has a trade type, an amount followed by the
 * yuan unit, and a payment time. Records are appended through addRecords, which redraws the list,
 * and rows cache their views in a ViewHolder stored as the view tag.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.ConsumptionDetailModel;

import java.util.ArrayList;
import java.util.List;

public class RechargeDetailAdapter extends BaseAdapter {

    private Context context;

    /**
     * Null until addRecords first runs; getCount treats null as empty.
     */
    private List<ConsumptionDetailModel.ConsumptionDetailModelInfo> records;

    /**
     * Only used inside getView, to hold the record of the row being bound.
     */
    private ConsumptionDetailModel.ConsumptionDetailModelInfo currentRecord;

    public RechargeDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without removing duplicates and creates the list on first use; data must not be
     * null.
     */
    public void addRecords(List<ConsumptionDetailModel.ConsumptionDetailModelInfo> data) {
        if (records == null) {
            records = new ArrayList<ConsumptionDetailModel.ConsumptionDetailModelInfo>();
        }
        records.addAll(data);
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            // Inflated with no parent, and the holder is filled once per new view.
            convertView = View.inflate(context, R.layout.item_recharge_detail, null);
            hold = new ViewHolder();
            hold.statusText = convertView.findViewById(R.id.tv_status);
            hold.contentText = convertView.findViewById(R.id.tv_content);
            hold.timeText = convertView.findViewById(R.id.tv_time);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        currentRecord = records.get(position);
        // A null record is skipped, and the row is returned without binding.
        if (currentRecord != null) {
            hold.statusText.setText(currentRecord.tradeTypeStr);
            // The fee is already text and is shown unchanged, followed by the yuan unit.
            hold.contentText.setText(currentRecord.totalFeeStr+"元");
            hold.timeText.setText(currentRecord.payTimeStr);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView statusText;
        TextView contentText;
        TextView timeText;
    }
}
