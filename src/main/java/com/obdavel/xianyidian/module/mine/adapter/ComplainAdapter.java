/*
 * Lists the complaint types with the platform's one-line row, showing each item's type_val.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.model.params.ComplainListItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The complaint types, one row each showing type_val.
 */
public class ComplainAdapter extends BaseAdapter {

    private final Context context;
    private final List<ComplainListItemModel> items = new ArrayList<>();

    public ComplainAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * show here.
     */
    public void setData(List<ComplainListItemModel> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ComplainListItemModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).type_val);
        return convertView;
    }
}
