/*
 * Shows the route plans stored in the database, read through RoadplanWayHistoryDao, in a list with
 * RoadPlanWayHistoryAdapter, one row per plan.
 */
package com.obdavel.xianyidian.module.roadplan.activity;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.database.dao.RoadplanWayHistoryDao;
import com.obdavel.xianyidian.module.roadplan.adapter.RoadPlanWayHistoryAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * The stored route plans, newest first.
 */
@ActivityLayout(R.layout.activity_roadplan_history)
public class RoadPlanHistoryActivity extends BaseActivity {

    @BindView(R.id.list_history)
    ListView historyList;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.roadplan_history);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RoadPlanWayHistoryAdapter adapter = new RoadPlanWayHistoryAdapter(this);
        historyList.setAdapter(adapter);
        // The plans are read once when the view is set up, on the calling thread. Plans stored
        // later show only when the activity is created again.
        adapter.setData(new RoadplanWayHistoryDao(this).query());
    }
}
