/*
 * Lets the user pick a car brand and then one of its models, and then either records the choice on
 * the server or saves it locally, depending on the entry mode. init reads the "type" and "editId"
 * extras, builds both list adapters, wires the listeners, attaches a floating letter hint to the
 * window and loads the brand list. A brand click opens the right-hand drawer holding that brand's
 * models, and a model click shows a confirmation dialog whose confirm button adds, stores or
 * replaces the car. Each success path finishes the screen and posts AddCarModelEvent so listening
 * screens reload.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.PreferenceUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.BrandComparator;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.data.network.loader.AddCarLoader;
import com.obdavel.xianyidian.data.network.loader.GetCarBrandLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.RemoveMyCarLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.model.params.CarBrandListModel;
import com.obdavel.xianyidian.module.mine.adapter.CarModelAdapter;
import com.obdavel.xianyidian.module.mine.adapter.BrandListAdapter;
import com.obdavel.xianyidian.module.view.MyLetterSortView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingInformationActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

/**
 * 添加车型
 */
@ActivityLayout(layoutId = R.layout.activity_add_car)
@Route(path = "/yidian/presenter/addCar")
public class AddCarActivity extends BaseActivity {

    @BindView(R.id.listview_brand) ListView listviewBrand;
    @BindView(R.id.listview_model) ListView listviewModel;
    @BindView(R.id.right_letter) MyLetterSortView rightLetter;
    @BindView(R.id.container) LinearLayout container;
    @BindView(R.id.drawerlayout) DrawerLayout drawerlayout;

    private WindowManager windowManager;
    private BrandListAdapter brandAdapter;
    private CarModelAdapter modelAdapter;
    /**
     * Letter hint shown over the window while the side index is touched; it is added to the
     * WindowManager in addOverlayView and has to be removed again in onDestroy.
     */
    private TextView overlayText;

    /**
     * Entry mode from the "type" extra, defaulting to MyCarActivity.TYPE_ADD; it chooses the
     * confirm action in showAddConfirm and is forwarded to AddCustomCarActivity.
     */
    private int type;
    /**
     * Id of the car being changed, handed to the brand adapter and otherwise used only by
     * removeCar.
     */
    private String editId;
    /**
     * Brand list as sorted by BrandComparator; the same list object is given to brandAdapter, so a
     * click position in listviewBrand indexes it directly. Stays null until the first successful
     * load.
     */
    private List<CarBrandListModel.CarBrandModel> brands;
    /**
     * Brand whose models are in the drawer, set by the brand click before any model row can be
     * clicked.
     */
    private CarBrandListModel.CarBrandModel selectedBrand;

    @Override
    protected void setupTitleBar() {
        titleBar
                .setTitle(R.string.car_model_info)
                .setRightText("没有我的品牌")
                .setRightClickListener(v -> {
                    // Forwards the same entry mode so the custom form stores the car the same way;
                    // finishing keeps this picker off the back stack.
                    ActivityLauncher.startActivity(mContext,
                            new Intent(mContext, AddCustomCarActivity.class).putExtra("type", type));
                    finish();
                });

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Extras have to be read first because setupViews hands type and editId to
        // BrandListAdapter.
        readIntentExtras();
        setupViews();
        setupListeners();
        // The hint view is created before any letter touch can reach the listener that writes to
        // it.
        addOverlayView();
        loadCarBrands();
    }

    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", MyCarActivity.TYPE_ADD);
        editId = getIntent().getStringExtra("editId");
    }

    private void setupViews() {
        brandAdapter = new BrandListAdapter(mContext, type, editId);
        listviewBrand.setAdapter(brandAdapter);
        rightLetter.setType(2);
        modelAdapter = new CarModelAdapter(mContext);
        listviewModel.setAdapter(modelAdapter);
        // Locked closed so a swipe cannot open the model drawer without a selected brand; it opens
        // only from a brand click and closes from the back_model button.
        drawerlayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void setupListeners() {
        listviewBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerlayout.openDrawer(Gravity.RIGHT);
                // Models come from the clicked brand itself, so the drawer needs no extra request.
                selectedBrand = brands.get(position);
                modelAdapter.setData(selectedBrand.carmodels);
            }
        });

        listviewModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the brand id, brand name and the clicked model; for example clicking row
                // 2 confirms the third entry of selectedBrand.carmodels.
                showAddConfirm(selectedBrand.id, selectedBrand.name, selectedBrand.carmodels.get(position));
            }
        });

        rightLetter.setOnTouchingLetterChangedListener(new MyLetterSortView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                overlayText.setText(s);
                overlayText.setVisibility(View.VISIBLE);
                // Hides the hint one second after each letter change; the handler checks for null
                // because onDestroy may already have removed the view.
                hideOverlayHandler.sendEmptyMessageDelayed(0, 1000);
                // "#" scrolls to the end of the brand list by using the item count as the target;
                // any other letter jumps to the position the adapter reports for it.
                if ("#".equals(s)) {
                    listviewBrand.setSelection(brandAdapter.getCount());
                } else {
                    listviewBrand.setSelection(brandAdapter.getPositionForLetter(s));
                }
            }
        });
    }

    private Handler hideOverlayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (overlayText != null) {
                overlayText.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 添加中间提示TextView
     */
    private void addOverlayView() {
        overlayText = (TextView) LayoutInflater.from(mContext).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        // Not focusable and not touchable so the hint never takes input from the list and index
        // beneath it; the translucent format lets transparent parts of the hint show what is
        // below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // Reuses the WindowManager if one is already cached.
        if (windowManager == null) {
            windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.addView(overlayText, lp);
    }

    /**
     * 加载所有车型
     */
    private void loadCarBrands() {
        // Shows a loading state over container until one of the callbacks replaces it.
        loadingLayout(container).showLoading("加载中");
        GetCarBrandLoader loader = new GetCarBrandLoader();
        loader.setLoadListener(new LoaderListener<CarBrandListModel>() {
            @Override
            public void onLoadEnd(int pageFlag, CarBrandListModel model) {
                // A null model or list leaves the adapter untouched but still reveals the content,
                // so such a response shows an empty list rather than an error.
                if (model != null && model.lists != null) {
                    brands = model.lists;
                    // Sorts in place before handing the list to the adapter, so adapter positions
                    // and brands indexes match.
                    Collections.sort(brands, new BrandComparator());
                    brandAdapter.setData(brands);
                }
                loadingLayout(container).showContent();
            }

            @Override
            public void onLoadError(int pageFlag, int errCode, String errMsg) {
                // The retry button reruns this method, which shows the loading state again and
                // issues a new request.
                loadingLayout(container).showError("加载失败", "重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadCarBrands();
                    }
                });
            }

        });
        loader.reload();
    }

    /**
     * 显示确认框
     *
     * @param carid 车辆id
     * @param carBrand 车辆品牌
     * @param carModel 车辆型号信息
     */
    private void showAddConfirm(String carid, String carBrand, CarBrandListModel.CarModel carModel) {
        // The dialog text joins brand name and model name; only one action button is given, so
        // position 0 is the only case handled and cancel needs no code.
        new MessageDialog("确认添加" + carBrand + carModel.modelname + " ?", null,
                "取消", new String[] { "确定" }, null, mContext, MessageDialog.DialogStyle.Alert,
                new DialogItemListener() {
                    @Override
                    public void onItemClick(Object tag, int position) {
                        switch (position) {
                            case 0:
                                // TYPE_ADD sends the pick to the server; ADD_CAR_TYPE only stores
                                // it in preferences; any other type goes through removeCar, which
                                // sends editId with the chosen names.
                                if (type == MyCarActivity.TYPE_ADD) { // 单独添加车型
                                    addCar(carBrand, carModel.modelname);
                                } else if (type == SettingInformationActivity.ADD_CAR_TYPE) { // 数据保存到本地
                                    ToastUtil.show("添加成功");
                                    ActivityLauncher.finish(mContext);
                                    // Plate and engine numbers are written as empty because a
                                    // catalogue pick carries none, so values saved by an earlier
                                    // custom entry do not linger.
                                    PreferenceUtil.save(mContext, "sp_carid", carid);
                                    PreferenceUtil.save(mContext, "sp_carModel_id", carModel.id);
                                    PreferenceUtil.save(mContext, "sp_carBrandName", carBrand);
                                    PreferenceUtil.save(mContext, "sp_carModelName", carModel.modelname);
                                    PreferenceUtil.save(mContext, "sp_carCarNumber", "");
                                    PreferenceUtil.save(mContext, "sp_carEngineNumber", "");
                                    EventBus.getDefault().post(new AddCarModelEvent());
                                } else { // 修改车型
                                    removeCar(carBrand, carModel.modelname);
                                }
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 添加车型
     *
     * @param carid 车辆品牌
     * @param mid 车型名称
     */
    private void addCar(String carid, String mid) {
        // Receives the brand name and model name, as showAddConfirm passes carBrand and
        // carModel.modelname.
        AddCarLoader loader = new AddCarLoader(carid, mid);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageFlag, BaseData model) {
                ToastUtil.show("添加成功");
                ActivityLauncher.finish(mContext);
                EventBus.getDefault().post(new AddCarModelEvent());
            }

            @Override
            public void onLoadError(int pageFlag, int errCode, String errMsg) {
                ToastUtil.show("添加失败");
            }
        });
        // Modify type 1 is used for this catalogue add; AddCustomCarActivity sets 0 or 2 on the
        // same loader.
        loader.setModifyType(1);
        loader.reload();
    }

    /**
     * 修改车型
     *
     * @param carid 车辆品牌
     * @param mid 车型名称
     */
    private void removeCar(String carid, String mid) {
        // Sends editId together with the chosen brand name and model name; the success toast
        // reports a modification.
        RemoveMyCarLoader loader = new RemoveMyCarLoader(editId, carid, mid);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageFlag, BaseData model) {
                ToastUtil.show("修改成功");
                ActivityLauncher.finish(mContext);
                EventBus.getDefault().post(new AddCarModelEvent());
            }

            @Override
            public void onLoadError(int pageFlag, int errCode, String errMsg) {
                ToastUtil.show("修改失败");
            }
        });
        loader.reload();

    }

    @OnClick({ R.id.back_model, R.id.tv_no_car_model })
    public void onViewClicked(View view) {
        switch (view.getId()) {
        case R.id.tv_no_car_model:
            // Same hand-off as the title bar's right button: custom entry with the current type,
            // then this screen closes.
            ActivityLauncher.startActivity(this, new Intent(this, AddCustomCarActivity.class).putExtra("type", type));
            finish();
            break;
        case R.id.back_model:
            drawerlayout.closeDrawers();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The hint is taken off the window before the activity goes away, and nulling the field
        // makes a still-queued hide message do nothing.
        if (overlayText != null) {
            overlayText.setVisibility(View.GONE);
            // removeViewImmediate detaches the view synchronously while the activity still exists.
            windowManager.removeViewImmediate(overlayText);
            overlayText = null;
        }
        super.onDestroy();
    }

}
