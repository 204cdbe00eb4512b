/*
 * Builds the service grid row, inflating one cell per entry with its icon and name. Each cell
 * opens the screen whose class name sits at the entry's code minus FIRST_CODE in SCREENS.
 */
package com.obdavel.xianyidian.presenter.ui.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.home.ServiceEntry;

import java.util.List;

/**
 * 便捷服务: a grid of service entries, each opening the screen of its code (15 to 21).
 */
public class ServiceGridItem extends MultipleItem {

    // By class name, as some of these screens come with other parts of the app.
    private static final String[] SCREENS = {
            "com.obdavel.xianyidian.module.mine.activity.RechargeActivity",
            "com.obdavel.xianyidian.module.mine.activity.MyFavorActivity",
            "com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity",
            "com.obdavel.xianyidian.module.mine.message.MessageActivity",
            "com.obdavel.xianyidian.module.mine.activity.CustomerServiceActivity",
            "com.obdavel.xianyidian.presenter.ui.view.activity.ScienceKnowledgeActivity",
            "com.obdavel.xianyidian.presenter.ui.view.activity.RoutePlanActivity"};
    /**
     * Subtracted from an entry's code to index SCREENS: code 15 opens the first name and code 21
     * the seventh. A code outside 15 to 21 falls outside the array.
     */
    private static final int FIRST_CODE = 15;

    private final List<ServiceEntry> entries;

    public ServiceGridItem(Context context, List<ServiceEntry> entries) {
        super(context);
        this.entries = entries;
    }

    @Override
    public View createView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup grid = (ViewGroup) inflater.inflate(R.layout.item_service_grid, parent, false);
        for (ServiceEntry entry : entries) {
            // Inflated against the grid for its layout parameters but not attached, so the
            // following addView adds it exactly once.
            View cell = inflater.inflate(R.layout.item_services_service, grid, false);
            ((ImageView) cell.findViewById(R.id.img_service)).setImageResource(entry.drawableRes);
            ((TextView) cell.findViewById(R.id.tv_service_name)).setText(entry.strRes);
            // setClassName uses the context's package, so each name must belong to an activity in
            // this app.
            cell.setOnClickListener(v -> context.startActivity(
                    new Intent().setClassName(context, SCREENS[entry.code - FIRST_CODE])));
            grid.addView(cell);
        }
        return grid;
    }
}
