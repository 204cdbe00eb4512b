/*
 * Shows a station's piles in item_pile_state rows, each with the pile code, fast or slow, a state
 * text from stateText, and a move-car phone number. setData copies the given list into the
 * adapter's own list, so later changes to the caller's list show only after setData runs again. A
 * tap on the number asks the hosting PileStateActivity to show its call dialog.
 */
package com.obdavel.xianyidian.module.pilemap.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ViewFinder;
import com.obdavel.xianyidian.model.params.StationDetailModel;
import com.obdavel.xianyidian.module.pilemap.map.PileStateActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A station's piles: code, fast or slow, state, and the number to call to have a car moved.
 */
public class PileStateAdapter extends BaseAdapter {

    private final Context context;
    private final List<StationDetailModel.PileInfo> piles = new ArrayList<>();

    public PileStateAdapter(Context context) {
        this.context = context;
    }

    /** Shows these piles; null shows none. */
    public void setData(List<StationDetailModel.PileInfo> data) {
        // Clearing first makes each call a replacement rather than an append.
        piles.clear();
        if (data != null) {
            piles.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return piles.size();
    }

    @Override
    public StationDetailModel.PileInfo getItem(int position) {
        return piles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_pile_state, parent, false);
        }
        // An inter_type of 1 shows the fast text, and any other value shows the slow text.
        final StationDetailModel.PileInfo pile = getItem(position);
        ((TextView) ViewFinder.find(view, R.id.tv_pile_no)).setText(pile.pile_no);
        ((TextView) ViewFinder.find(view, R.id.tv_pile_type))
                .setText(pile.inter_type == 1 ? R.string.station_pile_fast : R.string.station_pile_slow);
        ((TextView) ViewFinder.find(view, R.id.tv_pile_state)).setText(stateText(pile.state));
        TextView phone = ViewFinder.find(view, R.id.tv_movecar_phone);
        phone.setText(pile.movecar_phone);
        // Rows are recycled, so visibility is set both ways on every bind. Otherwise a row that
        // once had a number would keep showing it for a pile without one.
        phone.setVisibility(TextUtils.isEmpty(pile.movecar_phone) ? View.GONE : View.VISIBLE);
        // The listener is set again on each bind and captures this row's pile, so a recycled view
        // never dials the number of an earlier pile.
        phone.setOnClickListener(v -> {
            // Only a PileStateActivity host can show the dialog. In any other context the tap does
            // nothing.
            if (context instanceof PileStateActivity) {
                ((PileStateActivity) context).showCallDialog(pile.movecar_phone);
            }
        });
        return view;
    }

    /**
     * Maps a state code to a string resource: 0 is free, 1 is in use, 2 and 3 are both fault, 1000
     * is offline, and any other value is unknown.
     */
    private static int stateText(int state) {
        switch (state) {
            case 0:
                return R.string.station_pile_free;
            case 1:
                return R.string.station_pile_in_use;
            case 2:
            case 3:
                return R.string.station_pile_fault;
            case 1000:
                return R.string.station_pile_offline;
            default:
                return R.string.station_pile_unknown;
        }
    }
}
