/*
 * Collects a car that is not in the brand catalogue in two steps: brand and model first, then
 * plate and engine number. With "modify_type" 1 it starts on the second step, takes brand and
 * model from the cached user's first car and hides the skip button. Submitting or skipping either
 * stores the values in preferences, when the "type" extra is
 * SettingInformationActivity.ADD_CAR_TYPE, or sends them through AddCarLoader; once stored or
 * accepted, it finishes and posts AddCarModelEvent.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.PreferenceUtil;
import com.obdavel.common.lib.util.CarNumberUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.AddCarLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingInformationActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@ActivityLayout(layoutId = R.layout.activity_add_customize_car)
public class AddCustomCarActivity extends BaseActivity {

    @BindView(R.id.edt_car_brand) EditText mCarBrandEdt;
    @BindView(R.id.edt_car_model) EditText mCarModelEdt;
    @BindView(R.id.edt_car_number) EditText mCarNumberEdt;
    @BindView(R.id.edt_engine_number) EditText mEngineNumberEdt;
    @BindView(R.id.tv_area_code) TextView mAreaCodeTv;
    @BindView(R.id.spinner) Spinner mCarNumberSpinner;
    @BindView(R.id.btn_skip) Button mSkipBtn;
    @BindView(R.id.layout_car_model) LinearLayout mCarModelLayout;
    @BindView(R.id.layout_car_info) LinearLayout mCarInfoLayout;

    /**
     * Brand and model names, filled from the step-one fields or, in modify mode, from the cached
     * car.
     */
    private String carBrand;
    private String carModel;
    private String plateNumber;
    private String engineNumber;
    /**
     * From the "type" extra, default MyCarActivity.TYPE_ADD; decides between local storage and a
     * server request.
     */
    private int entryType;
    /**
     * 1 when editing an existing car's information; a missing extra leaves it 0.
     */
    private int modifyType;

    @Override
    protected void setupTitleBar() {
        if (modifyType == 0) {
            titleBar.setTitle(R.string.car_model_info);
        } else {
            titleBar.setTitle(R.string.car_info);
        }
        titleBar.setBackClickListener(v -> {
            if (modifyType == 1) {
                finish();
            }
            if (mCarInfoLayout.isShown()) {
                showCarModelStep();
            } else {
                finish();
            }
        });
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        super.readArguments(savedInstanceState);
        if (getIntent().getExtras() != null) {
            // getInt returns 0 when the key is absent, so only an explicit 1 enables modify mode.
            modifyType = getIntent().getExtras().getInt("modify_type");
            if (modifyType == 1) {
                User user = UserCache.getInstance().getUser();
                // Guards against a missing user or an empty car list; in those cases brand and
                // model stay null.
                if (user != null && user.mycar != null && !user.mycar.isEmpty()) {
                    carBrand = user.mycar.get(0).name;
                    carModel = user.mycar.get(0).modelname;
                }
            }
            // Read only when extras exist; otherwise entryType keeps its field default of 0.
            entryType = getIntent().getIntExtra("type", MyCarActivity.TYPE_ADD);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        final String[] areaCode = getResources().getStringArray(R.array.area_code);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, areaCode);
        adapter.setDropDownViewResource(R.layout.drop_down);
        mCarNumberSpinner.setAdapter(adapter);
        mCarNumberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Shows the chosen area code through the areacode_shaan format string; submitClick
                // later reads this label back as the plate prefix.
                mAreaCodeTv.setText(String.format(getString(R.string.areacode_shaan), areaCode[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Modify mode goes straight to step two, and without the skip button the user has to enter
        // a valid plate and engine number.
        if (modifyType == 1) {
            showCarInfoStep();
            mSkipBtn.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_next_step)
    public void nextStepClick() {
        // Stores the entered names in the fields so a later submit or skip uses them.
        carBrand = mCarBrandEdt.getText().toString();
        carModel = mCarModelEdt.getText().toString();
        if (TextUtils.isEmpty(carBrand)) {
            ToastUtil.show("请添加车辆品牌");
        } else if (TextUtils.isEmpty(carModel)) {
            ToastUtil.show("请添加车辆型号");
        } else {
            showCarInfoStep();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submitClick() {
        // The plate is the area code label plus the typed number, upper-cased and stripped of all
        // whitespace; for example a typed "a b12 3" contributes "AB123".
        plateNumber = mAreaCodeTv.getText().toString() + mCarNumberEdt.getText().toString();
        engineNumber = mEngineNumberEdt.getText().toString();
        plateNumber = plateNumber.toUpperCase().replaceAll("\\s*", "");
        // CarNumberUtil decides plate validity; the engine number only has to be non-empty.
        if (!CarNumberUtil.isCarNumber(plateNumber)) {
            ToastUtil.show("请输入正确的车牌号码");
        } else if (TextUtils.isEmpty(engineNumber)) {
            ToastUtil.show("请输入发动机号");
        } else {
            // ADD_CAR_TYPE keeps the data local in preferences; the event tells listeners to pick
            // it up.
            if (entryType == SettingInformationActivity.ADD_CAR_TYPE) {
                PreferenceUtil.save(mContext, "sp_carBrandName", carBrand);
                PreferenceUtil.save(mContext, "sp_carModelName", carModel);
                PreferenceUtil.save(mContext, "sp_carCarNumber", plateNumber);
                PreferenceUtil.save(mContext, "sp_carEngineNumber", engineNumber);
                finish();
                EventBus.getDefault().post(new AddCarModelEvent());
            } else {
                submitCarInfo(carBrand, carModel, plateNumber, engineNumber);
            }
        }
    }

    @OnClick(R.id.btn_skip)
    public void skipClick() {
        // Skip keeps brand and model but writes empty plate and engine values over any earlier
        // ones.
        if (entryType == SettingInformationActivity.ADD_CAR_TYPE) {
            PreferenceUtil.save(mContext, "sp_carBrandName", carBrand);
            PreferenceUtil.save(mContext, "sp_carModelName", carModel);
            PreferenceUtil.save(mContext, "sp_carCarNumber", "");
            PreferenceUtil.save(mContext, "sp_carEngineNumber", "");
            finish();
            EventBus.getDefault().post(new AddCarModelEvent());
        } else {
            submitCarInfo(carBrand, carModel, "", "");
        }
    }

    /**
     * 提交车辆信息
     * @param carid 车辆品牌
     * @param mid 车型名称
     * @param carnumber 车牌号
     * @param carno 发动机号
     */
    private void submitCarInfo(String carid, String mid, String carnumber, String carno) {
        AddCarLoader loader = new AddCarLoader(carid, mid);
        loader.setLoadListener(new LoaderListener<BaseData>() {
            @Override
            public void onLoadEnd(int pageFlag, BaseData model) {
                ToastUtil.show("车型已提交");
                finish();
                EventBus.getDefault().post(new AddCarModelEvent());
            }

            @Override
            public void onLoadError(int pageFlag, int errCode, String errMsg) {
                ToastUtil.show("添加失败");
            }
        });
        // Plate and engine go in as extra parameters, empty when skipping.
        loader.addCarNumberParams(carnumber, carno);
        // Modify type 0 when editing and 2 for a new custom car; AddCarActivity uses 1 for
        // catalogue picks.
        if (modifyType == 1) {
            loader.setModifyType(0);
        } else {
            loader.setModifyType(2);
        }
        loader.reload();
    }

    /**
     * 第一步，添加车型
     */
    private void showCarModelStep() {
        mCarModelLayout.setVisibility(View.VISIBLE);
        mCarInfoLayout.setVisibility(View.GONE);
        titleBar.setTitle(R.string.car_model_info);
    }

    /**
     * 第二步，添加车辆信息
     */
    private void showCarInfoStep() {
        mCarModelLayout.setVisibility(View.GONE);
        mCarInfoLayout.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.car_info);
    }

    @Override
    public void onBackPressed() {
        if (modifyType == 1) { // 修改自定义车型时，直接返回，
            finish();
        }
        // On step two the back key returns to step one instead of leaving; on step one it closes
        // normally.
        if (mCarInfoLayout.isShown()) {
            showCarModelStep();
        } else {
            super.onBackPressed();
        }
    }
}
