/*
 * Serves a single-page fragment pager whose only page is a StationDetailFragment. That fragment is
 * built from the model passed to the constructor, and a new one is created each time the base
 * adapter asks for the item.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdavel.xianyidian.model.params.StationDetailModel;

public class StationPagerAdapter extends FragmentPagerAdapter {
    private static final int PAGE_COUNT = 1;//页签数量
    private StationDetailModel stationDetailModel;

    public StationPagerAdapter(FragmentManager fm, StationDetailModel stationDetailModel) {
        super(fm);
        this.stationDetailModel = stationDetailModel;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 fall through the switch and return null. getCount keeps the pager
        // at position 0.
        Fragment realFragment = null;
        switch (position) {
            case 0:
                realFragment = new StationDetailFragment(stationDetailModel);
                break;
        }
        return realFragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
