/*
 * Checks the home page of MainActivity against the backend's home data: the service grid and the
 * screens its entries open, the third-party tools, the two news strips and the science knowledge
 * banners. home() idles the main looper briefly and finds HomeFragment's view, serviceGrid()
 * checks the two headings around the grid row of the home RecyclerView, and firstTitle() reads the
 * top row of a news strip. Offline cases point the yd.base.url property at the backend's base URL
 * plus /offline and restore it in finally. Tests that edit HomeApi's news or banners lists change
 * the backend's data in place.
 */
package com.obdavel.xianyidian.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavel.common.lib.util.ClickUtil;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.NewsListActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ScienceKnowledgeActivity;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.HomeApi;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp") // the home list with its three service rows fits on the screen
public class HomeTest {

    /**
     * Prefix joined to the relative class names below to give full activity names.
     */
    private static final String PKG = "com.obdavel.xianyidian.";

    private static View home(FragmentActivity activity) {
        // Lets posted fragment work run before the fragments are searched; if no HomeFragment is
        // attached, the test fails here.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no home page");
    }

    private static Intent next(FragmentActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ViewGroup serviceGrid(View home) {
        RecyclerView list = home.findViewById(R.id.recycler);
        // Row 1 and row 3 must be the two section headings, which places the grid itself at row 2.
        assertEquals("便捷服务", ((TextView) list.getLayoutManager().findViewByPosition(1)).getText());
        assertEquals("第三方服务", ((TextView) list.getLayoutManager().findViewByPosition(3)).getText());
        return (ViewGroup) list.getLayoutManager().findViewByPosition(2);
    }

    @Test
    public void serviceGridOpensItsScreensAndKeepsItsEntriesOnRecreation() {
        // Called only so the backend exists before MainActivity starts loading.
        TestBackend.get();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup grid = serviceGrid(home(main.get()));
        // In grid order: the child at index i must start screens[i]; index 5 is the science
        // knowledge screen used in a later test.
        String[] screens = {"module.mine.activity.RechargeActivity", "module.mine.activity.MyFavorActivity",
                "presenter.ui.view.activity.ChargeRecordActivity", "module.mine.message.MessageActivity",
                "module.mine.activity.CustomerServiceActivity", "presenter.ui.view.activity.ScienceKnowledgeActivity",
                "presenter.ui.view.activity.RoutePlanActivity"};
        assertEquals(screens.length, grid.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).performClick();
            assertEquals(PKG + screens[i], next(main.get()).getComponent().getClassName());
        }
        // After recreate, the new home page must show the same seven entries.
        main.recreate();
        assertEquals(screens.length, serviceGrid(home(main.get())).getChildCount());
    }

    @Test
    public void thirdToolsOpenTheirLinkAndFallBackToTheCache() {
        String base = TestBackend.get().baseUrl();
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView tools = home(main).findViewById(R.id.third_party_recycler);
        // The backend lists two tools; the wait covers their asynchronous load.
        TestBackend.waitFor(() -> tools.getChildCount() == 2);
        // The first isFastDoubleClick call records a click time, and each SystemClock.sleep(1000)
        // moves Robolectric's clock on before a tap so the tap is not taken as a fast double
        // click.
        ClickUtil.isFastDoubleClick();
        SystemClock.sleep(1000);
        tools.getChildAt(1).performClick(); // no link
        assertNull(next(main));
        SystemClock.sleep(1000);
        // The first tool opens ThirdPayH5Activity with its link in webUrl.
        tools.getChildAt(0).performClick();
        Intent web = next(main);
        assertEquals(PKG + "module.mine.activity.ThirdPayH5Activity", web.getComponent().getClassName());
        assertEquals("http://tools.example/violation", web.getStringExtra("webUrl"));

        // With the backend unreachable, a new home page must still show both tools from what the
        // first page stored.
        System.setProperty("yd.base.url", base + "/offline");
        try {
            RecyclerView cached = home(Robolectric.buildActivity(MainActivity.class).setup().get())
                    .findViewById(R.id.third_party_recycler);
            TestBackend.waitFor(() -> cached.getChildCount() == 2);
        } finally {
            System.setProperty("yd.base.url", base);
        }
    }

    private static String firstTitle(View strip) {
        RecyclerView news = strip.findViewById(R.id.view_news_recycler);
        // Null when the strip's list is hidden or has no first row yet, so a wait on it simply
        // keeps waiting.
        View row = news.getVisibility() == View.VISIBLE ? news.getLayoutManager().findViewByPosition(0) : null;
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_news_title)).getText().toString();
    }

    @Test
    public void newsStripsShowTheServersNewsFromTheFirstStartAndDragOpensTheFullList() {
        // The backend's own list; entries added to it are served on the next request.
        List<Map<String, Object>> news = TestBackend.get().area(HomeApi.class).news;
        View home = home(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Both strips fill on the first start, each with the first item of its kind from the
        // backend list.
        TestBackend.waitFor(() -> "新能源汽车充电设施建设指导意见发布".equals(firstTitle(home.findViewById(R.id.news_policy)))
                && "一季度充电桩保有量持续增长".equals(firstTitle(home.findViewById(R.id.news_industry))));

        // A copy of the fourth news item with a new title, placed first in the list; it is
        // expected at the top of the industry strip.
        Map<String, Object> added = new HashMap<>(news.get(3));
        added.put("title", "换电站试点扩大");
        news.add(0, added); // shows on the next start
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View policy = home(main).findViewById(R.id.news_policy);
        TestBackend.waitFor(() -> "换电站试点扩大".equals(firstTitle(home(main).findViewById(R.id.news_industry))));
        RecyclerView policyNews = policy.findViewById(R.id.view_news_recycler);
        // The policy strip holds three items and is scrolled to its last one before the drag.
        assertEquals(3, policyNews.getAdapter().getItemCount());
        policyNews.scrollToPosition(2);
        ShadowLooper.idleMainLooper();

        View drag = policy.findViewById(R.id.drag_container);
        // A leftward drag of 200 px across the middle of drag_container: down at x 300, moves to
        // 250 and 100, and up at 100, with 10 ms between events.
        long t = SystemClock.uptimeMillis();
        float y = drag.getHeight() / 2f;
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        drag.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        Intent full = next(main);
        assertEquals(NewsListActivity.class.getName(), full.getComponent().getClassName());

        FragmentActivity list = Robolectric.buildActivity(NewsListActivity.class, full).setup().get();
        RecyclerView policyList = list.findViewById(R.id.recycler_policy);
        RecyclerView industryList = list.findViewById(R.id.recycler_industry);
        // The full list shows three items of each kind.
        TestBackend.waitFor(() -> policyList.getAdapter().getItemCount() == 3
                && industryList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aNewsStripThatGotNothingAsksTheServerAgainOnATap() {
        String base = TestBackend.get().baseUrl();
        System.setProperty("yd.base.url", base + "/offline");
        View policy;
        try {
            policy = home(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.news_policy);
            // Loaded while the backend is offline, the policy strip shows its empty view.
            TestBackend.waitFor(() -> policy.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
            // The failed requests are allowed to finish before the URL is restored, so none of
            // them is answered after the backend is back.
            TestBackend.waitForAnswers();
        } finally {
            System.setProperty("yd.base.url", base);
        }
        // Tapping the empty view loads again, this time from the reachable backend.
        policy.findViewById(R.id.empty_view).performClick();
        TestBackend.waitFor(() -> "新能源汽车充电设施建设指导意见发布".equals(firstTitle(policy)));
    }

    @Test
    public void scienceKnowledgeShowsBannersOrTheEmptyView() {
        List<Map<String, Object>> banners = TestBackend.get().area(HomeApi.class).banners;
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 5 of the grid is the science knowledge entry.
        serviceGrid(home(main)).getChildAt(5).performClick();
        Intent intent = next(main);
        FragmentActivity science = Robolectric.buildActivity(ScienceKnowledgeActivity.class, intent).setup().get();
        RecyclerView list = science.findViewById(R.id.recycler);
        // The backend serves two banners, so the list has two children and the empty view stays
        // hidden.
        TestBackend.waitFor(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, science.findViewById(R.id.empty_view).getVisibility());

        List<Map<String, Object>> saved = new ArrayList<>(banners);
        // The shared backend list is emptied and put back in finally, so later tests still see the
        // banners; with none, the screen shows its empty view.
        banners.clear();
        try {
            FragmentActivity empty = Robolectric.buildActivity(ScienceKnowledgeActivity.class, intent).setup().get();
            TestBackend.waitFor(() -> empty.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        } finally {
            banners.addAll(saved);
        }
    }
}
