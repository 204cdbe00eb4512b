package com.obdavel.xianyidian.module.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.ui.base.LoadingLayout;

/**
 * The base of the screens that set their own layout. The title shows in the action bar.
 * A screen that needs a user sends a logged-out user to the login screen and closes.
 */
public class YdBaseActivity extends FragmentActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(isHomeEnabled());
        }
        if (isLoginRequired() && !UserCache.getInstance().isLogined()) {
            LoginNavigator.toLogin(this);
            finish();
        }
    }

    protected boolean isHomeEnabled() {
        return true;
    }

    protected boolean isLoginRequired() {
        return false;
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    /** The loading and error state shown in place of the container's content. */
    public LoadingLayout getStateView(ViewGroup container) {
        return LoadingLayout.of(container);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
