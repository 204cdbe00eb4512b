package com.obdavel.xianyidian.module.roadplan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * Stand-in for the route map (a map renderer and a map service, which can't be had here): shows the
 * extras' start and end places ("startEntity", "endEntity") and the straight-line distance between
 * their coordinates, with the car's mileage ("endurance").
 */
@ActivityLayout(R.layout.activity_roadplan_map)
public class RoadPlanMapActivity extends BaseActivity {

    private static final double EARTH_RADIUS_KM = 6371.0;

    @BindView(R.id.tv_start)
    TextView startTv;
    @BindView(R.id.tv_end)
    TextView endTv;
    @BindView(R.id.tv_distance)
    TextView distanceTv;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.roadplan_map);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RoadPlanLocationEntity start = (RoadPlanLocationEntity) getIntent().getSerializableExtra("startEntity");
        RoadPlanLocationEntity end = (RoadPlanLocationEntity) getIntent().getSerializableExtra("endEntity");
        startTv.setText(name(start));
        endTv.setText(name(end));
        distanceTv.setText(getString(R.string.roadplan_distance, distanceKm(start, end),
                getIntent().getIntExtra("endurance", 0)));
    }

    private static String name(RoadPlanLocationEntity e) {
        return TextUtils.isEmpty(e.showName) ? e.address : e.showName;
    }

    /** The great-circle distance (haversine). */
    private static double distanceKm(RoadPlanLocationEntity a, RoadPlanLocationEntity b) {
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLon = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(h));
    }
}
