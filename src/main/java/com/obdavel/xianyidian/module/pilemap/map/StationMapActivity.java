/*
 * Loads the station list once with StationListLoader and shows each station as a text row with its
 * title over its address. Tapping a row opens StationActivity for that station. The stations list
 * and the adapter rows are filled in the same order, so a row's position picks the matching
 * StationInfo.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.StationListLoader;
import com.obdavel.xianyidian.model.params.StationInfo;
import com.obdavel.xianyidian.model.params.StationListModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the station map (a map renderer, which can't be had here): lists every station of
 * StationListLoader, its title over its address, and a tap opens that station's StationActivity.
 */
@ActivityLayout(R.layout.activity_station_map)
public class StationMapActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView stationList;

    /**
     * Kept in step with the adapter's rows, with the same order and count, so that onStationClick
     * can look up a station by position.
     */
    private final List<StationInfo> stations = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.station_map);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The adapter starts empty, and rows are added only when the load succeeds.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        stationList.setAdapter(adapter);
        StationListLoader loader = new StationListLoader();
        loader.setRequestParams(0);
        loader.load(new LoaderListener<StationListModel>() {
            @Override
            public void onLoadEnd(int pageflag, StationListModel model) {
                // A null model or a null list adds no rows, leaving the list empty.
                if (model != null && model.lists != null) {
                    for (StationInfo info : model.lists) {
                        // Each station is added to both lists together so their positions keep
                        // matching.
                        stations.add(info);
                        adapter.add(info.title + "\n" + info.geo.location);
                    }
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // After an error no rows are added, and the list stays as it was.
                showLoadError(getString(R.string.station_load_failed), errCode, errMsg);
            }
        });
    }

    @OnItemClick(R.id.listview)
    void onStationClick(int position) {
        // The id goes under "station_id", the extra that StationActivity reads.
        ActivityLauncher.startActivity(context, new Intent(context, StationActivity.class)
                .putExtra("station_id", stations.get(position).station_id));
    }
}
