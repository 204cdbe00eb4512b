/*
 * Pays an unpaid bill as soon as it is built, then reloads the charge record screen and shows a
 * toast. The controller is the listener of its own request.
 */
package com.obdavel.xianyidian.module.pay;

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

    private final ChargeRecordActivity activity;

    public PayOrderController(ChargeRecordActivity activity, RecordListModel.BillInfo bill) {
        this.activity = activity;
        PayBillLoader loader = new PayBillLoader(bill.bill_id);
        loader.setLoadListener(this);
        // The request starts inside the constructor, so building the controller is what pays.
        loader.reload();
    }

    @Override
    public void onLoadEnd(int pageflag, PayBillModel data) {
        // The record list is reloaded before the success toast, so the paid bill's new state
        // shows.
        activity.refresh();
        ToastUtil.show("支付成功");
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // Shows the server's message when there is one, and a generic failure text otherwise.
        ToastUtil.show(TextUtils.isEmpty(errMsg) ? "支付失败" : errMsg);
    }
}
