/*
 * Lets the user type a pile code by hand; the screen is reachable through the route path on the
 * class. An empty field shows the error text. Any other text, even spaces only, since isEmpty does
 * not trim, opens ChargingActivity for that code and closes this screen.
 */
package com.obdavel.xianyidian.module.charge.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

@Route(path = "/yidian/presenter/inputPileCode")
@ActivityLayout(R.layout.activity_charging_code)
public class ChargingInputCodeActivity extends BaseActivity {
    @BindView(R.id.code_edit)
    EditText code_edit;
    @BindView(R.id.error_text)
    TextView error_text;

    @Override
    protected void initTitle() {
        titleBar.setTitle("输入桩编码");
    }


    @OnClick(R.id.submit)
    public void onClick() {
        String pile_code = code_edit.getEditableText().toString();
        if (TextUtils.isEmpty(pile_code)) {
            error_text.setVisibility(View.VISIBLE);
        } else {
            // finish removes this form, so going back from the charging screen does not return to
            // it.
            ChargingActivity.start(this, pile_code);
            finish();
        }
    }
}
