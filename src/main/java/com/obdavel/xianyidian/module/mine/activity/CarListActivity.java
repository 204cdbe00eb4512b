/*
 * Shows the user's first car from the server, with its brand, model, plate, engine number and
 * model image. init registers with EventBus and loads; each AddCarModelEvent from the add and edit
 * screens triggers a reload, and onDestroy unregisters. A successful load also writes the car list
 * into the cached User, which AddCustomCarActivity reads in modify mode. The two edit buttons open
 * the catalogue picker by route or the custom form in modify mode, and each records an analytics
 * event.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.analytics.MobclickAgent;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.GetMyCarLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.image.PileImageLoader;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的车辆展示界面
 */

@ActivityLayout(layoutId = R.layout.activity_car_list)
@Route(path = "/yidian/presenter/carList")
public class CarListActivity extends BaseActivity {

    @BindView(R.id.img_car_model) RoundedImageView mCarDisplayImg;
    @BindView(R.id.tv_car_brand) TextView mCarBrandTv;
    @BindView(R.id.tv_car_model) TextView mCarModelTv;
    @BindView(R.id.tv_car_number) TextView mCarNumberTv;
    @BindView(R.id.tv_car_engine) TextView mCarEngineNumberTv;
    @BindView(R.id.tv_car_status) TextView mAddCarStateTv;

    /**
     * One loader, created on first use and reused for every reload.
     */
    private GetMyCarLoader loader;
    private MyCarListModel.MyCarModel myCar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupTitleBar() {
        titleBar.setTitle(R.string.my_car);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Registering before the first load means an event posted while it runs still triggers a
        // reload.
        EventBus.getDefault().register(this);
        loadMyCar();
    }

    private void refreshCarInfo(){
        if (myCar != null) {
            mCarBrandTv.setText(myCar.name);
            mCarModelTv.setText(myCar.modelname);
            mCarNumberTv.setText(myCar.car_number);
            mCarEngineNumberTv.setText(myCar.car_no);

            if (myCar == null) {
                mCarDisplayImg.setImageResource(R.drawable.bg_wait_add_car);
                mAddCarStateTv.setText("您尚未添加车型");
            } else {
                mAddCarStateTv.setVisibility(View.GONE);
                PileImageLoader.getInstance().load(this, myCar.modelimage, mCarDisplayImg, R.drawable.bg_wait_add_car);
            }
        }
    }

    @OnClick(R.id.car_modify_model)
    public void modifyCarModel(){
        // No extras are sent, so the picker falls back to TYPE_ADD and sends the choice to the
        // server.
        LoginNavigator.navigate(this, "/yidian/presenter/addCar");
        MobclickAgent.onEvent(this, "mycar_model");
        EventTracker.onEvent(this, "mycar_model");
    }

    @OnClick(R.id.car_modify_info)
    public void modifyCarInfo(){
        Intent intent = new Intent(this, AddCustomCarActivity.class);
        // modify_type 1 opens the form on its plate and engine step with brand and model from the
        // cached car.
        intent.putExtra("modify_type",1);
        ActivityLauncher.startActivity(this, intent);
        MobclickAgent.onEvent(this, "mycar_info");
        EventTracker.onEvent(this, "mycar_info");
    }

    @Subscribe
    public void addCarEvent(AddCarModelEvent event) { // 当添加车辆成功时，更新界面数据
        loadMyCar();
    }


    private void loadMyCar() {
        if (loader == null) {
            loader = new GetMyCarLoader();
        }
        // The listener is set again on each call, so the latest one handles the reload.
        loader.setLoadListener(new LoaderListener<MyCarListModel>() {
            @Override
            public void onLoadEnd(int pageFlag, MyCarListModel model) {
                // A missing or empty list leaves the screen and the cache as they were.
                if (model != null && model.lists != null && model.lists.size() > 0) {
                    User user = UserCache.getInstance().getUser();
                    // Caches the whole list so AddCustomCarActivity can read the current car from
                    // UserCache.
                    user.mycar = model.lists;
                    UserCache.getInstance().setUser(user);
                    // Only the first car in the list is displayed.
                    myCar = model.lists.get(0);
                    refreshCarInfo();
                }
            }

            @Override
            public void onLoadError(int pageFlag, int errCode, String errMsg) {
                // Errors go to the base activity's error display with the server code and message.
                showLoadError("修改车型失败", errCode, errMsg);
            }
        });
        loader.reload();
    }
}
