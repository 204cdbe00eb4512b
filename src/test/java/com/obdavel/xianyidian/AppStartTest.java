/*
 * Starts the main screen under Robolectric and clicks each bottom tab in turn. After each click it
 * checks that the tagged fragment is of the right type and visible, and that the page before it is
 * no longer visible.
 */
package com.obdavel.xianyidian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.obdavel.xianyidian.module.charge.ChargeFragment;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.presenter.ui.view.fragment.MineFragment;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The app starts on its main page, and the three tabs switch between the pages. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        TestBackend.get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment home = fm.findFragmentByTag("home");
        assertTrue(home instanceof HomeFragment && home.isVisible());

        main.findViewById(R.id.tab_charge).performClick();
        // The fragment change from the tab click is committed on the main looper, so the looper
        // must run before the tags are looked up.
        ShadowLooper.idleMainLooper();
        assertTrue(fm.findFragmentByTag("charge") instanceof ChargeFragment);
        assertTrue(fm.findFragmentByTag("charge").isVisible());
        assertFalse(home.isVisible());

        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(fm.findFragmentByTag("mine") instanceof MineFragment);
        assertTrue(fm.findFragmentByTag("mine").isVisible());
        // The charge page is still found by its tag after the switch; it is only no longer
        // visible.
        assertFalse(fm.findFragmentByTag("charge").isVisible());

        main.findViewById(R.id.tab_home).performClick();
        ShadowLooper.idleMainLooper();
        // Going back to the home tab shows the very same fragment instance, not a newly created
        // one.
        assertSame(home, fm.findFragmentByTag("home"));
        assertTrue(home.isVisible());
        assertFalse(fm.findFragmentByTag("mine").isVisible());
    }
}
