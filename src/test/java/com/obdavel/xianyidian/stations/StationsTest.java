/*
 * Covers station browsing under Robolectric against TestBackend, starting each flow from
 * MainActivity. The flows are the station map list, station detail, adding and removing
 * favourites, the price, payment, phone and navigation actions, and pile states before and during
 * a charge. They also include publishing a comment that then shows under the user's comments.
 * Helpers build each next screen from the Intent the previous one launched, asserting its target
 * class first, and wait on TestBackend until lists hold the expected rows. Favourites can be
 * seeded through StationCancelcollect before the screens open; a new user is logged in before each
 * test, and UserCache is cleared after.
 */
package com.obdavel.xianyidian.stations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.StationCancelcollect;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.charge.activity.ChargingActivity;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;
import com.obdavel.xianyidian.module.mine.activity.MyCommentActivity;
import com.obdavel.xianyidian.module.mine.activity.MyFavorActivity;
import com.obdavel.xianyidian.module.pilemap.activity.CommentPileActivity;
import com.obdavel.xianyidian.module.pilemap.map.ElecPriceDetailActivity;
import com.obdavel.xianyidian.module.pilemap.map.PaymentDetailActivity;
import com.obdavel.xianyidian.module.pilemap.map.PileStateActivity;
import com.obdavel.xianyidian.module.pilemap.map.StationActivity;
import com.obdavel.xianyidian.module.pilemap.map.StationMapActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.fragment.HomeFragment;
import com.obdavel.xianyidian.sdk.widget.StarView;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The station map, favourites, station detail, pile states and comments, from the app's start (MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

    @Before
    public void logIn() {
        // Logs in a new user before each test, so the counts asserted below start from that user's
        // own data.
        TestBackend.logInNewUser();
    }

    @After
    public void logOut() {
        // UserCache is shared process-wide; clearing it stops the login, and the userType change
        // one test saves into it, from leaking into later tests.
        UserCache.getInstance().clear();
    }

    /** The user's favourites (added as the detail adds them), opened from Home's grid entry 16. */
    private static MyFavorActivity favourites(String... stationIds) {
        // Each id is favourited through StationCancelcollect with flag 1, one call at a time.
        for (String id : stationIds) {
            // A fresh list per id records which callback fired; the wait below ends on either
            // success or error.
            List<Boolean> done = new ArrayList<>();
            new StationCancelcollect(id, 1).load(new LoaderListener<BaseData>() {
                public void onLoadEnd(int pageflag, BaseData data) {
                    done.add(true);
                }

                public void onLoadError(int pageflag, int errCode, String errMsg) {
                    done.add(false);
                }
            });
            TestBackend.waitFor(() -> !done.isEmpty());
        }
        // Expects one favourite row per id, so the ids given are expected to be distinct.
        return favourites(Robolectric.buildActivity(MainActivity.class).setup().get(), stationIds.length);
    }

    /** My favourites, opened from Home's grid entry 16, once it lists count stations. */
    private static MyFavorActivity favourites(MainActivity main, int count) {
        // Lets the main screen settle before Home's recycler is searched.
        ShadowLooper.idleMainLooper();
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the HomeFragment among the fragments; if there were several, the
            // last one wins.
            home = f instanceof HomeFragment ? f.getView() : home;
        }
        RecyclerView list = home.findViewById(R.id.recycler);
        ((ViewGroup) list.getLayoutManager().findViewByPosition(2)).getChildAt(1).performClick();
        MyFavorActivity favor = start(main, MyFavorActivity.class);
        // Waits until the list holds count rows, which can be 0 for an empty list.
        TestBackend.waitFor(() -> rows(favor).getCount() == count);
        return favor;
    }

    private static ListView rows(Activity a) {
        return a.findViewById(R.id.listview);
    }

    private static <T extends Activity> T start(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Pops the next launch and fails the test if it targets another screen, then builds that
        // screen through setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row's station (on favourites or the map) and waits for its detail. */
    private static StationActivity station(Activity from, int row) {
        ListView list = rows(from);
        // Clicks the attached child at index row, which matches the adapter position only while
        // the list is scrolled to the top.
        list.performItemClick(list.getChildAt(row), row, row);
        StationActivity station = start(from, StationActivity.class);
        // The detail counts as loaded once its station-name view can be found.
        TestBackend.waitFor(() -> station.findViewById(R.id.tv_pile_name) != null);
        return station;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs posted work so the click's effects can be checked right away.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aStationFoundOnTheMapIsFavouritedAndListed() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_map);
        StationMapActivity map = start(main, StationMapActivity.class);
        // The map's list is ready when it has two children; child 1 shows name and address on two
        // lines.
        TestBackend.waitFor(() -> rows(map).getChildCount() == 2);
        assertEquals("易电会展站\n西安市曲江新区会展中心东侧", ((TextView) rows(map).getChildAt(1)).getText().toString());
        StationActivity station = station(map, 1);
        assertEquals("易电会展站", text(station, R.id.tv_pile_name));
        // Toggles the favourite; the label switching to 已收藏 shows that the request finished.
        click(station, R.id.tv_favorited);
        TestBackend.waitFor(() -> "已收藏".equals(text(station, R.id.tv_favorited)));
        // Favourites opened from the same main screen list the newly favourited station.
        ListView list = rows(favourites(main, 1));
        assertEquals("易电会展站", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void aFavouriteOpensItsStationDetail() {
        // Station 2 is seeded as a favourite and opened from the favourites list.
        StationActivity station = station(favourites("2"), 0);
        assertEquals("易电会展站", text(station, R.id.tv_pile_name));
        assertEquals("易电会展站", text(station, R.id.tv_detail));
        assertEquals("易电运营", text(station, R.id.tv_operator));
        assertEquals("已收藏", text(station, R.id.tv_favorited));
        assertEquals("电费1.20元/度 服务费0.60元/度", text(station, R.id.tv_electrovalence_val));
        assertEquals("029-88880002", text(station, R.id.tv_call_phone));
        // The star rating must read 4 within 0.01.
        assertEquals(4.0f, ((StarView) station.findViewById(R.id.pile_detail_pile_star)).getScore(), 0.01);
        // The gallery holds one image view.
        assertEquals(1, ((ViewGroup) station.findViewById(R.id.banner_gallery_view)).getChildCount());
        click(station, R.id.backImage);
        // Back finishes the detail screen.
        assertTrue(station.isFinishing());
    }

    @Test
    public void theDetailsActionsOpenTheirScreensAndPileStatesFollowACharge() {
        StationActivity station = station(favourites("2"), 0);
        click(station, R.id.demo_station_ele_detail);
        // The price detail gets the price list as a serializable extra; this station has one
        // entry.
        assertEquals(1, ((List<?>) start(station, ElecPriceDetailActivity.class).getIntent()
                .getSerializableExtra("list")).size());
        click(station, R.id.tv_payment_val);
        ListView payments = start(station, PaymentDetailActivity.class).findViewById(R.id.payment_listview);
        // Payment methods fill a list whose last row is read through android.R.id.text1.
        assertEquals("支持网络支付", ((TextView) payments.getAdapter()
                .getView(payments.getCount() - 1, null, payments).findViewById(android.R.id.text1)).getText());
        click(station, R.id.tv_call_phone);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The phone button first asks for confirmation, and its positive button leads to a dial
        // Intent rather than a direct call.
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(station).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:029-88880002", call.getDataString());
        click(station, R.id.tv_daohang);
        // Navigation starts a geo: Intent whose coordinates begin 34.199,108.961.
        assertTrue(shadowOf(station).getNextStartedActivity().getDataString().startsWith("geo:34.199,108.961"));
        click(station, R.id.tv_pubish_comment);
        start(station, CommentPileActivity.class);

        click(station, R.id.pile_state_layout);
        PileStateActivity piles = start(station, PileStateActivity.class);
        // The station has three piles; row 0 starts idle and row 2 offline.
        TestBackend.waitFor(() -> rows(piles).getCount() == 3);
        assertEquals("空闲", pileState(piles, 0));
        assertEquals("离线", pileState(piles, 2));

        // scan to charge: the scanned pile's charging screen, then the pile shows in use
        User user = UserCache.getInstance().getUser();
        // The scan path is run with userType 1, saved back to UserCache so the app reads the
        // changed user.
        user.userType = 1;
        UserCache.getInstance().setUser(user);
        // Granting the camera permission lets the scan button start the scanner without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(station, R.id.tv_scan);
        Intent scan = shadowOf(station).getNextStartedActivityForResult().intent;
        // The scanner's result is delivered by hand, with the scanned pile code under result_qr.
        shadowOf(station).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_qr", "2001"));
        ChargingActivity charging = start(station, ChargingActivity.class);
        // The charge button is usable only once the pile has loaded.
        TestBackend.waitFor(() -> charging.findViewById(R.id.btn_charge).isEnabled());
        click(charging, R.id.btn_charge);
        // Waits until ChargeManager reports charging before checking the pile list again.
        TestBackend.waitFor(() -> ChargeManager.getInstance().charging);
        // try/finally stops and resets the singleton ChargeManager even when the assertion fails,
        // so no charge outlives this test.
        try {
            click(station, R.id.pile_state_layout);
            PileStateActivity after = start(station, PileStateActivity.class);
            TestBackend.waitFor(() -> rows(after).getCount() == 3);
            // Row 0 now shows 充电中 instead of 空闲.
            assertEquals("充电中", pileState(after, 0));
        } finally {
            ChargeManager.getInstance().stopCharge();
            // The stop completes later, so reset waits until stopping clears.
            TestBackend.waitFor(() -> !ChargeManager.getInstance().stopping);
            ChargeManager.getInstance().reset();
        }
    }

    private static String pileState(PileStateActivity piles, int row) {
        ListView list = rows(piles);
        // Builds a fresh row view from the adapter, so any row can be read whether or not it is on
        // screen.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_pile_state))
                .getText().toString();
    }

    @Test
    public void favouritesAreRemovedFromTheListAndFollowTheDetail() {
        // Two favourites are seeded; the first row's delete icon opens a dialog whose first option
        // confirms.
        MyFavorActivity favor = favourites("1", "2");
        ListView list = rows(favor);
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_img_delete).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestBackend.waitFor(() -> "已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The list drops to one row once the deletion is reported.
        assertEquals(1, list.getCount());

        // Opens the remaining favourite's detail; toggling its favourite there updates the
        // still-open favourites list both ways.
        StationActivity station = station(favor, 0);
        click(station, R.id.tv_favorited);
        TestBackend.waitFor(() -> list.getCount() == 0);
        // The detail's label flips to 收藏 and back to 已收藏 with each toggle.
        assertEquals("收藏", text(station, R.id.tv_favorited));
        click(station, R.id.tv_favorited);
        TestBackend.waitFor(() -> list.getCount() == 1);
        assertEquals("已收藏", text(station, R.id.tv_favorited));
        assertEquals("易电会展站", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void aCommentIsStoredAndShowsInMyComments() {
        StationActivity station = station(favourites("1"), 0);
        click(station, R.id.tv_pubish_comment);
        CommentPileActivity comment = start(station, CommentPileActivity.class);
        // The comment screen shows the station it was opened from.
        assertEquals("易电高新站", text(comment, R.id.tv_pile_name));
        click(comment, R.id.btn_submit);
        // Submitting without a rating is refused.
        assertEquals("请为电桩评分", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) comment.findViewById(R.id.star_view)).getChildAt(3).performClick();
        ((EditText) comment.findViewById(R.id.et_comment)).setText("车位充足，充电快");
        // With the fourth star tapped and text entered, submitting stores the comment and finishes
        // the screen.
        click(comment, R.id.btn_submit);
        TestBackend.waitFor(comment::isFinishing);

        // A new MainActivity reaches the comments through the fragment tagged mine, shown by the
        // mine tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.tv_mine_comment)
                .performClick();
        MyCommentActivity mine = start(main, MyCommentActivity.class);
        // The user's one comment carries its text and the station's name.
        TestBackend.waitFor(() -> rows(mine).getCount() == 1);
        View row = rows(mine).getAdapter().getView(0, null, rows(mine));
        assertEquals("车位充足，充电快", ((TextView) row.findViewById(R.id.tv_comment)).getText().toString());
        assertEquals("易电高新站", ((TextView) row.findViewById(R.id.tv_pile_name)).getText().toString());
    }
}
