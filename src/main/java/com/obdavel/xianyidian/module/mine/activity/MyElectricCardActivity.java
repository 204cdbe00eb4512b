/*
 * Lets the user view and change the electric card number stored on the cached user. The field is
 * prefilled from the user's cardCode. Submit rejects an empty or CarNumberUtil-invalid entry and
 * otherwise sends the number through the MergeCard loader. On success it writes the field's text
 * into the cached user, posts UpdateUserInfoEvent for subscribed screens and closes the activity,
 * while a failure shows the server's message.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.CarNumberUtil;
import com.obdavel.common.lib.util.StringUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.MergeCard;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@ActivityLayout(R.layout.activity_my_electric_card)
public class MyElectricCardActivity extends BaseActivity {

    @BindView(R.id.edt_electric_card)
    EditText edtElectricCard;
    @BindView(R.id.btn_electric_card_submit)
    Button btnElectricCardSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyElectricCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.mine_electric_card);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loadCardCode();
    }

    private void loadCardCode() {
        User user = UserCache.getInstance().getUser();
        // A null user or an empty cardCode leaves the field as laid out.
        if (user != null && !TextUtils.isEmpty(user.cardCode)) {
            edtElectricCard.setText(user.cardCode);
        }
    }

    @OnClick(R.id.btn_electric_card_submit)
    public void onViewClicked() {
        // The value is trimmed, so an entry of only spaces takes the empty branch.
        String cardNum = edtElectricCard.getText().toString().trim();
        if (StringUtil.isEmpty(cardNum)) {
            ToastUtil.show("请填写电卡卡号");
        } else {
            // Only entries accepted by CarNumberUtil.isValid reach the server.
            if (CarNumberUtil.isValid(cardNum)) {
                mergeCard(cardNum);
            } else {
                ToastUtil.show("电卡卡号错误");
            }
        }
    }

    private void mergeCard(String cardNum) {
        MergeCard loader = new MergeCard(cardNum);
        loader.setLoadListener(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                onMergeSuccess(pageflag, (BaseData) data);
            }

            private void onMergeSuccess(int pageflag, BaseData model) {
                User user = UserCache.getInstance().getUser();
                // The field is read again here rather than reusing cardNum, so the cache stores
                // whatever the field holds when the response arrives.
                user.cardCode = edtElectricCard.getText().toString().trim();
                UserCache.getInstance().setUser(user);
                // The event lets MyBalanceActivity, and any other subscriber, redraw from the
                // updated cache.
                EventBus.getDefault().post(new UpdateUserInfoEvent());
                ActivityLauncher.finish(activity);
                ToastUtil.show("修改成功");
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // The server's message is shown as it was sent, and the screen stays open with the
                // entry kept for another attempt.
                ToastUtil.show(errMsg);
            }
        });
        loader.reload();
    }
}
