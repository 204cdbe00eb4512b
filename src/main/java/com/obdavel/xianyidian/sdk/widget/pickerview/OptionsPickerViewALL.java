/*
 * Shows three NumberPicker wheels in a dialog, each listing the children of the choices on the
 * wheels to its left. Data comes in through setPicker as three nested lists. refresh rebuilds a
 * wheel's labels from the current values of the wheels above it, and a change on any wheel
 * refreshes only the wheels to its right. The confirm button closes the dialog and reports the
 * three wheel values as indexes into those lists.
 */
package com.obdavel.xianyidian.sdk.widget.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog with three linked wheels (e.g. province, city, district): the second lists the
 * children of the first's choice, the third those of the second's; "确定" hands the three
 * positions to the listener.
 */
public class OptionsPickerViewALL<T> extends Dialog {

    public interface OnOptionsSelectListener {
        void onOptionsSelected(int options1, int options2, int options3);
    }

    /**
     * wheels and cyclic are both indexed by level, from 0 (the top list) to 2.
     */
    private final NumberPicker[] wheels = new NumberPicker[3];
    private final boolean[] cyclic = new boolean[3];
    private final TextView titleView;
    private ArrayList<T> items1 = new ArrayList<>();
    private ArrayList<ArrayList<T>> items2 = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<T>>> items3 = new ArrayList<>();
    private OnOptionsSelectListener listener;

    public OptionsPickerViewALL(Activity activity) {
        super(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, 24, 0, 24);
        column.addView(titleView);
        LinearLayout row = new LinearLayout(activity);
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(activity);
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            // Changing wheel i refreshes from level i+1; for the last wheel next is 3, so refresh
            // loops zero times.
            final int next = i + 1;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> refresh(next));
        }
        column.addView(row);
        Button confirm = new Button(activity);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            dismiss();
            // With no first-level items the wheels hold only a blank entry, so no positions are
            // reported, though the dialog still closes.
            if (listener != null && !items1.isEmpty()) {
                listener.onOptionsSelected(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue());
            }
        });
        column.addView(confirm);
        setContentView(column);
    }

    public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
                          ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        refresh(0);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        cyclic[0] = cyclic1;
        cyclic[1] = cyclic2;
        cyclic[2] = cyclic3;
        refresh(0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] options = {option1, option2, option3};
        // Each wheel is set before the levels below it are rebuilt, so the next wheel's value
        // lands in a range that matches its new parent.
        for (int i = 0; i < 3; i++) {
            wheels[i].setValue(options[i]);
            refresh(i + 1);
        }
    }

    public void setOnOptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    /** Fills the wheels from this level down with the children of the choices above. */
    private void refresh(int from) {
        for (int level = from; level < 3; level++) {
            // The level's list is found from the values of the wheels above it: level 1 takes
            // items2[w0], and level 2 takes items3[w0][w1].
            List<T> items = level == 0 ? items1
                    : level == 1 ? child(items2, wheels[0].getValue())
                    : child(child(items3, wheels[0].getValue()), wheels[1].getValue());
            // At least one entry keeps the wheel's range valid, so an empty or missing list shows
            // a single empty label.
            String[] names = new String[Math.max(1, items == null ? 0 : items.size())];
            for (int i = 0; i < names.length; i++) {
                names[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
            }
            NumberPicker wheel = wheels[level];
            // Clearing the labels first keeps the old label array from being checked against the
            // new range while min and max change.
            wheel.setDisplayedValues(null);
            wheel.setMinValue(0);
            wheel.setMaxValue(names.length - 1);
            wheel.setDisplayedValues(names);
            wheel.setWrapSelectorWheel(cyclic[level]);
        }
    }

    private static <E> E child(List<E> list, int index) {
        // Returns null for a null list or an index past its end, for example wheel 0 at 3 with
        // only two child lists; the caller then shows an empty wheel.
        return list == null || index >= list.size() ? null : list.get(index);
    }
}
