/*
 * Builds the payment-method list for a charging station and shows it in a ListView through
 * PaymentDetailAdapter. The station comes from the StationDetailModel passed in the Intent extras.
 * onCreate sets the layout, binds the views with ButterKnife, then runs initPayments, which parses
 * the station's text fields into PaymentDetail rows.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.PaymentDetail;
import com.obdavel.xianyidian.model.params.StationDetailModel;
import com.obdavel.xianyidian.module.base.YdBaseActivity;
import com.obdavel.xianyidian.module.pilemap.adapter.PaymentDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaymentDetailActivity extends YdBaseActivity {

    @BindView(R.id.payment_listview)
    ListView paymentListview;
    private PaymentDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);
        ButterKnife.bind(this);
        setTitleText("");
        initViews();
        initPayments();
    }

    @Override
    protected boolean isHomeEnabled() {
        return true;
    }

    private void initPayments() {
        StationDetailModel detailModel = (StationDetailModel) getIntent()
                .getExtras().getSerializable("StationDetailModel");
        // pay_model_desc is used when it is non-empty; otherwise the text comes from pay_model, so
        // pay_model must be non-null whenever pay_model_desc is empty.
        String[] items;
        if (!TextUtils.isEmpty(detailModel.pay_model_desc)) {
            items = detailModel.pay_model_desc.split("");
        } else {
            items = detailModel.pay_model.split("");
        }
        List<PaymentDetail> data = new ArrayList<PaymentDetail>();
        for (int i = 0; i < items.length; i++) {
            PaymentDetail pd = new PaymentDetail();
            // Each entry is split again. The first part becomes the row name, and the second part,
            // if present, is split into sub-items. Empty sub-items are dropped, and items stays
            // unset when none remain. An entry whose name is empty produces no row at all.
            String[] strs = items[i].split("");
            if (!TextUtils.isEmpty(strs[0])) {
                pd.name = strs[0];
                if (strs.length > 1 && !TextUtils.isEmpty(strs[1])) {
                    List<String> strList = new ArrayList<String>();

                    String[] strItems = strs[1].split("");
                    for (String str : strItems) {
                        if (!TextUtils.isEmpty(str)) {
                            strList.add(str);
                        }
                    }
                    if (!strList.isEmpty()) {
                        pd.items = strList;
                    }
                }
                data.add(pd);
            }
        }
        // When is_network equals 1, one extra row with no items is appended after all parsed rows,
        // named by the payment_method string resource.
        if (detailModel.is_network == 1) {  // 添加网络付费提示
            PaymentDetail pd = new PaymentDetail();
            pd.name = getString(R.string.payment_method);
            data.add(pd);
        }
        adapter = new PaymentDetailAdapter(this, data);
        paymentListview.setAdapter(adapter);
    }

    private void initViews() {

    }

}
