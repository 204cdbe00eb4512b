/*
 * Drives the charging flow end to end under Robolectric against the in-process TestBackend. Each
 * test makes a fresh account with a balance, puts its user in UserCache, opens screens, taps
 * buttons and waits for the backend before it checks text, dialogs and started intents. The
 * helpers chain together: charging() builds a ChargingActivity and waits for its first answer,
 * start() and tap() press the charge button and wait for ChargeManager or an alert, and press()
 * answers that alert. ChargeManager is a shared singleton that is reset before each test, and
 * every charging screen is kept in screens so that tearDown can destroy it. Server balances are in
 * hundredths of a yuan: 100000 is the 1000 元 account, and 1000 shows as 10.00元.
 */
package com.obdavel.xianyidian.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.charge.activity.ChargingActivity;
import com.obdavel.xianyidian.module.charge.activity.ChargingEndActivity;
import com.obdavel.xianyidian.module.charge.activity.ChargingInputCodeActivity;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;
import com.obdavel.xianyidian.module.mine.activity.RechargeActivity;
import com.obdavel.xianyidian.module.mine.activity.RecordPayDetailActivity;
import com.obdavel.xianyidian.module.pay.activity.DefaultPaySetingActivity;
import com.obdavel.xianyidian.module.pilemap.activity.CommentPileActivity;
import com.obdavel.xianyidian.module.pilemap.map.StationActivity;
import com.obdavel.xianyidian.module.pilemap.map.StationMapActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.LoginActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.ChargeApi;
import butterknife.internal.DebouncingOnClickListener;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {

    /**
     * Lenient mapper so that keys in the account map that User has no field for are skipped during
     * conversion instead of making convertValue throw.
     */
    private static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /**
     * Counter for unique phone numbers: the first call formats 13500000000 and the next
     * 13500000001, so each account created in a run gets its own login.
     */
    private static int phone;
    /**
     * Static so the static charging() helper can register screens; tearDown empties it after every
     * test, and leave() takes a screen out before closing it itself.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * The backend's charging area; tests move its clockOffset forward so that a running session
     * seems to have lasted longer.
     */
    private ChargeApi charge;
    /**
     * The map the backend returned for this test's account. The backend's later changes show in
     * it, as with the balance read after a paid bill, and keys put into it reach later requests,
     * as with has_debt.
     */
    private Map<String, Object> account;

    @Before
    public void setUp() throws Exception {
        // ButterKnife takes no click until the main looper re-enables clicks; a test that ended in
        // between leaves them off.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // Field.set with a null receiver writes the static field, so clicks come back on for every
        // ButterKnife listener at once.
        enabled.setAccessible(true);
        enabled.set(null, true);
        charge = TestBackend.get().area(ChargeApi.class);
        // The singleton outlives a single test, so it is reset here before any screen can read a
        // session left by an earlier test.
        ChargeManager.getInstance().reset();
        account = newAccount();
    }

    /** Closes the screens, as leaving them would, so that they stop listening to ChargeManager. */
    @After
    public void tearDown() {
        // setup() leaves each screen resumed, so pause and stop come before destroy, as when a
        // user leaves the screen.
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        screens.clear();
        // Removes the cached user so the next test starts logged out, which the charge tab panel
        // test relies on for its first check.
        UserCache.getInstance().clear();
    }

    /** A logged-in account on the server with 1000 元. */
    private static Map<String, Object> newAccount() {
        // The balance is put in before the backend logs the account in, so the map that comes
        // back, with its authinfo token, carries the 1000 元.
        Map<String, Object> account = TestBackend.get().accounts.create(String.format("135%08d", phone++), "pw");
        account.put("money", 100000L);
        return TestBackend.get().accounts.logIn(account);
    }

    /** The app takes the server's user, as a login does. */
    private static void logIn(Map<String, Object> account) {
        // Only the app's cache changes here; screens that are already open are paused and resumed
        // by the tests afterwards so that they read the new user.
        UserCache.getInstance().setUser(JSON.convertValue(account, User.class));
    }

    /**
     * Builds MainActivity all the way to resumed and switches to the charge tab; the caller owns
     * the controller, which is not added to screens.
     */
    private static ActivityController<MainActivity> chargeTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.tab_charge);
        return main;
    }

    /**
     * The pile code travels in the pile_code extra, the same extra the code input screen is
     * checked to send.
     */
    private static Intent pile(String code) {
        return new Intent(RuntimeEnvironment.getApplication(), ChargingActivity.class).putExtra("pile_code", code);
    }

    /** The charging screen once its pile's rule (or an error) has come. */
    private static ActivityController<ChargingActivity> charging(Intent intent) {
        // Either outcome ends the wait: a pile the screen can charge on enables btn_charge, while
        // a pile that fails during loading shows an alert instead.
        ActivityController<ChargingActivity> c = Robolectric.buildActivity(ChargingActivity.class, intent).setup();
        screens.add(c);
        // The screen is registered before the wait, so tearDown still closes it if the wait fails.
        TestBackend.waitFor(() -> c.get().findViewById(R.id.btn_charge).isEnabled() || dialog() != null);
        return c;
    }

    private static void start(ChargingActivity a) {
        click(a, R.id.btn_charge);
        // Waits on ChargeManager's charging flag rather than on the screen, so it returns only
        // once the start request has been answered and a session is running.
        TestBackend.waitFor(() -> ChargeManager.getInstance().charging);
    }

    /** Taps the charge button and returns the alert it leads to. */
    private static AlertDialog tap(ChargingActivity a) {
        click(a, R.id.btn_charge);
        // The same button either starts, stops or is refused; in each of those cases a confirming
        // or error alert is what the caller needs next.
        TestBackend.waitFor(() -> dialog() != null);
        return dialog();
    }

    /** The alert showing, other than a progress dialog. */
    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // ProgressDialog extends AlertDialog, so the latest alert may be a loading spinner; it is
        // excluded, as is an alert that was already dismissed, so a wait on dialog() != null waits
        // for a real prompt.
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    /** Clicks a view, then lets the main looper run (ButterKnife takes one click at a time). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling right after each click lets the posted re-enable run, so a second click in the
        // same test is not swallowed by the debouncer.
        ShadowLooper.idleMainLooper();
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String started(Activity a) {
        // Takes the intent off Robolectric's queue, so a second call returns the next started
        // activity and never the same one again.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chargeTabShowsThePanelThatFitsTheUser() {
        ActivityController<MainActivity> main = chargeTab();
        // With no user cached the tab shows the login panel, and its button opens LoginActivity.
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.login_frame).getVisibility());
        click(main.get(), R.id.login_button);
        assertEquals(LoginActivity.class.getName(), started(main.get()));

        // With default_pay set but no has_contract_no, the bind panel shows and its button opens
        // the default payment settings.
        account.put("default_pay", 1);
        logIn(account);
        // Pause and resume make the tab read the cached user again.
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.bind_frame).getVisibility());
        click(main.get(), R.id.bind_button);
        assertEquals(DefaultPaySetingActivity.class.getName(), started(main.get()));

        // Once has_contract_no is also set the scan panel shows and the bind panel is hidden.
        account.put("has_contract_no", 1);
        logIn(account);
        main.pause().resume();
        assertEquals(View.VISIBLE, main.get().findViewById(R.id.scan_frame).getVisibility());
        assertEquals(View.GONE, main.get().findViewById(R.id.bind_frame).getVisibility());
    }

    @Test
    public void scanningAPileStartsChargingOnIt() {
        logIn(account);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = chargeTab().get();
        click(main, R.id.scan_button);
        // The scanner is started for a result; handing back 1001 in result_qr makes MainActivity
        // start the charging screen for that pile.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_qr", "1001"));

        ChargingActivity a = charging(shadowOf(main).getNextStartedActivity()).get();
        assertEquals("易电高新站", text(a, R.id.station_name));
        assertEquals("快充", text(a, R.id.charging_speed));
        // After the start succeeds a toast confirms it, and the button turns into the stop button.
        start(a);
        assertEquals("启动成功，已开始充电！", ShadowToast.getTextOfLatestToast());
        assertEquals("结束充电", text(a, R.id.btn_charge));
    }

    @Test
    public void typingThePileCodeOpensItsChargingScreen() {
        logIn(account);
        MainActivity main = chargeTab().get();
        click(main, R.id.input_button);
        ChargingInputCodeActivity input = Robolectric.buildActivity(ChargingInputCodeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // An empty code shows error_text and starts nothing.
        click(input, R.id.submit);
        assertEquals(View.VISIBLE, input.findViewById(R.id.error_text).getVisibility());
        ((EditText) input.findViewById(R.id.code_edit)).setText("2001");
        // With 2001 typed in, submit passes it on as pile_code and closes the input screen.
        click(input, R.id.submit);
        assertEquals("2001", shadowOf(input).getNextStartedActivity().getStringExtra("pile_code"));
        assertTrue(input.isFinishing());
    }

    @Test
    public void progressFollowsTheSessionOnBothScreens() {
        logIn(account);
        ActivityController<MainActivity> tab = chargeTab();
        MainActivity main = tab.get();
        ChargingActivity a = charging(pile("2002")).get();
        start(a);
        // Moving the backend clock on by an hour and idling one POLL_INTERVAL makes ChargeManager
        // poll; the wait ends once the energy reads 7.00.
        charge.clockOffset += TimeUnit.HOURS.toMillis(1);
        ShadowLooper.idleMainLooper(ChargeManager.POLL_INTERVAL, TimeUnit.MILLISECONDS);
        TestBackend.waitFor(() -> "7.00".equals(text(a, R.id.elec)));
        // 7 kW for an hour at 1.20 + 0.60 元 a kWh into a 60 kWh battery from 30 %
        assertEquals("12.60", text(a, R.id.price));
        // Worked through: 7 kWh at 1.80 元 is 12.60 元; 7 of 60 kWh is about 11.7 %, and 30 + 11.7
        // shows as 41; 7000 W over 220 V is about 31.8 A; an hour is 60 minutes.
        assertEquals("41", text(a, R.id.soc));
        assertEquals("220", text(a, R.id.tv_dianya));
        assertEquals("31.8", text(a, R.id.tv_dianliu));
        assertEquals("60", text(a, R.id.time));
        // The main screen's entry strip follows the same session, with its progress bar at the
        // state of charge, 41.
        assertEquals(View.VISIBLE, main.findViewById(R.id.entry_frame).getVisibility());
        assertEquals(41, ((ProgressBar) main.findViewById(R.id.entry_progress)).getProgress());

        synchronized (TestBackend.get()) { // the tab comes back twice while the charge stops
            press(tap(a), AlertDialog.BUTTON_POSITIVE);
            tab.pause().resume();
            tab.pause().resume();
        }
        TestBackend.waitFor(a::isFinishing);
        // After the screen finishes, no progress dialog may still be showing, and the tab is back
        // on the scan panel with no session running.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.scan_frame).getVisibility());
    }

    @Test
    public void stoppingMakesTheBillAndPaysItFromTheBalance() {
        logIn(account);
        // Pile 2001 runs for 30 minutes; the bill below reads 30.00 kWh, that is 60 kW on average.
        start(charging(pile("2001")).get());
        charge.clockOffset += TimeUnit.MINUTES.toMillis(30);
        // stopped from the screen reopened later, when the cached balance reads low: no balance gate
        User user = UserCache.getInstance().getUser();
        user.money = 50;
        user.remindLines = 2000;
        UserCache.getInstance().setUser(user);
        // A second screen for the same pile picks up the running session, with its button already
        // reading 结束充电.
        ChargingActivity a = charging(pile("2001")).get();
        assertEquals("结束充电", text(a, R.id.btn_charge));
        press(tap(a), AlertDialog.BUTTON_POSITIVE);
        TestBackend.waitFor(a::isFinishing);

        // The screen starts the bill first and the end screen second, and the two calls take them
        // off the queue in that order.
        Intent bill = shadowOf(a).getNextStartedActivity();
        Intent ended = shadowOf(a).getNextStartedActivity();
        assertEquals(ChargingEndActivity.class.getName(), ended.getComponent().getClassName());
        ActivityController<ChargingEndActivity> end = Robolectric.buildActivity(ChargingEndActivity.class, ended).setup();
        RecordPayDetailActivity detail = Robolectric.buildActivity(RecordPayDetailActivity.class, bill).setup().get();
        // 30 kWh at 1.80 元 is 54.00 元, taken from the server balance: 100000 − 5400 = 94600
        // hundredths, while the low cached balance set above did not block the stop.
        TestBackend.waitFor(() -> "54.00元".equals(text(detail, R.id.pay_detail_money)));
        assertEquals("30.00度", text(detail, R.id.pay_detail_electory));
        assertEquals(94600L, ((Number) account.get("money")).longValue());

        // Completing the end screen opens the comment screen for the same bill, matched by sid,
        // and closes the end screen.
        click(end.get(), R.id.complete_button);
        Intent comment = shadowOf(end.get()).getNextStartedActivity();
        assertEquals(CommentPileActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(bill.getStringExtra("sid"), ((RecordListModel.BillInfo) comment.getSerializableExtra("bill")).sid);
        assertTrue(end.get().isFinishing());
    }

    @Test
    public void aLowBalanceAsksForARechargeFirst() {
        // 50 hundredths (0.50 元) with remindLines at 2000: tapping start shows the low-balance
        // alert, and its negative button opens RechargeActivity.
        account.put("money", 50L);
        account.put("remindLines", 2000L);
        logIn(account);
        ChargingActivity a = charging(pile("1001")).get();
        AlertDialog d = tap(a);
        assertEquals("您的账户余额不足，请及时充值", shadowOf(d).getMessage().toString());
        press(d, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(RechargeActivity.class.getName(), started(a));

        // With 1000 hundredths, the alert reports the balance as 10.00元 instead, and its positive
        // button offers to start charging.
        account.put("money", 1000L);
        logIn(account);
        d = tap(charging(pile("1001")).get());
        assertTrue(shadowOf(d).getMessage().toString().startsWith("您当前账户余额为10.00元"));
        assertEquals("开始充电", d.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void startAndStopErrorsAreShownAsTheScreenHandlesThem() {
        logIn(account);
        ActivityController<ChargingActivity> busy = charging(pile("1002"));
        start(busy.get());
        // Logging the token out on the backend makes the stop request fail, so the session on 1002
        // stays open on the server, which the first case below depends on.
        TestBackend.get().accounts.logOut((String) ((Map<?, ?>) account.get("authinfo")).get("token"));
        press(tap(busy.get()), AlertDialog.BUTTON_POSITIVE);
        TestBackend.waitFor(() -> dialog() != null);
        // The failed stop shows its own alert, and the negative button dismisses it.
        assertEquals("结束充电失败，请重试", shadowOf(dialog()).getTitle().toString());
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);

        // A fresh ChargeManager and a second account, so the errors below come from the piles and
        // not from a session of this account.
        ChargeManager.getInstance().reset();
        Map<String, Object> other = newAccount();
        logIn(other);
        // Each pair is a pile code and the alert title it must lead to; the code also serves as
        // the assertion message.
        String[][] cases = {{"1002", "此桩已被占用，请换桩重新扫描！"}, {"1003", "此桩故障，请换桩重新扫描！"},
                {"2003", "此桩已掉线，请换其他充电桩"}, {"9999", "未找到此桩，请核对桩编码"}};
        for (String[] c : cases) {
            ActivityController<ChargingActivity> screen = charging(pile(c[0]));
            // Some piles fail while loading and show their alert at once; the rest fail only when
            // start is tapped.
            AlertDialog d = dialog() != null ? dialog() : tap(screen.get());
            assertEquals(c[0], c[1], shadowOf(d).getTitle().toString());
            press(d, AlertDialog.BUTTON_POSITIVE);
            // Confirming any of these alerts closes the charging screen.
            assertTrue(c[0], screen.get().isFinishing());
        }

        // has_debt is set on the backend's record of the second account without a new login;
        // tapping start then closes the screen and opens ChargeRecordActivity.
        other.put("has_debt", 1);
        ActivityController<ChargingActivity> debt = charging(pile("1001"));
        click(debt.get(), R.id.btn_charge);
        TestBackend.waitFor(debt.get()::isFinishing);
        assertEquals(ChargeRecordActivity.class.getName(), started(debt.get()));
    }

    /** Leaves a charging screen, as the back key would. */
    private static void leave(ActivityController<ChargingActivity> screen) {
        // Removed from screens first, so that tearDown does not run the lifecycle again on a
        // controller that is already destroyed.
        screens.remove(screen);
        screen.pause().stop().destroy();
    }

    @Test
    public void anotherPilesScreenNeitherTakesOverNorStopsTheRunningCharge() {
        logIn(account);
        ActivityController<MainActivity> main = chargeTab();
        // A charge starts on 2001 and its screen is closed, while the session goes on in
        // ChargeManager.
        ActivityController<ChargingActivity> first = charging(pile("2001"));
        start(first.get());
        leave(first);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera permission is granted above; the path runs from the map tab through its first
        // station to that station's scan button and pile 1002.
        click(main.get(), R.id.tab_map); // the station map, its first station
        Activity map = Robolectric.buildActivity(StationMapActivity.class, shadowOf(main.get()).getNextStartedActivity())
                .setup().get();
        ListView stations = map.findViewById(R.id.listview);
        TestBackend.waitFor(() -> stations.getChildCount() > 0);
        stations.performItemClick(stations.getChildAt(0), 0, 0);
        StationActivity station = Robolectric.buildActivity(StationActivity.class, shadowOf(map).getNextStartedActivity())
                .setup().get();
        TestBackend.waitFor(() -> station.findViewById(R.id.tv_scan) != null);
        click(station, R.id.tv_scan);
        Intent scan = shadowOf(station).getNextStartedActivityForResult().intent;
        shadowOf(station).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_qr", "1002"));
        ActivityController<ChargingActivity> other = charging(shadowOf(station).getNextStartedActivity());
        assertEquals("易电高新站", text(other.get(), R.id.station_name));
        // The new screen keeps its start label rather than taking over the running session's stop
        // label.
        assertEquals(other.get().getString(R.string.charging_start), text(other.get(), R.id.btn_charge));
        AlertDialog refused = tap(other.get());
        assertEquals("您在其他电桩上有未完成的充电，请先结束", shadowOf(refused).getTitle().toString());
        press(refused, AlertDialog.BUTTON_POSITIVE);
        leave(other);

        // Resuming the tab brings back the entry for the running session; its screen stops that
        // charge, and the bill names gun 2001, not 1002.
        main.pause().resume();
        click(main.get(), R.id.entry_button);
        ChargingActivity a = charging(shadowOf(main.get()).getNextStartedActivity()).get();
        TestBackend.waitFor(() -> "结束充电".equals(text(a, R.id.btn_charge)));
        press(tap(a), AlertDialog.BUTTON_POSITIVE);
        TestBackend.waitFor(a::isFinishing);
        RecordPayDetailActivity bill = Robolectric.buildActivity(RecordPayDetailActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TestBackend.waitFor(() -> "2001".equals(text(bill, R.id.pay_detail_gun_name)));
    }
}
