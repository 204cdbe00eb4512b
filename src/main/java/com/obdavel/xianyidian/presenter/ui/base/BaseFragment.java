package com.obdavel.xianyidian.presenter.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import butterknife.ButterKnife;

/**
 * The base of the app's fragments: inflates the ActivityLayout layout and binds its views, then runs
 * onInitView and initData. The main page calls refresh and onLogout when the login state changes.
 */
public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = BaseActivity.layoutOf(getClass());
        if (layout == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitView(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void onInitView(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /** The user logged in, or the page should show fresh data. */
    public void refresh() {
    }

    /** The user logged out. */
    public void onLogout() {
    }

    /** True when a user is logged in; otherwise opens the login screen. */
    public boolean checkLogin() {
        if (UserCache.getInstance().isLogined()) {
            return true;
        }
        LoginNavigator.toLogin(getActivity());
        return false;
    }

    public void showToast(String msg) {
        ToastUtil.show(msg);
    }
}
