/*
 * Lets the user edit the nickname. The field is prefilled from UserCache, and the title bar's "完成"
 * action validates the trimmed text and sends it as the "nickname" parameter through
 * Updateuserinfo. On success the name goes into the cached user, an UpdateUserInfoEvent is posted
 * and the screen closes. A failed request only shows a toast and keeps the screen open.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.EmailUtil;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.Updateuserinfo;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@ActivityLayout(layout = R.layout.activity_set_user_name)
public class SetUserNameActivity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;

    @Override
    protected void setupTitle() {
        titleBar.setTitle("修改昵称");
        // The right-hand title text is the only submit trigger on this screen.
        titleBar.setRightText("完成");
        titleBar.setRightTextColor(getResources().getColor(R.color.color17));
        titleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNickName();
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fillNickName();
    }

    /**
     * A missing user or an empty nick leaves the field as laid out, so nothing overwrites its
     * hint.
     */
    private void fillNickName() {
        User user = UserCache.getInstance().getUser();
        if (user != null && !TextUtils.isEmpty(user.nick)) {
            etName.setText(user.nick);
        }
    }

    private void submitNickName() {
        // Trimming first means input made only of whitespace counts as empty and is rejected
        // before the format check.
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtil.show("昵称不能为空");
            return;
        } else if (!EmailUtil.isValidNickName(etName.getText().toString().trim())) {
            ToastUtil.show("昵称格式不对或长度超出12个汉字和24个英文");
            return;
        } else {
            // Shown before the request and hidden in both callbacks, so a submit ends with the
            // dialog closed on success or failure.
            showLoadingDialog("正在提交...", false, null);
            Updateuserinfo updateuser = new Updateuserinfo();
            updateuser.addRequestParams("nickname", etName.getText().toString().trim());
            updateuser.load(new LoaderListener<BaseData>() {
                @Override
                public void onLoadEnd(int pageflag, BaseData model) {
                    hideLoadingDialog();
                    ToastUtil.show("提交成功");
                    // The cache is updated with the submitted text instead of being re-fetched.
                    // The event then lets other screens pick up the new name.
                    // Without a cached user (logged out meanwhile) there is nothing to update.
                    User user = UserCache.getInstance().getUser();
                    if (user != null) {
                        user.nick = etName.getText().toString().trim();
                        UserCache.getInstance().setUser(user);
                    }
                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                    ActivityLauncher.finish(context);
                }

                @Override
                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    // The edit text keeps its content on failure, so pressing "完成" again resends
                    // the same name.
                    hideLoadingDialog();
                    ToastUtil.show("提交失败");
                }
            });
        }
    }
}
