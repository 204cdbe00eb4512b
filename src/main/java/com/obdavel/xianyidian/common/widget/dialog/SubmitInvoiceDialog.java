/*
 * Builds its layout in code: a vertical column holding one text view, which setInvoiceInfo fills,
 * and a confirm button. Pressing the button closes the dialog, then calls the submit listener if
 * one has been set. The info and the listener may be set in either order before the press.
 */
package com.obdavel.xianyidian.common.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavel.xianyidian.common.util.MoneyFormat;

/**
 * Shows the invoice about to be requested, with the postage rule, and asks to confirm it.
 */
public class SubmitInvoiceDialog extends Dialog {

    public interface OnSubmitListener {
        void onSubmit();
    }

    private final TextView infoView;
    private OnSubmitListener listener;

    public SubmitInvoiceDialog(Activity activity) {
        super(activity);
        setTitle("确认开票信息");
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 16, 32, 16);
        infoView = new TextView(activity);
        column.addView(infoView);
        Button confirm = new Button(activity);
        confirm.setText("确认提交");
        // dismiss runs first, so the dialog closes even when no listener is set.
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSubmit();
            }
        });
        column.addView(confirm);
        setContentView(column);
    }

    /** Amounts in yuan: the postage is free from postmoney on. */
    public void setInvoiceInfo(String company, String taxNum, String receiver, String telephone, String province,
                               String city, String district, String address, float totalPrice, int postage, int postmoney) {
        // A null or empty company shows as a personal invoice. For postage with postage 10 and
        // postmoney 99, a total of 120 shows free postage and a total of 50 shows "10元（满99元包邮）"; a
        // total exactly equal to postmoney also counts as free.
        infoView.setText("发票抬头：" + (company == null || company.isEmpty() ? "个人" : company)
                + "\n税号：" + taxNum
                + "\n收件人：" + receiver + "  " + telephone
                + "\n地址：" + province + " " + city + " " + district + " " + address
                + "\n开票金额：" + MoneyFormat.format(totalPrice) + "元"
                + "\n邮费：" + (totalPrice >= postmoney ? "包邮" : postage + "元（满" + postmoney + "元包邮）"));
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }
}
