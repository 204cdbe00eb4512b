/*
 * Collects invoice and mailing details for a set of charging bills, checks them, confirms them in
 * a dialog and sends them to the server. initData reads the bill ids, total and postage values
 * from intent extras and refills the form from per-user preferences saved by an earlier
 * submission. Tapping submit runs checkAndValidate, which on success saves the form back to
 * preferences and opens SubmitInvoiceDialog. Confirming there calls submitInvoice, whose loader
 * calls ActivityLauncher.finish on success. The region picker is built in initPicker from an XML
 * asset, and its selection fills province, city and district, which are also submitted.
 */
package com.obdavel.xianyidian.module.mine.invoice;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EmailUtil;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.widget.picker.ProvinceXmlHandler;
import com.obdavel.xianyidian.common.widget.dialog.SubmitInvoiceDialog;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.SubmitInvoiceLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.data.persistent.PreferencesUtil;
import com.obdavel.xianyidian.model.params.CityModel;
import com.obdavel.xianyidian.model.params.DistrictModel;
import com.obdavel.xianyidian.model.params.ProvinceModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;
import com.obdavel.xianyidian.sdk.widget.pickerview.OptionsPickerViewALL;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

@ActivityLayout(R.layout.activity_submit_invoice)
public class SubmitInvoiceActivity extends BaseActivity {

    /**
     * Read from the intent and shown in tv_money, then passed both to the dialog and to the
     * loader.
     */
    private float totalPrice;
    /**
     * postage and postmoney are only passed through to the dialog, never to the loader.
     */
    private int postage;
    private int postmoney;
    /**
     * Bill ids from the intent; initData joins them into billIds.
     */
    private List<String> selectBillList;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    //开票人信息
    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_taxnum)
    EditText etTaxnum;

    //收件人信息
    @BindView(R.id.et_receiver)
    EditText etReceiver;
    @BindView(R.id.et_telephone)
    EditText etTelphone;
    @BindView(R.id.tv_select_place)
    TextView tvSelectPlace;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_email)
    EditText etEmail;

    /**
     * Created in initPicker, which initView calls, so it exists before any click reaches onClick.
     */
    OptionsPickerViewALL pickerView;

    /**
     * Parallel lists filled by parseAreaData: entry i of cityNames holds the cities of province i,
     * and districtNames.get(i).get(j) holds the districts of city j in that province.
     */
    private ArrayList<String> provinceNames;
    private ArrayList<ArrayList<String>> cityNames;
    private ArrayList<ArrayList<ArrayList<String>>> districtNames;
    private SubmitInvoiceDialog invoiceDialog;

    /**
     * Built once in initData and sent as text by submitInvoice.
     */
    private StringBuffer billIds;
    /**
     * checkAndValidate copies the form values here from the views. province, city and district
     * come instead from saved preferences in initData or from the picker, because the view shows
     * only their joined label.
     */
    private String company, taxNum, receiver, telephone, province, city, district, address, email, selectPlace;

    /**
     * Built for each screen from the user cached when it opens. Prefixing each preference name
     * with that user_id keeps saved invoice details separate per user.
     */
    private final String companyKey = UserCache.getInstance().getUser().user_id + "invoice_company";
    private final String taxNumKey = UserCache.getInstance().getUser().user_id + "invoice_taxnum";
    private final String receiverKey = UserCache.getInstance().getUser().user_id + "invoice_receiver";
    private final String telephoneKey = UserCache.getInstance().getUser().user_id + "invoice_telephone";
    private final String provinceKey = UserCache.getInstance().getUser().user_id + "invoice_province";
    private final String cityKey = UserCache.getInstance().getUser().user_id + "invoice_city";
    private final String districtKey = UserCache.getInstance().getUser().user_id + "invoice_district";
    private final String addressKey = UserCache.getInstance().getUser().user_id + "invoice_address";
    private final String emailKey = UserCache.getInstance().getUser().user_id + "invoice_email";
    private final String selectPlaceKey = UserCache.getInstance().getUser().user_id + "invoice_select_place";
    /**
     * Set when the dialog's submit fires and cleared by either loader callback, so repeated
     * confirms while a request is running send only one.
     */
    private boolean submitting;

    /**
     * The area lists are created here, before initView, because parseAreaData appends to them.
     */
    public SubmitInvoiceActivity() {
        provinceNames = new ArrayList<>();
        cityNames = new ArrayList<>();
        districtNames = new ArrayList<>();
        submitting = false;
    }

    @Override
    protected void initTitleBar() {
        titleBar.setTitleText("按充电记录开票");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initData();
        initPicker();
    }

    /**
     * Missing extras fall back to 0 for the amounts and null for the bill list. A null or empty
     * list leaves billIds empty.
     */
    private void initData() {
        selectBillList = (List<String>) getIntent().getSerializableExtra("selectBillList");
        totalPrice = getIntent().getFloatExtra("totalPrice", 0);
        postmoney = getIntent().getIntExtra("postmoney", 0);
        postage = getIntent().getIntExtra("postage", 0);
        billIds = new StringBuffer();
        if (selectBillList != null && selectBillList.size() > 0) {
            int selectBillListSize = selectBillList.size();
            for (int i = 0; i < selectBillListSize; i++) {
                // The last id gets no trailing comma: ["a","b","c"] gives "a,b,c", and a single id
                // gives just that id.
                if (i == selectBillListSize - 1) {
                    billIds.append(selectBillList.get(i));
                } else {
                    billIds.append(selectBillList.get(i) + ",");
                }

            }
        }

        tvMoney.setText(MoneyFormat.format(totalPrice) + "元");

        // Region parts live only in fields; the label shown to the user comes separately from
        // selectPlaceKey below.
        province = PreferencesUtil.get().getString(provinceKey, "");
        city = PreferencesUtil.get().getString(cityKey, "");
        district = PreferencesUtil.get().getString(districtKey, "");
        //开票人信息
        etCompany.setText(PreferencesUtil.get().getString(companyKey, ""));
        etTaxnum.setText(PreferencesUtil.get().getString(taxNumKey, ""));

        //收件人信息
        etReceiver.setText(PreferencesUtil.get().getString(receiverKey, ""));
        // With no saved number, the cached user's phone fills the field.
        etTelphone.setText(PreferencesUtil.get().getString(telephoneKey, UserCache.getInstance().getUser().phone));
        tvSelectPlace.setText(PreferencesUtil.get().getString(selectPlaceKey, ""));
        etAddress.setText(PreferencesUtil.get().getString(addressKey, ""));
        etEmail.setText(PreferencesUtil.get().getString(emailKey, ""));
    }

    @OnClick({R.id.ll_select_area, R.id.btn_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_select_area:
                // Opens the region picker; its listener writes the chosen names into the fields
                // and the label.
                pickerView.show();
                break;
            case R.id.btn_submit:
                checkAndValidate();
                break;
        }
    }

    private void checkAndValidate() {
        // Every value is trimmed, so text of only spaces counts as empty in the checks below.
        company = etCompany.getText().toString().trim();
        taxNum = etTaxnum.getText().toString().trim();
        receiver = etReceiver.getText().toString().trim();
        telephone = etTelphone.getText().toString().trim();
        selectPlace = tvSelectPlace.getText().toString().trim();
        address = etAddress.getText().toString().trim();
        email = etEmail.getText().toString().trim();

        // Checks run in form order and stop at the first failure, so each tap shows at most one
        // message. The region is checked through its label text, which the picker or saved
        // preferences set.
        if (TextUtils.isEmpty(taxNum)) {
            ToastUtil.show("请填写公司税号");
        } else if (TextUtils.isEmpty(receiver)) {
            ToastUtil.show("请填写收件人");
        } else if (TextUtils.isEmpty(telephone)) {
            ToastUtil.show("请填写联系电话");
        } else if (TextUtils.isEmpty(selectPlace)) {
            ToastUtil.show("请选择所在地区");
        } else if (TextUtils.isEmpty(address)) {
            ToastUtil.show("请填写详细地址");
        } else if (TextUtils.isEmpty(email)) {
            ToastUtil.show("请填电子邮箱");
        } else if (!EmailUtil.isEmail(email)) {
            ToastUtil.show("邮箱格式有错误");
        } else {
            // Saving happens before the dialog opens, so the details are kept even if the request
            // is never confirmed or fails.
            saveInvoiceInfo();
            showSubmitDialog();
        }
    }

    private void saveInvoiceInfo() {
        PreferencesUtil.get().put(companyKey, company);
        PreferencesUtil.get().put(taxNumKey, taxNum);
        PreferencesUtil.get().put(receiverKey, receiver);
        PreferencesUtil.get().put(telephoneKey, telephone);
        PreferencesUtil.get().put(provinceKey, province);
        PreferencesUtil.get().put(cityKey, city);
        PreferencesUtil.get().put(districtKey, district);
        PreferencesUtil.get().put(addressKey, address);
        PreferencesUtil.get().put(emailKey, email);
        PreferencesUtil.get().put(selectPlaceKey, selectPlace);
    }

    private void showSubmitDialog() {
        // The dialog is created once and reused; its details and listener are reset on every call
        // so it shows the latest form.
        if (invoiceDialog == null) {
            invoiceDialog = new SubmitInvoiceDialog(this);
        }
        invoiceDialog.setInvoiceInfo(company, taxNum, receiver, telephone, province, city, district, address, totalPrice, postage, postmoney);
        invoiceDialog.setOnSubmitListener(new SubmitInvoiceDialog.OnSubmitListener() {
            @Override
            public void onSubmit() {
                // Ignores confirm taps while a request is already running.
                if (!submitting) {
                    submitting = true;
                    submitInvoice();
                }
            }
        });
        // Skips show when the dialog is already open and submit is tapped again.
        if (!invoiceDialog.isShowing()) {
            invoiceDialog.show();
        }
    }

    private void submitInvoice() {
        // User id and corpId are read from the cached user at send time.
        User user = UserCache.getInstance().getUser();
        String cardUserId = user.user_id;
        String corpId = user.corpId;
        String invoiceContent = "电费、服务费";
        // billIds is the comma-joined bill list built in initData. The invoice content text is
        // always the same.
        SubmitInvoiceLoader loader = new SubmitInvoiceLoader(cardUserId, corpId, company, taxNum, invoiceContent,
                totalPrice, billIds.toString(), receiver, telephone, province, city, district, address, email);
        loader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object model) {
                // Any completed load counts as success; the model is cast but never read.
                onLoadSucceeded(pageflag, (BaseData) model);
            }

            public void onLoadSucceeded(int pageflag, BaseData model) {
                // Clears the guard before finishing so the flag matches the request state.
                submitting = false;
                ActivityLauncher.finish(context);
                ToastUtil.show("提交成功");
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // Clears the guard so a later confirm sends a new request.
                submitting = false;
                ToastUtil.show("提交失败");
            }
        });
        // Starts the request; its result arrives through the listener above.
        loader.reload();
    }

    private void initPicker() {
        // The name lists must be filled before setPicker receives them.
        parseAreaData();
        pickerView = new OptionsPickerViewALL<>(this);
        pickerView.setPicker(provinceNames, cityNames, districtNames, true);
        pickerView.setTitle("选择城市");
        // No wheel wraps around, and the picker opens on the first province, its first city and
        // that city's first district.
        pickerView.setCyclic(false, false, false);
        pickerView.setSelectOptions(0, 0, 0);
        pickerView.setOnOptionsSelectListener(new OptionsPickerViewALL.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelected(int options1, int option2, int options3) {
                // The three indexes address the nested lists in order. For example, (2,0,1) takes
                // province 2, that province's city 0, and district 1 of that city.
                province = provinceNames.get(options1);
                city = cityNames.get(options1).get(option2);
                district = districtNames.get(options1).get(option2).get(options3);
                //返回的分别是三个级别的选中位置
                tvSelectPlace.setText(provinceNames.get(options1) + " " + cityNames.get(options1).get(option2) + " " + districtNames.get(options1).get(option2).get(options3));
            }
        });
    }

    protected void parseAreaData() {
        AssetManager asset = getAssets();
        InputStream input;
        try {
            // Reads the bundled region XML with SAX; after parsing, the handler's getDataList
            // returns the provinces with their cities and districts.
            input = asset.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();

            ProvinceXmlHandler pxHandler = new ProvinceXmlHandler();
            parser.parse(input, pxHandler);

            input.close();


            List<ProvinceModel> provinceList = pxHandler.getDataList();
            int provinceListSize = provinceList.size();

            // Flattens the tree into the three parallel lists, adding one city list and one
            // district list per province even when they are empty, so the indexes stay aligned.
            for (int i = 0; i < provinceListSize; i++) {
                provinceNames.add(provinceList.get(i).getName());

                List<CityModel> cityList = provinceList.get(i).getCityList();
                int cityListSize = cityList.size();

                ArrayList<String> cits = new ArrayList<String>();
                ArrayList<ArrayList<String>> arrDistrict = new ArrayList<ArrayList<String>>();

                for (int j = 0; j < cityListSize; j++) {
                    cits.add(cityList.get(j).getName());

                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    int districtListSize = districtList.size();

                    ArrayList<String> arr = new ArrayList<String>();
                    for (int k = 0; k < districtListSize; k++) {
                        arr.add(districtList.get(k).getName());
                    }
                    arrDistrict.add(arr);
                }
                cityNames.add(cits);
                districtNames.add(arrDistrict);
            }
        } catch (Throwable e) {
            // A failure is only logged. The lists keep whatever was added before it, possibly
            // nothing, and the picker is still built from them.
            e.printStackTrace();
        }
    }

}
