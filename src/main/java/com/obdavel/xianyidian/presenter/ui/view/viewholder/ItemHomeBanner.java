/*
 * Home-page banner row: it inflates the banner layout and does nothing more.
 */
package com.obdavel.xianyidian.presenter.ui.view.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdavel.xianyidian.R;

/**
 * 首页顶部 banner
 */
public class ItemHomeBanner extends MultipleItem {

    public ItemHomeBanner(Context context) {
        super(context);
    }

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_home_banner, parent, false);
    }
}
