/*
 * Shows the price breakdown lines of one bill: each row has a time band text, an optional
 * duration, and an amount followed by the yuan unit. The list is given once at construction, and
 * rows cache their views in a ViewHolder stored as the view tag.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.RecordListModel;

import java.util.List;

public class CostDetailAdapter extends BaseAdapter {
    Context context;
    /**
     * Held by reference and may be null; getCount and getItem treat null as empty.
     */
    List<RecordListModel.BillInfo.PriceDesc> priceList;

    public CostDetailAdapter(Context context, List<RecordListModel.BillInfo.PriceDesc> dataList) {
        this.context = context;
        this.priceList = dataList;
    }

    @Override
    public int getCount() {
        return priceList != null ? priceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return priceList != null ? priceList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView == null) {
            hold = new ViewHolder();
            // Inflated with no parent, so the row starts without the parent's layout parameters.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cost_detail, null);

            hold.timeText = convertView.findViewById(R.id.tv_time);
            hold.chargeTimeText = convertView.findViewById(R.id.tv_charge_time);
            hold.moneyText = convertView.findViewById(R.id.tv_elect_money);

            // The holder saved as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }
        // A null entry is skipped, and the row is returned without binding.
        RecordListModel.BillInfo.PriceDesc moneyDesc = priceList.get(position);

        if (moneyDesc != null) {
            // An empty time_price clears the time text, so a recycled row does not keep another's.
            if (!TextUtils.isEmpty(moneyDesc.time_price)) {
                hold.timeText.setText(moneyDesc.time_price);
            } else {
                hold.timeText.setText("");
            }
            // The duration view is hidden rather than left blank when time_used is empty.
            if (!TextUtils.isEmpty(moneyDesc.time_used)) {
                hold.chargeTimeText.setVisibility(View.VISIBLE);
                hold.chargeTimeText.setText(moneyDesc.time_used);
            } else {
                hold.chargeTimeText.setVisibility(View.GONE);
            }
            // money is shown as it is, with no number formatting.
            hold.moneyText.setText(moneyDesc.money + " 元");
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView timeText;
        public TextView chargeTimeText;
        public TextView moneyText;
    }
}
