/*
 * Shows car brands in a list, with a letter header above the first row of each letter. The header
 * rule relies on setData getting a list that is already grouped by letter.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.CarBrandListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Car brands, sorted by letter; the first brand of each letter shows the letter above it.
 */
public class BrandListAdapter extends BaseAdapter {

    private final Context context;
    private List<CarBrandListModel.CarBrandModel> brands = new ArrayList<>();

    public BrandListAdapter(Context context, int type, String editId) {
        this.context = context;
    }

    public void setData(List<CarBrandListModel.CarBrandModel> brands) {
        // The given list is kept as it is, not copied.
        this.brands = brands;
        notifyDataSetChanged();
    }

    /** The first row whose letter is this one, or -1. */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < brands.size(); i++) {
            if (letter.equals(brands.get(i).chr)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public CarBrandListModel.CarBrandModel getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_brand, parent, false);
        }
        CarBrandListModel.CarBrandModel brand = brands.get(position);
        TextView letter = convertView.findViewById(R.id.tv_letter);
        // With brands A, A, B, rows 0 and 2 match their letter's first index and show it, and row
        // 1 hides it.
        boolean first = position == getPositionForLetter(String.valueOf(brand.chr));
        // GONE rather than INVISIBLE, so a recycled row without a header takes no space for it.
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(brand.chr);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(brand.name);
        return convertView;
    }
}
