/*
 * Drives the app's wallet screens under Robolectric against the in-memory backend, checking both
 * what the screens show and the balance the server ends up holding. Each test gets a fresh backend
 * user and puts a copy of it in UserCache, as a login would. Screens are reached by clicking, then
 * creating whatever activity the click started, with the main looper idled so posted work runs.
 * Payment answers for Alipay and WeChat are set per test and cleared afterwards, so a test that
 * sets none sees its payment cancelled.
 */
package com.obdavel.xianyidian.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.charge.activity.ChargingActivity;
import com.obdavel.xianyidian.module.charge.core.ChargeManager;
import com.obdavel.xianyidian.module.mine.activity.MyBalanceActivity;
import com.obdavel.xianyidian.module.mine.activity.RechargeActivity;
import com.obdavel.xianyidian.module.mine.activity.RechargeDetailActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingActivity;
import com.obdavel.xianyidian.testing.TestBackend;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import backend.Backend;
import backend.WalletApi;

/** The wallet's jobs, from the Mine tab: balance, recharge, trade details, electric card, web page. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * Shared by every test in the JVM through TestBackend.get, so server state outlives a single
     * test.
     */
    private Backend backend;
    /**
     * The backend's own stored user map, not a copy, since Accounts.logIn returns the map kept in
     * byId; reading it shows the server's balance and writing to it changes the server's data.
     */
    private Map<String, Object> account;

    @Before
    public void logIn() {
        backend = TestBackend.get();
        // create always hands out a new user_id with money 0, so each test starts from an empty
        // balance whatever earlier tests paid in.
        account = backend.accounts.logIn(backend.accounts.create("139" + System.nanoTime() % 100000000, "abc123"));
        cacheUser();
    }

    /** Lets the answers still on their way (e.g. a reloaded user) land in this test, not the next. */
    @After
    public void reset() {
        TestBackend.waitForAnswers();
        // Clears the pay answers a test may have set, so the next test starts with neither channel
        // answering paid.
        PayTask.answerPaid(null);
        IWXAPI.answerPaid(null);
        UserCache.getInstance().setUser(null);
    }

    private void cacheUser() {
        // Jackson builds a new User from the map, so later changes to account reach the cached
        // user only when this runs again.
        UserCache.getInstance().setUser(Backend.JSON.convertValue(account, User.class));
    }

    private long money() {
        // Read through Number so the value works whether it is held as a Long or another boxed
        // integer.
        return ((Number) account.get("money")).longValue();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets work the click posted to the main thread run before the
        // caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    /** The screen that the last click started, created. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opened() {
        // getNextStartedActivity removes the intent it returns, so each call yields a different
        // started screen.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // Building with the same intent passes its extras to the screen; setup carries it
            // through create, start and resume.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a row of the Mine tab and returns the screen it opens. */
    private static <T extends Activity> T fromMine(int row) {
        // A new MainActivity for each call, so no tab state carries over from an earlier screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        click(main, row);
        return opened();
    }

    private static void installWeChat(Activity activity) {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under WeChat's name in the shadow package manager makes the app
        // treat WeChat as installed; without it the recharge only shows the install-WeChat toast.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
    }

    /** WeChat answers the recharge just sent: its pay callback screen opens. */
    private static void weChatAnswers() {
        // peek waits for the callback screen without consuming it; opened then takes it and
        // creates it, which is what produces the result toast.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        opened();
    }

    private RechargeActivity rechargeScreen() {
        MyBalanceActivity balance = fromMine(R.id.tv_mine_balance);
        click(balance, R.id.tv_chongzhi);
        return opened();
    }

    @Test
    public void balanceShowsTheUsersMoneyAndOpensRechargeAndDetails() {
        cacheUser();
        account.put("money", 1234L); // the cached user is older than the server's
        MyBalanceActivity balance = fromMine(R.id.tv_mine_balance);
        TextView money = balance.findViewById(R.id.tv_zhanghuyue);
        // The screen first shows the cached balance of 0 and changes once the reloaded user
        // arrives; 1234 is in hundredths, so it shows as "12.34元".
        TestBackend.waitFor(() -> "12.34元".equals(money.getText().toString()));
        click(balance, R.id.tv_chongzhi);
        assertEquals(RechargeActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
        click(balance, R.id.tv_mingxi);
        assertEquals(RechargeDetailActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());

        // With userType 1 the balance shows "--" and the recharge button gives the VIP toast
        // instead of opening a screen.
        account.put("userType", 1);
        cacheUser();
        balance = fromMine(R.id.tv_mine_balance);
        assertEquals("--", ((TextView) balance.findViewById(R.id.tv_zhanghuyue)).getText().toString());
        click(balance, R.id.tv_chongzhi);
        assertEquals("您是尊贵的VIP用户，无需充值", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(balance).getNextStartedActivity());
    }

    @Test
    public void alipayRechargeCreditsTheAmountOnlyWhenPaid() {
        RechargeActivity recharge = rechargeScreen();
        click(recharge, R.id.tv_pay2);
        click(recharge, R.id.rl_alipay);
        click(recharge, R.id.btn_recharge);
        // No Alipay answer is set yet, so the payment is cancelled and the server credits nothing.
        TestBackend.waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, money());

        // From here Alipay answers through WalletApi.paid; the amount picked by tv_pay2 credits
        // 10000, i.e. 100.00元.
        PayTask.answerPaid(backend.area(WalletApi.class)::paid);
        click(recharge, R.id.btn_recharge);
        TestBackend.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10000, money());
    }

    @Test
    public void wechatRechargeNeedsWeChatAndAnUnpaidOneIsTold() {
        RechargeActivity recharge = rechargeScreen();
        // Without a channel click the recharge goes through WeChat, which is not installed yet.
        click(recharge, R.id.btn_recharge);
        assertEquals("请安装微信后再使用微信支付", ShadowToast.getTextOfLatestToast());

        installWeChat(recharge);
        click(recharge, R.id.btn_recharge);
        // IWXAPI has no paid answer in this test, so the callback reports a cancelled payment.
        weChatAnswers();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(0, money());
    }

    @Test
    public void paidRechargesByBothChannelsAreToldAndTheBalanceShowsTheirSum() {
        PayTask.answerPaid(backend.area(WalletApi.class)::paid);
        IWXAPI.answerPaid(backend.area(WalletApi.class)::paid);
        MyBalanceActivity balance = fromMine(R.id.tv_mine_balance);
        click(balance, R.id.tv_chongzhi);
        RechargeActivity recharge = opened();
        click(recharge, R.id.tv_pay2);
        click(recharge, R.id.rl_alipay);
        click(recharge, R.id.btn_recharge);
        TestBackend.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));

        // Clearing toasts keeps the earlier "支付成功" from satisfying the check on the WeChat
        // payment.
        ShadowToast.reset();
        installWeChat(recharge);
        click(recharge, R.id.tv_pay1);
        click(recharge, R.id.rl_wxpay);
        click(recharge, R.id.btn_recharge);
        weChatAnswers();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        TextView shown = balance.findViewById(R.id.tv_zhanghuyue);
        // The balance screen from the start is still alive; it updates to 10000 from Alipay plus
        // 5000 from tv_pay1, 15000 hundredths, shown as "150.00元".
        TestBackend.waitFor(() -> "150.00元".equals(shown.getText().toString()));
    }

    @Test
    public void rightAfterAPaidRechargeAChargeStarts() {
        PayTask.answerPaid(backend.area(WalletApi.class)::paid);
        RechargeActivity recharge = rechargeScreen();
        click(recharge, R.id.rl_alipay);
        click(recharge, R.id.btn_recharge);
        TestBackend.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // No amount is clicked here, and the reloaded user shows 5000 credited by the default
        // amount.
        TestBackend.waitFor(() -> UserCache.getInstance().getUser().money == 5000); // the user the recharge reloads

        ChargingActivity charging = Robolectric.buildActivity(ChargingActivity.class,
                new Intent(recharge, ChargingActivity.class).putExtra("pile_code", "1001")).setup().get();
        // The charge button is only clicked once it has become enabled, which the test expects
        // after the screen's answers arrive.
        TestBackend.waitFor(() -> charging.findViewById(R.id.btn_charge).isEnabled());
        click(charging, R.id.btn_charge);
        TestBackend.waitFor(() -> ChargeManager.getInstance().charging);
    }

    @Test
    public void tradeDetailsListTheUsersTradesTwentyAPage() {
        WalletApi wallet = backend.area(WalletApi.class);
        for (int i = 1; i <= 25; i++) {
            // Trades of 100 to 2500 hundredths, recorded oldest first, so the newest is 2500.
            wallet.recordTrade((String) account.get("user_id"), 3, "充电消费", i * 100);
        }
        MyBalanceActivity balance = fromMine(R.id.tv_mine_balance);
        click(balance, R.id.tv_mingxi);
        RechargeDetailActivity details = opened();
        ListView list = details.findViewById(R.id.listview);
        // Only the first page of 20 of the 25 trades is loaded at first.
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 20);
        TextView newest = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_content);
        // Row 0 holds the newest trade: 25 × 100 = 2500 hundredths, shown as "25.00元".
        assertEquals("25.00元", newest.getText().toString());

        // Selecting the last row of the first page makes the list fetch the next page, adding the
        // remaining 5.
        list.setSelection(19);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 25);
    }

    @Test
    public void electricCardRefusesAnEmptyNumberAndBindsAValidOne() {
        Activity card = fromMine(R.id.tv_mine_electric_card);
        EditText number = card.findViewById(R.id.edt_electric_card);
        // A number of only spaces counts as empty and is refused with a toast, without closing the
        // screen.
        number.setText("  ");
        click(card, R.id.btn_electric_card_submit);
        assertEquals("请填写电卡卡号", ShadowToast.getTextOfLatestToast());

        number.setText("EC2019000001");
        click(card, R.id.btn_electric_card_submit);
        // The screen finishes once the bind is answered, so waiting on that covers the request.
        TestBackend.waitFor(card::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The bind is checked on both sides: in the server's user map and in the cached user.
        assertEquals("EC2019000001", account.get("cardCode"));
        assertEquals("EC2019000001", UserCache.getInstance().getUser().cardCode);
    }

    @Test
    public void webPageOpensTheUrlWithItsTitleAndKeepsTheReferer() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_user_agreement);
        Activity web = opened();
        ArrayList<View> titles = new ArrayList<>();
        // The title is found by its text anywhere in the window, since no view id is relied on for
        // it.
        web.getWindow().getDecorView().findViewsWithText(titles, web.getString(R.string.user_agreement), View.FIND_VIEWS_WITH_TEXT);
        assertFalse(titles.isEmpty());
        WebView page = web.findViewById(R.id.webview);
        assertEquals("http://api.appservice.example/app/agreement", shadowOf(page).getLastLoadedUrl());

        // Returning true means the screen loads the link itself, which lets it add a Referer
        // header set to the agreement page's host.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://api.appservice.example/pay?id=1"));
        assertEquals("http://api.appservice.example/pay?id=1", shadowOf(page).getLastLoadedUrl());
        assertEquals("http://api.appservice.example", shadowOf(page).getLastAdditionalHttpHeaders().get("Referer"));
    }
}
