/*
 * Hosts the home, charge and mine pages as fragments under a bottom bar, keeping the page array,
 * tab array and TAGS in one shared index order. select shows one page and hides the rest, making a
 * page only the first time its tab is chosen. After recreation, pages restored by the fragment
 * manager are found again by tag and the tab index is read back. Key, back, activity-result and
 * login-broadcast events reach the pages through one of two view interfaces. The login receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.module.charge.ChargeFragment;
import com.obdavel.xianyidian.module.pilemap.map.StationMapActivity;
import com.obdavel.xianyidian.presenter.contract.BaseView;
import com.obdavel.xianyidian.presenter.ui.base.BaseFragment;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.presenter.ui.view.fragment.MineFragment;
import com.obdavel.xianyidian.sdk.braodcast.BroadcastHelper;

/**
 * The app's main page: the home, charge and mine pages under a bottom bar of three tabs, and a
 * fourth tab that opens the station map (StationMapActivity).
 * A page is made when its tab is first chosen, and kept (hidden) while another shows.
 * When the user logs in or out, the pages are told (refresh / onLogout).
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Index i means the same page in TAGS, pages and tabs; a tag lets the fragment manager's
     * restored copy be found again after recreation.
     */
    private static final String[] TAGS = {"home", "charge", "mine"};
    private static final String KEY_TAB = "tab";

    private final Fragment[] pages = new Fragment[TAGS.length];
    private TextView[] tabs;
    /**
     * -1 until the first select, so that first call never returns early.
     */
    private int current = -1;

    private final BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as logged out, so every page made so far is told onLogout.
            boolean login = intent.getBooleanExtra(BroadcastHelper.EXTRA_LOGIN, false);
            for (Fragment page : pages) {
                // Only pages whose view has already been created are told.
                if (page instanceof BaseFragment && page.getView() != null) {
                    if (login) {
                        ((BaseFragment) page).refresh();
                    } else {
                        ((BaseFragment) page).onLogout();
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_charge), findViewById(R.id.tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.tab_map).setOnClickListener(this);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < TAGS.length; i++) {
            // After recreation the fragment manager already holds the pages it restored, so they
            // are looked up by tag instead of made again. A restored page implementing either view
            // interface also gets the saved bundle; the contract interface is checked first.
            pages[i] = fm.findFragmentByTag(TAGS[i]);
            if (savedInstanceState != null) {
                if (pages[i] instanceof BaseView) {
                    ((BaseView) pages[i]).restoreState(savedInstanceState);
                } else if (pages[i] instanceof com.obdavel.xianyidian.presenter.view.BaseView) {
                    ((com.obdavel.xianyidian.presenter.view.BaseView) pages[i]).onRestoreData(savedInstanceState);
                }
            }
        }
        // The saved tab comes from onSaveInstanceState; a first start opens the home tab.
        select(savedInstanceState == null ? 0 : savedInstanceState.getInt(KEY_TAB, 0));
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver,
                new IntentFilter(BroadcastHelper.ACTION_LOGIN_STATE));
    }

    private Fragment newPage(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new ChargeFragment();
            default:
                return new MineFragment();
        }
    }

    /** Shows the page of the tab at index, hiding the others. */
    private void select(int index) {
        // Selecting the tab already shown does nothing, so its page is not shown again or told
        // onAttachView a second time.
        if (index == current) {
            return;
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < pages.length; i++) {
            if (i != index && pages[i] != null) {
                t.hide(pages[i]);
            }
        }
        // A page is built and added with its tag only the first time; after that it is shown again
        // with its state kept.
        if (pages[index] == null) {
            pages[index] = newPage(index);
            t.add(R.id.main_container, pages[index], TAGS[index]);
        } else {
            t.show(pages[index]);
        }
        // Committed at once, so the page is in place before onAttachView below, and allowed even
        // after the state was saved.
        t.commitNowAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.tab_selected : R.color.tab_normal));
        }
        if (pages[index] instanceof com.obdavel.xianyidian.presenter.view.BaseView) {
            ((com.obdavel.xianyidian.presenter.view.BaseView) pages[index]).onAttachView();
        }
    }

    @Override
    public void onClick(View v) {
        // The map tab is not in the tabs array, so it opens the map screen and leaves the shown
        // page unchanged.
        if (v.getId() == R.id.tab_map) {
            ActivityLauncher.start(this, new Intent(this, StationMapActivity.class));
        }
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                select(i);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_TAB, current);
    }

    /** Results of screens that a page opened through this activity (e.g. the scanner) go to the pages. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes with none of the upper 16 bits set are passed on, to every page made
        // so far, whichever page opened the screen.
        if ((requestCode & 0xffff0000) == 0) {
            for (Fragment page : pages) {
                if (page != null) {
                    page.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // current is set by select in onCreate, so it is a valid index here. The shown page gets
        // the key first through whichever view interface it implements, and the activity handles
        // the key only if the page doesn't.
        Fragment page = pages[current];
        if (page instanceof BaseView
                && ((BaseView) page).onKeyDown(keyCode, event)) {
            return true;
        }
        if (page instanceof com.obdavel.xianyidian.presenter.view.BaseView
                && ((com.obdavel.xianyidian.presenter.view.BaseView) page).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The shown page may take the back press through either interface; otherwise the
        // activity's own back handling runs.
        Fragment page = pages[current];
        if (page instanceof BaseView
                && ((BaseView) page).isBackHandled()) {
            return;
        }
        if (page instanceof com.obdavel.xianyidian.presenter.view.BaseView
                && ((com.obdavel.xianyidian.presenter.view.BaseView) page).isBackIntercepted()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        // Only pages implementing the contract view interface are released.
        for (Fragment page : pages) {
            if (page instanceof BaseView) {
                ((BaseView) page).release();
            }
        }
        super.onDestroy();
    }
}
