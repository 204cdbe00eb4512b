/*
 * Adapts a list of PaymentDetail into two-line platform rows: the first line is the entry's name
 * and the second its items, one per line. The caller's list is kept by reference, so the count and
 * rows follow whatever that list holds when the list view asks.
 */
package com.obdavel.xianyidian.module.pilemap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.model.params.PaymentDetail;

import java.util.List;

/**
 * A station's ways of paying: one row each, its name over its lines.
 */
public class PaymentDetailAdapter extends BaseAdapter {

    private final Context context;
    private final List<PaymentDetail> data;

    public PaymentDetailAdapter(Context context, List<PaymentDetail> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PaymentDetail getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled rows are reused, and a row is inflated only when the list view has none to hand
        // back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // A null items list leaves the second line empty instead of being joined.
        PaymentDetail pd = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(pd.name);
        ((TextView) view.findViewById(android.R.id.text2))
                .setText(pd.items == null ? "" : TextUtils.join("\n", pd.items));
        return view;
    }
}
