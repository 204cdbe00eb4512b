/*
 * Turns each stored route plan into one text row. Each end shows its name, or its address when the
 * name is empty, and the list is redrawn whenever setData is called.
 */
package com.obdavel.xianyidian.module.roadplan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.database.model.DBRoadplanWayHistory;

import java.util.List;

/**
 * The past route plans, one row each: "start → end". setData(list) shows the caller's list itself, so
 * that later changes to that list appear when the list view redraws.
 */
public class RoadPlanWayHistoryAdapter extends BaseAdapter {

    private final Context context;
    /**
     * This stays null until setData is called, and getCount treats null as empty.
     */
    private List<DBRoadplanWayHistory> historyList;

    public RoadPlanWayHistoryAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<DBRoadplanWayHistory> list) {
        historyList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // The list view asks only for positions below getCount, so a null list is not reached from
        // there.
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The row layout's root must be a TextView, because getView casts the whole row to
            // one.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_roadplan_history, parent, false);
        }
        DBRoadplanWayHistory history = historyList.get(position);
        ((TextView) convertView).setText(name(history.startName, history.startAddress) + " → "
                + name(history.endName, history.endAddress));
        return convertView;
    }

    /**
     * A null or empty name falls back to the address. For example, an empty name with the address
     * "X Road" gives "X Road".
     */
    private static String name(String showName, String address) {
        return TextUtils.isEmpty(showName) ? address : showName;
    }
}
