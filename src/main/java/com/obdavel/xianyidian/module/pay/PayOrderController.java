package com.obdavel.xianyidian.module.pay;

import android.app.Activity;
import android.text.TextUtils;

import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PayBillLoader;
import com.obdavel.xianyidian.model.params.PayBillModel;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

/**
 * Pays an unpaid charge bill again, from the account balance; the record list reloads after it.
 */
public class PayOrderController implements LoaderListener<PayBillModel> {

    public PayOrderController(Activity activity, RecordListModel.BillInfo bill) {
        PayBillLoader loader = new PayBillLoader(bill.bill_id);
        loader.setLoadListener(this);
        loader.reload();
    }

    @Override
    public void onLoadEnd(int pageflag, PayBillModel data) {
        ChargeRecordActivity.needRefresh = true;
        ToastUtil.show("支付成功");
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        ToastUtil.show(TextUtils.isEmpty(errMsg) ? "支付失败" : errMsg);
    }
}
