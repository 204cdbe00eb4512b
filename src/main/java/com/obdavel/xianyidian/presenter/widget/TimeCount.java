package com.obdavel.xianyidian.presenter.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * The 60-second wait before a new SMS code may be asked for: the bound button is disabled and shows
 * the seconds left, and is enabled again when the time is up or the countdown is cancelled.
 */
public class TimeCount extends CountDownTimer {

    private Button button;

    public TimeCount(Context context) {
        super(60000, 1000);
    }

    public void bindButton(Button button) {
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (button != null) {
            button.setEnabled(false);
            button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
        }
    }

    @Override
    public void onFinish() {
        if (button != null) {
            button.setEnabled(true);
            button.setText("重新发送");
        }
    }

    /** Stops the countdown and gives the button back at once. */
    public void onCancel() {
        cancel();
        onFinish();
    }
}
