/*
 * Lists the models of one car brand, showing each model's name in a recycled row.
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
 * The models of one brand, by name.
 */
public class CarModelAdapter extends BaseAdapter {

    private final Context context;
    private List<CarBrandListModel.CarModel> models = new ArrayList<>();

    public CarModelAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CarBrandListModel.CarModel> models) {
        // A null list becomes an empty one, so getCount can be called before any data arrives.
        this.models = models == null ? new ArrayList<>() : models;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public CarBrandListModel.CarModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row just gets its name text
        // replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_model, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(models.get(position).modelname);
        return convertView;
    }
}
