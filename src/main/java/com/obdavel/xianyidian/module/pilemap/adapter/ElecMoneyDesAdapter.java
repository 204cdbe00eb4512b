/*
 * Shows the time-of-use electricity prices, one row per time section with that section's price
 * items listed underneath.
 */
package com.obdavel.xianyidian.module.pilemap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.model.params.ElecPrices;

import java.util.ArrayList;

/**
 * The time-of-use prices: one row a time section, with its price items under it.
 */
public class ElecMoneyDesAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ElecPrices> list;

    public ElecMoneyDesAdapter(Context context, ArrayList<ElecPrices> list) {
        this.context = context;
        // A null list becomes an empty one; any other list is used as given, not copied.
        this.list = list == null ? new ArrayList<ElecPrices>() : list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ElecPrices getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's two-line row: text1 shows the section and text2 shows the items.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ElecPrices prices = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(prices.section);
        ((TextView) convertView.findViewById(android.R.id.text2))
                .setText(prices.items == null ? "" : TextUtils.join("\n", prices.items));
        return convertView;
    }
}
