package com.obdavel.xianyidian.presenter.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * A page of the main screen (charge), as the main screen drives it.
 */
public interface BaseView {

    Fragment asFragment();

    /** The page was brought to the front. */
    void onAttachView();

    /** The main screen was recreated from this saved state. */
    void onRestoreData(Bundle data);

    /** True when the page used the back press itself. */
    boolean isBackIntercepted();

    /** A key press, offered to the page first; true when the page used it. */
    boolean onKeyDown(int keyCode, KeyEvent event);

    /** The page has nothing to show. */
    void onDataEmpty();
}
