/*
 * Lists the user's cars in a ListView and keeps the cached User's car list in step with the
 * server. loadCars fetches through a reused GetMyCarLoader. On a non-empty result it fills the
 * adapter, copies the list into UserCache and posts UpdateUserInfoEvent so subscribed screens
 * redraw. Tapping a row opens an edit/remove action sheet, and removal goes through a confirm
 * dialog and then RemoveMyCarLoader before the local list and cache are updated. Adding or editing
 * a car happens in AddCarActivity, and an AddCarModelEvent on the bus triggers a reload.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.GetMyCarLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.RemoveMyCarLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.base.YdBaseActivity;
import com.obdavel.xianyidian.module.mine.adapter.MyCarAdapter;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCarActivity extends YdBaseActivity {

    /**
     * Values for the "type" extra given to AddCarActivity; TYPE_EDIT is sent together with an
     * "editId" extra.
     */
    public static final int TYPE_ADD = 1;
    public static final int TYPE_EDIT = 2;

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.container)
    LinearLayout container;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    @BindView(R.id.ll_has_data)
    LinearLayout llHasData;

    private MyCarAdapter adapter;
    private GetMyCarLoader carLoader;
    /**
     * The last non-empty list received, and null until the first one arrives. Row clicks index
     * into it and removal mutates it in place.
     */
    private MyCarListModel carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car);
        ButterKnife.bind(this);
        // Registration is needed for addCarModelSuccess to be called; onDestroy unregisters.
        EventBus.getDefault().register(this);

        setTitleText("我的车型");
        initListView();

        loadCars();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isLoginRequired() {
        return true;
    }

    private void initListView() {
        adapter = new MyCarAdapter(context);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until carList holds at least one car. position indexes
                // carList.lists, which matches the rows because the adapter was given that same
                // list.
                if (carList != null && carList.lists != null && carList.lists.size() > 0) {
                    showCarMenu(carList.lists.get(position));
                }
            }
        });
    }

    private void updateEmptyState(MyCarListModel myCarListModel) {
        // A null model, a null list and a zero-size list all count as empty and show the no-data
        // panel.
        if (myCarListModel == null || myCarListModel.lists == null || myCarListModel.lists.size() <= 0) {
            llNoData.setVisibility(View.VISIBLE);
            llHasData.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            llHasData.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_add_car, R.id.btn_add_car})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_car:
            // Both ids open AddCarActivity in TYPE_ADD mode.
            case R.id.btn_add_car:
                ActivityLauncher.open(context, new Intent(context, AddCarActivity.class).putExtra("type", TYPE_ADD));
                break;
        }
    }

    private void loadCars() {
        getStateView(container).showLoading("加载中");
        // The loader is created once and reused by retries and by addCarModelSuccess; each call
        // replaces its listener.
        if (carLoader == null) {
            carLoader = new GetMyCarLoader();
        }
        carLoader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                onCarsLoaded(pageflag, (MyCarListModel) data);
            }

            private void onCarsLoaded(int pageflag, MyCarListModel model) {
                // An empty result only switches the panels. carList, the adapter and the cache
                // keep their previous contents.
                updateEmptyState(model);
                if (model != null && model.lists != null && model.lists.size() > 0) {
                    carList = model;
                    adapter.setData(model.lists);
                    User user = UserCache.getInstance().getUser();
                    // Writes the list into the cached user and posts the event, so subscribers
                    // such as MyBalanceActivity redraw from the updated cache.
                    user.mycar = model.lists;
                    UserCache.getInstance().setUser(user);
                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                }
                getStateView(container).hide();
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // The retry button calls loadCars again, which shows loading and reinstalls the
                // listener before reloading.
                getStateView(container).showError("加载失败", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCars();
                    }
                });
            }
        });
        carLoader.reload();
    }

    private void removeCar(final MyCarListModel.MyCarModel myCarModel) {
        // The server removal is addressed by the car's id alone.
        RemoveMyCarLoader loader = new RemoveMyCarLoader(myCarModel.id);
        loader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                onRemoveSuccess(pageflag, (BaseData) data);
            }

            private void onRemoveSuccess(int pageflag, BaseData model) {
                ToastUtil.show("移除成功");
                // Removes by object from carList.lists, which works because showCarMenu was given
                // an element taken from that same list.
                carList.lists.remove(myCarModel);
                adapter.setData(carList.lists);
                // Removing the last car switches to the no-data panel.
                updateEmptyState(carList);

                User user = UserCache.getInstance().getUser();
                // The cache receives the same list object that carList and the adapter hold,
                // followed by the same event as after a load.
                user.mycar = carList.lists;
                UserCache.getInstance().setUser(user);
                EventBus.getDefault().post(new UpdateUserInfoEvent());
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                ToastUtil.show("移除失败");
            }
        });
        loader.reload();
    }

    private void showCarMenu(final MyCarListModel.MyCarModel myCarModel) {
        // Action sheet: position 0 edits the car and position 1 asks for confirmation before
        // removing it.
        MessageDialog alertView = new MessageDialog(null, null, "取消", new String[]{"编辑", "移除"}, null, context, MessageDialog.DialogStyle.ActionSheet, new DialogItemListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        ActivityLauncher.open(context, new Intent(context, AddCarActivity.class).putExtra("type", TYPE_EDIT).putExtra("editId", myCarModel.id));
                        break;
                    case 1:
                        // In the confirmation alert only position 0 removes the car; cancelling
                        // does nothing.
                        MessageDialog alertView = new MessageDialog(null, "请确认是否移除此车辆?", "取消", new String[]{"移除"}, null, context, MessageDialog.DialogStyle.Alert, new DialogItemListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                switch (position) {
                                    case 0:
                                        removeCar(myCarModel);
                                        break;
                                }
                            }
                        });
                        alertView.show();
                        break;
                }
            }
        });
        alertView.show();
    }

    ///////////////////////////////  event/////////////////////////////////////
    @Subscribe
    public void addCarModelSuccess(AddCarModelEvent event) {
        // Reuses the listener installed by loadCars, but skips loadCars' loading indicator.
        carLoader.reload();
    }
}
