/*
 * Builds a road trip plan from a start place, an end place and a maximum vehicle mileage of at
 * least 50, then opens RoadPlanMapActivity. Each plan started here is also written to the route
 * history database. The start place defaults to the current location held in MemoryDataStore.
 * Either end can be picked through ChoiceLocationActivity, with REQUEST_START or REQUEST_END
 * telling the result apart. The history list is reloaded from RoadplanWayHistoryDao on every
 * resume. Swiping an entry deletes it and the footer clears them all, each from both the list and
 * the database. Tapping an entry replans that trip. The mileage is kept in the "maxEndurance"
 * preference, and the first visit shows a three-step guide.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.widget.SuperTextView;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.DimenUtil;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.common.util.GuideHelper;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.database.dao.RoadplanWayHistoryDao;
import com.obdavel.xianyidian.data.database.model.DBRoadplanWayHistory;
import com.obdavel.xianyidian.data.datasource.MemoryDataStore;
import com.obdavel.xianyidian.data.persistent.PreferencesUtil;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;
import com.obdavel.xianyidian.module.mine.activity.MyCarActivity;
import com.obdavel.xianyidian.module.roadplan.activity.ChoiceLocationActivity;
import com.obdavel.xianyidian.module.roadplan.activity.RoadPlanHistoryActivity;
import com.obdavel.xianyidian.module.roadplan.activity.RoadPlanMapActivity;
import com.obdavel.xianyidian.module.roadplan.adapter.RoadPlanWayHistoryAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.List;

@ActivityLayout(value = R.layout.activity_route_plan)
public class RoutePlanActivity extends BaseActivity {
    /**
     * Request codes that tell onActivityResult which end of the trip a chosen place belongs to.
     */
    public static final int REQUEST_START = 1;
    public static final int REQUEST_END = 2;
    @BindView(R.id.tv_add_car_model)
    SuperTextView addCarTv;
    @BindView(R.id.roadplan_history_list)
    SwipeMenuListView roadplanHistoryList;
    @BindView(R.id.img_exchange_start_end)
    ImageView exchangeImg;
    @BindView(R.id.btn_start_plan)
    Button startPlanBtn;
    @BindView(R.id.tv_address_start)
    TextView startAddrTv;
    @BindView(R.id.tv_address_end)
    TextView endAddrTv;
    @BindView(R.id.edt_max_mileage)
    EditText maxMileageEdt;
    @BindView(R.id.tv_recorder)
    TextView recorderTv;

    /**
     * Either may be null until chosen. A null start or end blocks planning and marks startAddrTv
     * with the incomplete background.
     */
    private RoadPlanLocationEntity startLocation, endLocation;
    private RoadPlanWayHistoryAdapter historyAdapter;//历史列表的adapter
    private View footerView;
    /**
     * Holds the rows last read from the database. Swipe delete and item clicks index into it by
     * list position.
     */
    private List<DBRoadplanWayHistory> historyList;
    private Context context;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        context = this;
        // The footer is created here so footerView is not null when refreshHistory or the delete
        // handlers try to remove it.
        initHistoryList();
        initLocation();
        createFooterView();
        checkFirstLaunch();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshHistory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ActivityLauncher.start(this, new Intent(this, RoadPlanHistoryActivity.class));
    }

    private void initHistoryList() {
        // Only a left swipe opens the delete menu.
        roadplanHistoryList.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x3B, 0x31)));
                // Each row gets one red delete item, 77 dp wide.
                deleteItem.setWidth(DimenUtil.dip.toPx(77f));
                deleteItem.setTitleSize(15);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(deleteItem);
            }
        };
        roadplanHistoryList.setMenuCreator(creator);
        roadplanHistoryList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                roadplanHistoryList.smoothCloseMenu();
                RoadplanWayHistoryDao roadplanWayHistoryDao = new RoadplanWayHistoryDao(context);
                // The database row is deleted first, then the same entry is removed from the
                // in-memory list, so both stay matched by position.
                roadplanWayHistoryDao.delete(historyList.get(position));
                historyList.remove(position);
                // The adapter is set again to redraw the list after the removal.
                roadplanHistoryList.setAdapter(historyAdapter);
                // With no rows left the footer's clear action has nothing to act on, so the footer
                // is removed.
                if ((historyList == null) || (historyList.isEmpty())) {
                    roadplanHistoryList.removeFooterView(footerView);
                }
                return false;
            }
        });

        maxMileageEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same completeness rule as refreshAddressViews, but tests the new text
                // s, since the field may not yet report the change.
                if (startLocation == null || endLocation == null || TextUtils.isEmpty(s)) {
                    startAddrTv.setBackgroundResource(R.color.color4);
                } else {
                    startAddrTv.setBackgroundResource(R.color.bg_1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //初始化当前位置
    private void initLocation() {
        // Without a cached location the start stays null and the user is asked to pick it.
        // Otherwise the start is built from the cached location and shown with a fixed label.
        if (MemoryDataStore.getInstance().getDbLocation() == null) {
            Toast.makeText(this, "未获取到您当前的位置信息，请选择出发地点", Toast.LENGTH_SHORT).show();
        } else {
            startLocation = RoadPlanLocationEntity.fromBDLocation(MemoryDataStore.getInstance().getDbLocation());
            startLocation.showName = "我的位置";
            startAddrTv.setText(startLocation.showName);
        }
        historyAdapter = new RoadPlanWayHistoryAdapter(this);
        roadplanHistoryList.setAdapter(historyAdapter);
        // The last mileage used to start a plan is prefilled.
        int maxMileage = PreferencesUtil.get().getInt("maxEndurance", 0);
        // Nothing saved reads as 0, so the field is left empty instead of showing 0.
        maxMileageEdt.setText(maxMileage == 0 ? "" : maxMileage + "");
    }

    private void refreshAddressViews() {
        if (startLocation != null) {
            // showName is preferred and address is the fallback. A null location clears the text.
            startAddrTv.setText(TextUtils.isEmpty(startLocation.showName) ? startLocation.address : startLocation.showName);
        } else {
            startAddrTv.setText("");
        }
        if (endLocation != null) {
            endAddrTv.setText(TextUtils.isEmpty(endLocation.showName) ? endLocation.address : endLocation.showName);
        } else {
            endAddrTv.setText("");
        }

        // Example: start and end both set and mileage "300" gives bg_1; any one of them missing
        // gives color4.
        if (startLocation == null || endLocation == null || TextUtils.isEmpty(maxMileageEdt.getText().toString())) {
            startAddrTv.setBackgroundResource(R.color.color4);
        } else {
            startAddrTv.setBackgroundResource(R.color.bg_1);
        }
    }

    private boolean checkPlanInput() {
        // Checks run in the order start, end, mileage, so only the first missing item is reported.
        if (startLocation == null) {
            Toast.makeText(this, "请输入起始地", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (endLocation == null) {
            Toast.makeText(this, "请输入目的地", Toast.LENGTH_SHORT).show();
            return false;
        }
        String maxMileageStr = maxMileageEdt.getText().toString();
        // Example: "49" or an empty field shows the alert and returns false, while "50" passes.
        if (!TextUtils.isEmpty(maxMileageStr) && Integer.valueOf(maxMileageStr) >= 50) {
            return true;
        } else {
            new MessageDialog(null, "请输入正确的车辆最大里程数", "知道了", null, null, this, MessageDialog.Style.Alert, null).show();
            return false;
        }

    }

    private void refreshHistory() {
        RoadplanWayHistoryDao roadplanWayHistoryDao = new RoadplanWayHistoryDao(this);
        // The list is re-read from the database each time, so rows inserted or removed elsewhere
        // show up on return.
        historyList = roadplanWayHistoryDao.query();
        historyAdapter.setData(historyList);
        if (historyList == null || historyList.isEmpty()) {
            roadplanHistoryList.removeFooterView(footerView);
        } else {
            // A footer is added only when none is present, so repeated resumes do not stack
            // footers.
            if (roadplanHistoryList.getFooterViewsCount() == 0) {
                roadplanHistoryList.addFooterView(createFooterView());
            }
        }

        List<MyCarListModel.MyCarModel> myCars = UserCache.getInstance().getMyCarList();
        // The first car in the cached list is shown; with no cars the label asks the user to add
        // one.
        if (myCars != null && !myCars.isEmpty()) {
            addCarTv.setValueText(myCars.get(0).name + " " + myCars.get(0).modelname);
        } else {
            addCarTv.setValueText("请添加车型");
        }
    }

    private View createFooterView() {
        // footerView is replaced on each call, so removeFooterView always targets the most
        // recently created footer.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_roadplan_history, null);
        ((TextView) footerView).setText("清除规划历史");
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list, the adapter and the footer are cleared first, and then every row is
                // cleared from the database.
                historyList.clear();
                historyAdapter.setData(historyList);
                roadplanHistoryList.removeFooterView(footerView);
                new RoadplanWayHistoryDao(context).clear();
            }
        });
        return footerView;
    }

    private void checkFirstLaunch() {
        // The flag is written as 1 before the guide is shown, so the guide appears only once even
        // if the user leaves partway through.
        int firstLaunch = PreferencesUtil.get().getInt("first_in_roadplan_activity", 0);
        if (firstLaunch == 0) {
            PreferencesUtil.get().put("first_in_roadplan_activity", 1);
            showGuideStep1();
        }
    }

    private void showGuideStep1() {
        // Each step's click listener opens the next step. Step 3 passes no listener, which ends
        // the chain.
        GuideHelper.showGuide(this, 1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideStep2();
            }
        });
    }

    private void showGuideStep2() {
        GuideHelper.showGuide(this, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGuideStep3();
            }
        });
    }

    private void showGuideStep3() {
        GuideHelper.showGuide(this, 3, null);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or one with no data leaves both locations unchanged. A result without
        // the extra sets the chosen end to null.
        if (resultCode == RESULT_OK && data != null) {
            RoadPlanLocationEntity entity = (RoadPlanLocationEntity) data.getSerializableExtra("RoadPlanLocationEntity");

            if (requestCode == REQUEST_START) {
                startLocation = entity;
            }
            if (requestCode == REQUEST_END) {
                endLocation = entity;
            }

            refreshAddressViews();
            // Reloading the history here also refreshes the car label.
            refreshHistory();
        }
    }

    @OnClick({R.id.tv_address_start, R.id.tv_address_end, R.id.img_exchange_start_end, R.id.tv_add_car_model, R.id.btn_start_plan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_address_start:
                ActivityLauncher.startForResult(this, new Intent(this, ChoiceLocationActivity.class), REQUEST_START);
                break;
            case R.id.tv_address_end:
                ActivityLauncher.startForResult(this, new Intent(this, ChoiceLocationActivity.class), REQUEST_END);
                break;
            case R.id.img_exchange_start_end:
                // The swap is skipped only when both ends are empty. With one end set, the swap
                // moves it to the other side.
                if (startLocation == null && endLocation == null) {
                    break;
                }
                RoadPlanLocationEntity temp = startLocation;
                startLocation = endLocation;
                endLocation = temp;
                refreshAddressViews();
                break;
            case R.id.btn_start_plan:
                if (checkPlanInput()) {
                    MobclickAgent.onEvent(this, "roadplan_start");
                    EventTracker.onEvent(this, "roadplan_start");
                    // checkPlanInput has already ensured the text is non-empty and at least 50.
                    int maxMileage = Integer.valueOf(maxMileageEdt.getText().toString());
                    PreferencesUtil.get().put("maxEndurance", maxMileage);
                    Bundle data = new Bundle();
                    data.putSerializable("startEntity", startLocation);
                    data.putSerializable("endEntity", endLocation);
                    data.putInt("endurance", maxMileage);
                    ActivityLauncher.start(this, new Intent(this, RoadPlanMapActivity.class).putExtras(data));
                    RoadplanWayHistoryDao roadplanWayHistoryDao = new RoadplanWayHistoryDao(this);
                    // Any earlier row with the same start and end address is deleted before the
                    // insert, so a repeated trip is kept once as the newest row. Only the first
                    // match is removed.
                    if (historyList != null) {
                        for (DBRoadplanWayHistory dbRoadplanWayHistory : historyList) {
                            if (TextUtils.equals(startLocation.address, dbRoadplanWayHistory.getStartAddress()) && TextUtils.equals(endLocation.address, dbRoadplanWayHistory.getEndAddress())) {
                                roadplanWayHistoryDao.delete(dbRoadplanWayHistory);
                                break;
                            }
                        }
                    }
                    roadplanWayHistoryDao.insert(startLocation.toDBWayHistory(endLocation, maxMileage));
                }
                break;
            case R.id.tv_add_car_model:
                // The car label is updated when this screen resumes after MyCarActivity.
                MobclickAgent.onEvent(context, "my_car_click");
                EventTracker.onEvent(context, "my_car_click");
                ActivityLauncher.start(this, new Intent(context, MyCarActivity.class));
                break;
        }
    }

    @OnItemClick(R.id.roadplan_history_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The mileage in the field is used, not the one saved with the history row.
        String mileage = maxMileageEdt.getText().toString();
        // As in the start-plan path, only a value of 50 or more passes.
        if (TextUtils.isEmpty(mileage) || Integer.valueOf(mileage) < 50) {
            new MessageDialog(null, "请输入正确的车辆最大里程数", "知道了", null, null, this, MessageDialog.Style.Alert, null).show();
            return;
        }
        // These events are logged before the position check, so they also fire for a tap that
        // opens nothing.
        MobclickAgent.onEvent(this, "roadplan_start");
        EventTracker.onEvent(this, "roadplan_start");
        // The footer's list position equals the history size. Example: with 3 entries the footer
        // is at position 3 and fails this check, so only real rows replan.
        if (position < historyList.size()) {
            DBRoadplanWayHistory history = historyList.get(position);
            // The tapped trip becomes the current start and end, and its mileage is saved as the
            // new default, just like starting a plan by hand.
            PreferencesUtil.get().put("maxEndurance", Integer.valueOf(mileage).intValue());
            startLocation = RoadPlanLocationEntity.fromWayHistoryStartLocation(history);
            endLocation = RoadPlanLocationEntity.fromWayHistoryEndLocation(history);
            refreshAddressViews();
            Bundle data = new Bundle();
            data.putSerializable("startEntity", startLocation);
            data.putSerializable("endEntity", endLocation);
            data.putInt("endurance", Integer.valueOf(mileage));
            ActivityLauncher.start(this, new Intent(this, RoadPlanMapActivity.class).putExtras(data));
        }
    }
}
