/*
 * Lists the user's cars, each row showing the brand and model names together and the plate number.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.MyCarListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cars: brand and model, plate and engine number.
 */
public class MyCarAdapter extends BaseAdapter {

    private final Context context;
    private List<MyCarListModel.MyCarModel> cars = new ArrayList<>();

    public MyCarAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<MyCarListModel.MyCarModel> cars) {
        // The caller's list is kept, not copied.
        this.cars = cars;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public MyCarListModel.MyCarModel getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_car, parent, false);
        }
        MyCarListModel.MyCarModel car = cars.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(car.name + " " + car.modelname);
        ((TextView) convertView.findViewById(R.id.tv_car_number)).setText(car.car_number);
        return convertView;
    }
}
