package com.obdavel.xianyidian.module.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.PileChargingData;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;

/**
 * The Charge tab's panel for a running charge: the battery level, the station and its operator,
 * and entry_button to open the charging screen.
 */
public class ChargeEntryView extends LinearLayout {

    private ProgressBar progressBar;
    private TextView carrierText;

    public ChargeEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        progressBar = findViewById(R.id.entry_progress);
        carrierText = findViewById(R.id.entry_carrier);
    }

    /** Shows the running session's last figures. */
    public void refresh() {
        PileChargingData data = ChargeManager.getInstance().chargingData;
        if (data != null) {
            setProgress(data.soc / 100F);
            if (data.ruleInfo != null) {
                setCarrierInfo(data.ruleInfo.carr_id, data.ruleInfo.carr_name, data.ruleInfo.site_name);
            }
        }
    }

    /** progress runs from 0 to 1. */
    public void setProgress(float progress) {
        progressBar.setProgress(Math.round(progress * progressBar.getMax()));
    }

    public void setCarrierInfo(int carrId, String carrName, String siteName) {
        carrierText.setText(siteName + "  " + carrName);
    }
}
