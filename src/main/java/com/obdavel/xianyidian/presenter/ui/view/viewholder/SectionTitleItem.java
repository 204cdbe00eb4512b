/*
 * Section title row of the home list: it inflates a layout whose root is a TextView and sets the
 * title on it.
 */
package com.obdavel.xianyidian.presenter.ui.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavel.xianyidian.R;

/**
 * 首页分区标题
 */
public class SectionTitleItem extends MultipleItem {

    private final String title;

    public SectionTitleItem(Context context, String title) {
        super(context);
        this.title = title;
    }

    @Override
    public View createView(ViewGroup parent) {
        // The cast requires the root of item_section_title to be a TextView itself.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_section_title, parent, false);
        view.setText(title);
        return view;
    }
}
