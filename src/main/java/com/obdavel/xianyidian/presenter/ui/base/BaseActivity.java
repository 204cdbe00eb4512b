/*
 * Sets up each screen from its class's ActivityLayout annotation, which layoutOf finds and
 * BaseFragment also uses. When the layout holds no TitleBarView with id titleBar, the content is
 * wrapped in a column under a newly made bar. Views are bound before the no-op hooks run, so
 * subclasses can use bound views in any hook. It also offers toasts, at most one loading dialog
 * and a login check.
 */
package com.obdavel.xianyidian.presenter.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.widget.TitleBarView;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import butterknife.ButterKnife;

/**
 * The base of the app's screens. onCreate sets the {@link ActivityLayout} layout, puts the title bar
 * above it (or takes the layout's own R.id.titleBar), binds the views, and then runs the hooks that
 * subclasses override: first the extras, then the title, then the views and data.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * titleView is the same object as titleBar; both are null when no title bar was found or made.
     */
    protected TitleBarView titleBar;
    protected TitleBarView titleView;
    /**
     * All four context fields and activity point at this activity, assigned before any hook runs.
     */
    protected Context mContext;
    protected Context context;
    protected Context baseContext;
    protected FragmentActivity activity;

    /**
     * Kept so that at most one loading dialog is open and so that it can be dismissed later.
     */
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = context = baseContext = activity = this;
        // With no annotation the layout is 0: no content is set and no title bar is made, so the
        // subclass sets its own content.
        int layout = layoutOf(getClass());
        if (layout != 0) {
            setContentView(layout);
            setupTitleBarView();
        }
        // Binding comes after setContentView, so ButterKnife finds the inflated views.
        ButterKnife.bind(this);

        readExtras(savedInstanceState);
        readIntentExtras(savedInstanceState);
        readIntentData(savedInstanceState);
        readArguments(savedInstanceState);
        parseIntent(savedInstanceState);

        setupTitle();
        initTitle();
        initTitleBar();
        setupTitleBar();

        initView(savedInstanceState);
        init(savedInstanceState);
        initContent(savedInstanceState);
        initData(savedInstanceState);
        setupViews(savedInstanceState);
        afterCreate(savedInstanceState);
    }

    /** The layout named by the class's (or a superclass's) ActivityLayout, whichever element holds it. */
    public static int layoutOf(Class<?> cls) {
        // Walks from the class up through its superclasses, so the nearest annotated class wins;
        // within it value wins over layoutId, and layoutId over layout. Example:
        // @ActivityLayout(layoutId = X) with value 0 gives X.
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            ActivityLayout a = c.getAnnotation(ActivityLayout.class);
            if (a != null) {
                return a.value() != 0 ? a.value() : a.layoutId() != 0 ? a.layoutId() : a.layout();
            }
        }
        return 0;
    }

    private void setupTitleBarView() {
        View own = findViewById(R.id.titleBar);
        if (own instanceof TitleBarView) {
            titleBar = (TitleBarView) own;
        } else if (hasToolbar() && isToolbarEnabled()) {
            ViewGroup content = findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            // The layout's root is moved, not copied, into a vertical column under the new bar;
            // weight 1 with zero height lets it fill whatever height the bar leaves.
            content.removeView(root);
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            titleBar = new TitleBarView(this);
            // The new bar gets the id titleBar, so findViewById(R.id.titleBar) finds it just as it
            // would one from the layout.
            titleBar.setId(R.id.titleBar);
            column.addView(titleBar, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            column.addView(root, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            content.addView(column);
        }
        titleView = titleBar;
        if (titleBar != null) {
            // The back button shows only when all three hooks return true.
            titleBar.setBackVisible(isBackEnabled() && shouldShowBack() && isNavigationEnabled());
            // The platform action bar is hidden, so only this title bar shows.
            if (getActionBar() != null) {
                getActionBar().hide();
            }
        }
    }

    // whether the title bar shows, and its back button
    protected boolean hasToolbar() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isBackEnabled() {
        return true;
    }

    protected boolean shouldShowBack() {
        return true;
    }

    protected boolean isNavigationEnabled() {
        return true;
    }

    // 1. the extras
    protected void readExtras(Bundle savedInstanceState) {
    }

    protected void readIntentExtras(Bundle savedInstanceState) {
    }

    protected void readIntentData(Bundle savedInstanceState) {
    }

    protected void readArguments(Bundle savedInstanceState) {
    }

    protected void parseIntent(Bundle savedInstanceState) {
    }

    // 2. the title
    protected void setupTitle() {
    }

    protected void initTitle() {
    }

    protected void initTitleBar() {
    }

    protected void setupTitleBar() {
    }

    // 3. the views and data
    protected void initView(Bundle savedInstanceState) {
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initContent(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setupViews(Bundle savedInstanceState) {
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void showPermissionDenied(String msg) {
        showToast(msg);
    }

    /** Tells of a failed request: what failed, then the server's message. */
    public void showLoadError(String what, int errCode, String errMsg) {
        // Example: what "Load failed" with errMsg "timeout" gives "Load failed: timeout"; a null
        // or empty errMsg shows what alone.
        showToast(errMsg == null || errMsg.isEmpty() ? what : what + ": " + errMsg);
    }

    /** True when a user is logged in; otherwise opens the login screen. */
    public boolean checkLogin() {
        if (UserCache.getInstance().isLogined()) {
            return true;
        }
        // A false return means the login screen has already been started.
        LoginNavigator.toLogin(this);
        return false;
    }

    public void showLoading(String msg, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        // Closing any open dialog first keeps only one on screen; the new one is indeterminate.
        hideLoading();
        loadingDialog = ProgressDialog.show(this, null, msg, true, cancelable, onCancel);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener onCancel) {
        showLoading(msg, cancelable, onCancel);
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** The loading and error state shown in place of the container's content. */
    public LoadingLayout loadingLayout(ViewGroup container) {
        return LoadingLayout.of(container);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the activity still exists, which avoids a leaked window.
        hideLoading();
        super.onDestroy();
    }
}
