/*
 * Tests the Mine tab of a fresh MainActivity and the screens behind its rows: profile, nickname,
 * avatar, home and work addresses, settings, points, comments, feedback and account binding. Each
 * test logs in a new user and keeps its account map, which is read after server calls to check
 * what TestBackend stored. A screen opened by a click is started by hand from the intent that
 * click produced. Backend results are awaited through TestBackend.waitFor or a toast. Two tests
 * clear the user cache inside a block synchronized on the TestBackend instance, to log out while a
 * request is in flight.
 */
package com.obdavel.xianyidian.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.model.entity.AddCarModelEvent;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.mine.activity.MyBalanceActivity;
import com.obdavel.xianyidian.module.mine.activity.MyCommentActivity;
import com.obdavel.xianyidian.module.mine.activity.MyIntergralActivity;
import com.obdavel.xianyidian.module.mine.activity.MyProfileActivity;
import com.obdavel.xianyidian.module.mine.activity.SetUserNameActivity;
import com.obdavel.xianyidian.module.mine.activity.ThirdPayH5Activity;
import com.obdavel.xianyidian.module.roadplan.activity.ChoiceLocationActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.BindAccountActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.FeedbackActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.GuideActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingActivity;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.sdk.braodcast.BroadcastHelper;
import com.obdavel.xianyidian.testing.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.MineApi;

/** The Mine tab and the screens it opens, from the app's start (MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * The logged-in account as TestBackend holds it; tests read its fields after server calls and
     * append to its car list.
     */
    private Map<String, Object> account;

    @Before
    public void logIn() {
        account = TestBackend.logInNewUser();
    }

    @After
    public void logOut() {
        ShadowLooper.idleMainLooper(); // lets ButterKnife take clicks again in the next test
        UserCache.getInstance().clear();
    }

    private static FragmentActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Switches to the Mine tab and returns the view of the fragment tagged mine once the click has
     * been processed.
     */
    private static View mine(FragmentActivity main) {
        main.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    /** Clicks the view and starts the screen that it opened, which must be of this type. */
    private static <T extends Activity> T open(View view, Class<T> type) {
        // No idle follows the click, so the activity must be started during the click itself; a
        // click that started nothing fails with a NullPointerException.
        view.performClick();
        Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Waits until the latest toast reads this text; tests reset ShadowToast first where an earlier
     * identical toast could already match.
     */
    private static void waitForToast(String text) {
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static MyProfileActivity profile(View mine) {
        return open(mine.findViewById(R.id.rl_user), MyProfileActivity.class);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mineTabShowsTheUserAndOpensItsRows() {
        // The car and card code are written into the cached user before the tab is built, so the
        // tab shows them.
        User user = UserCache.getInstance().getUser();
        user.cardCode = "C1001";
        MyCarListModel.MyCarModel car = new MyCarListModel.MyCarModel();
        car.name = "比亚迪";
        car.modelname = "秦";
        user.mycar = new ArrayList<>(List.of(car));
        UserCache.getInstance().setUser(user);
        FragmentActivity main = main();
        View mine = mine(main);
        String p = user.phone;
        // The shown name masks the phone: e_, its first three digits, four asterisks, then the
        // digits from index 7 on, so an 11-digit number keeps 3 + 4 of its digits.
        assertEquals("e_" + p.substring(0, 3) + "****" + p.substring(7), text(mine.findViewById(R.id.tv_user_name)));
        // The car row shows brand and model joined with no space.
        assertEquals("比亚迪秦", text(((ViewGroup) mine.findViewById(R.id.tv_mine_car)).getChildAt(1)));
        assertEquals("C1001", text(((ViewGroup) mine.findViewById(R.id.tv_mine_electric_card)).getChildAt(1)));
        open(mine.findViewById(R.id.tv_mine_balance), MyBalanceActivity.class);
        open(mine.findViewById(R.id.tv_mine_integral), MyIntergralActivity.class);
        open(mine.findViewById(R.id.img_user_avatar), MyProfileActivity.class);

        // The car is appended to the account's car list so that the reload the AddCarModelEvent
        // starts has a new car to return.
        Map<String, Object> added = new HashMap<>(Map.of("name", "比亚迪", "modelname", "秦"));
        ((List<Map<String, Object>>) account.get("mycar")).add(added);
        synchronized (TestBackend.get()) { // logged out while the list of a car just added reloads
            EventBus.getDefault().post(new AddCarModelEvent());
            UserCache.getInstance().clear();
        }
        // After the logout broadcast and any pending backend answers, the tab shows the logged-out
        // name, and the points and user rows route to the login screen.
        BroadcastHelper.notifyLogout(main);
        TestBackend.waitForAnswers();
        assertEquals("未登录", text(mine.findViewById(R.id.tv_user_name)));
        for (int id : new int[]{R.id.tv_mine_integral, R.id.rl_user}) {
            ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
            mine.findViewById(id).performClick();
            assertEquals(LoginNavigator.LOGIN, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void nicknameChangesOnTheServerTheProfileAndTheTab() {
        View mine = mine(main());
        MyProfileActivity profile = profile(mine);
        SetUserNameActivity edit = open(profile.findViewById(R.id.tv_name), SetUserNameActivity.class);
        EditText name = edit.findViewById(R.id.et_name);
        View done = ((ViewGroup) edit.findViewById(R.id.titleBar)).getChildAt(2);
        // A name of only spaces is refused, and the stored nick stays empty.
        name.setText("  ");
        done.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("", account.get("nick"));

        // Surrounding spaces are trimmed: the backend, the profile and the tab all show 小明.
        name.setText(" 小明 ");
        done.performClick();
        waitForToast("提交成功");
        assertEquals("小明", account.get("nick"));
        assertTrue(edit.isFinishing());
        assertEquals("小明", text(profile.findViewById(R.id.tv_name)));
        assertEquals("小明", text(mine.findViewById(R.id.tv_user_name)));

        SetUserNameActivity again = open(profile.findViewById(R.id.tv_name), SetUserNameActivity.class);
        ((EditText) again.findViewById(R.id.et_name)).setText("小红");
        // Clears the earlier success toast so the wait below needs a new one.
        ShadowToast.reset();
        synchronized (TestBackend.get()) { // logged out while the name is on its way
            ((ViewGroup) again.findViewById(R.id.titleBar)).getChildAt(2).performClick();
            UserCache.getInstance().clear();
        }
        // The change still reaches the backend and closes the screen although the user cache was
        // cleared while the request was pending.
        waitForToast("提交成功");
        assertEquals("小红", account.get("nick"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void avatarFromTheCameraIsUploadedAndSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MyProfileActivity profile = profile(mine(main()));
        profile.findViewById(R.id.ll_head).performClick();
        // Picks the first item of the dialog the head row opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("成功设置头像");
        // The stored head URL must match the cached user's, and the bytes served at that URL must
        // equal the last crop_ file listed in the cache directory.
        String url = (String) account.get("head");
        assertEquals(url, UserCache.getInstance().getUser().head);
        File[] crops = profile.getCacheDir().listFiles((dir, n) -> n.startsWith("crop_"));
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(Files.readAllBytes(crops[crops.length - 1].toPath()), served.readAllBytes());
        }
    }

    @Test
    public void homeAndCompanyAddressesAreChosenAndSaved() {
        MyProfileActivity profile = profile(mine(main()));
        // Search texts paired with the rows that open the home and the company picker; each search
        // must yield exactly one place.
        String[] rows = {"钟楼", "软件园"};
        int[] ids = {R.id.rl_location_home, R.id.rl_location_company};
        for (int i = 0; i < 2; i++) {
            ChoiceLocationActivity choice = open(profile.findViewById(ids[i]), ChoiceLocationActivity.class);
            ((EditText) choice.findViewById(R.id.edt_search)).setText(rows[i]);
            ListView places = choice.findViewById(R.id.list_place);
            assertEquals(1, places.getAdapter().getCount());
            shadowOf(places).performItemClick(0);
            ShadowActivity picked = shadowOf(choice);
            assertTrue(choice.isFinishing());
            // The picker's result is handed to the profile by hand, with the picker's own intent
            // as the request, since the two screens were started separately.
            shadowOf(profile).receiveResult(choice.getIntent(), picked.getResultCode(), picked.getResultIntent());
            waitForToast("成功设置地址");
            // Reset so the second pass waits for its own address toast rather than the first
            // pass's.
            ShadowToast.reset();
        }
        // The home search stores its full address and latitude 34.261, and the company address
        // also appears on the profile.
        assertEquals("陕西省西安市碑林区东大街与西大街交汇处", account.get("address"));
        assertEquals(34.261, (Double) account.get("home_lat"), 1e-9);
        assertEquals("陕西省西安市雁塔区科技二路", account.get("company"));
        assertEquals(account.get("company"), text(profile.findViewById(R.id.tv_location_company)));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheAgreementAndGuide() {
        SettingActivity setting = open(mine(main()).findViewById(R.id.tv_mine_setting), SettingActivity.class);
        // The version line is the app_version string filled with 1.0.1.
        assertEquals(setting.getString(R.string.app_version, "1.0.1"), text(setting.findViewById(R.id.tv_version)));
        ThirdPayH5Activity web = open(setting.findViewById(R.id.tv_user_agreement), ThirdPayH5Activity.class);
        assertEquals("http://api.appservice.example/app/agreement", web.getIntent().getStringExtra("webUrl"));
        List<Boolean> located = new ArrayList<>(); // the page asks for the location: the user decides
        shadowOf((WebView) web.findViewById(R.id.webview)).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "http://api.appservice.example/", (origin, allow, retain) -> located.add(allow));
        // The page gets no answer until the prompt's dialog is answered, and the negative button
        // answers false.
        assertTrue(located.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(false), located);
        GuideActivity guide = open(setting.findViewById(R.id.tv_function_guide), GuideActivity.class);
        // Three next taps leave the guide; the guide must still be open before each tap, and the
        // looper idles so every tap is taken.
        for (int page = 0; page < 3; page++) {
            assertFalse(guide.isFinishing());
            ShadowLooper.idleMainLooper();
            guide.findViewById(R.id.btn_next).performClick();
        }
        assertTrue(guide.isFinishing());
    }

    @Test
    public void pointsAndPagedComments() {
        MineApi api = TestBackend.get().area(MineApi.class);
        // Twelve comments, of which the first page shows 10 and onLoadMore adds 2; row 0 holds
        // 评价11, the last one added.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> comment = new HashMap<>();
            comment.put("comment", "评价" + i);
            comment.put("score", 4.5);
            comment.put("pile_name", "高新充电站");
            api.addComment(account, comment);
        }
        View mine = mine(main());
        MyIntergralActivity points = open(mine.findViewById(R.id.tv_mine_integral), MyIntergralActivity.class);
        // The points screen's title bar shows its title in its second child.
        assertEquals("我的积分", text(((ViewGroup) points.findViewById(R.id.titleBar)).getChildAt(1)));

        MyCommentActivity comments = open(mine.findViewById(R.id.tv_mine_comment), MyCommentActivity.class);
        ListView list = comments.findViewById(R.id.listview);
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 10);
        comments.onLoadMore();
        TestBackend.waitFor(() -> list.getAdapter().getCount() == 12);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("评价11", text(first.findViewById(R.id.tv_comment)));
    }

    @Test
    public void feedbackIsSentAndAnAccountIsBound() {
        View mine = mine(main());
        FeedbackActivity feedback = open(mine.findViewById(R.id.tv_mine_feedback), FeedbackActivity.class);
        // An empty submission is refused with a prompt for content.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("扫码后没有反应");
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click a frame
        feedback.findViewById(R.id.btn_submit).performClick();
        waitForToast("感谢您的反馈");
        // The feedback sent last is the final entry of the backend's list.
        List<Map<String, Object>> sent = TestBackend.get().area(MineApi.class).feedback();
        assertEquals("扫码后没有反应", sent.get(sent.size() - 1).get("content"));
        assertTrue(feedback.isFinishing());

        SettingActivity setting = open(mine.findViewById(R.id.tv_mine_setting), SettingActivity.class);
        BindAccountActivity bind = open(setting.findViewById(R.id.tv_bind_account), BindAccountActivity.class);
        // Binding WeChat turns the label from unbound to bound, and the cached user's wx_openid
        // must match the account's.
        assertEquals("微信：未绑定", text(bind.findViewById(R.id.tv_bind_wx)));
        bind.findViewById(R.id.tv_bind_wx).performClick();
        waitForToast("绑定成功");
        assertEquals("微信：已绑定", text(bind.findViewById(R.id.tv_bind_wx)));
        assertEquals(UserCache.getInstance().getUser().wx_openid, account.get("wx_openid"));
    }
}
