/*
 * Shows the charge-complete screen. Its button takes the bill info held by the shared
 * ChargeManager, stamps it with the manager's session id and logs it. It then opens the pile
 * comment screen with that info and closes this screen.
 */
package com.obdavel.xianyidian.module.charge.activity;

import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;
import com.obdavel.xianyidian.module.pilemap.activity.CommentPileActivity;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

@ActivityLayout(R.layout.activity_charging_end)
public class ChargingEndActivity extends BaseActivity {


    @Override
    protected void initTitle() {
        titleBar.setTitle("充电完成");
    }


    @OnClick(R.id.complete_button)
    public void onClick() {

        RecordListModel.BillInfo info = ChargeManager.getInstance().billInfo;
        // This changes the manager's own billInfo object. billInfo must be non-null, or this line
        // throws.
        info.session_id = ChargeManager.getInstance().sessionId;
        Logger.debug("Charge end, start to comment.");
        Logger.dump(info);
        CommentPileActivity.start(activity, info);
        ActivityLauncher.finish(activity);
    }
}
