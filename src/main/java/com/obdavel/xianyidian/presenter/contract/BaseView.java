package com.obdavel.xianyidian.presenter.contract;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * A page of the main screen (home, mine), as the main screen drives it.
 */
public interface BaseView {

    /** A key press, offered to the page first; true when the page used it. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /** True when the page used the back press itself. */
    boolean isBackHandled();

    /** The main screen was recreated from this saved state. */
    void restoreState(Bundle data);

    /** The main screen is closing. */
    void release();

    Fragment asFragment();
}
