/*
 * Drives the account screens end to end under Robolectric: opening login from the Mine tab,
 * password login, input checks, SMS registration, resetting and changing a password, and logging
 * out from the profile and from settings. Each step types into views, clicks, idles the main
 * looper, and then waits for a toast or a started screen, which is how the asynchronous answers
 * are observed. Accounts are made directly on the test backend, and the user cache is cleared
 * before each test so that no login carries over.
 */
package com.obdavel.xianyidian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.module.mine.activity.MyProfileActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.LoginActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.MainActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.RestorationPswActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingInformationActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.SettingPswActivity;
import com.obdavel.xianyidian.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import backend.AccountApi;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The counter is static, so each new phone number differs across all the tests in one run.
     */
    private static int nextPhone = 1000;
    private Backend backend;
    private Activity main;

    @Before
    public void setUp() {
        backend = TestBackend.get();
        // Clears the cached user so that every test starts logged out.
        UserCache.getInstance().clear();
    }

    private static String newPhone() {
        // Seven fixed digits plus the counter give an 11-digit number; the first call returns
        // 13800131000.
        return "1380013" + (nextPhone++);
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs whatever the click posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void toast(String expected) {
        // Waits instead of asserting once, because the toast appears only after the backend
        // answers.
        TestBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen that a opens next, started. */
    private static <T extends Activity> T next(Activity a, Class<T> type) {
        // The one-element array lets the lambda store the intent, and it is kept on the first
        // non-null read because getNextStartedActivity removes the intent from its queue.
        Intent[] started = new Intent[1];
        TestBackend.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        // The screen is built from the very intent that was started, so its extras reach it.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The login screen as the app opens it: Mine tab, then the user row. */
    private LoginActivity loginScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        // With no user logged in, the user row opens the login screen.
        click(main, R.id.rl_user);
        return next(main, LoginActivity.class);
    }

    /**
     * Waits for any toast, because both success and failure are reported that way; the callers
     * check which toast it was.
     */
    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.edt_phone_number, phone);
        type(login, R.id.edt_psw, password);
        // Resetting first means the wait below ends on this attempt's toast and not on an earlier
        // one.
        ShadowToast.reset();
        click(login, R.id.btn_login_phone);
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** Asks for a code on the screen a and types the code the stand-in issued. */
    private void obtainCode(Activity a, String phone) {
        click(a, R.id.btn_obtain_code);
        toast(a.getString(R.string.hint_code_already_sent));
        // After a code is sent, the obtain button stays disabled while its countdown runs.
        assertFalse(a.findViewById(R.id.btn_obtain_code).isEnabled());
        type(a, R.id.edt_code, backend.area(AccountApi.class).codeFor(phone));
    }

    /** Types the new password twice on the password screen that a opens, and confirms it. */
    private SettingPswActivity setPassword(Activity a, String password) {
        SettingPswActivity psw = next(a, SettingPswActivity.class);
        type(psw, R.id.edt_psw, password);
        type(psw, R.id.edt_psw_again, password);
        click(psw, R.id.btn_queren);
        return psw;
    }

    @Test
    public void logInWithPasswordShowsTheUserOnTheMineTab() {
        String phone = newPhone();
        backend.accounts.create(phone, "abc123");
        // A wrong password is tried first, and it must leave the user logged out.
        LoginActivity login = logIn(phone, "abc999");
        assertEquals("密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCache.getInstance().isLogined());

        login = logIn(phone, "abc123");
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        // A successful login closes the login screen.
        assertTrue(login.isFinishing());
        assertEquals(phone, UserCache.getInstance().getUser().phone);
        ShadowLooper.idleMainLooper();
        // The Mine tab masks the middle digits, so 13800131000 shows as e_138****1000.
        assertEquals("e_" + phone.substring(0, 3) + "****" + phone.substring(7), text(main, R.id.tv_user_name));
    }

    @Test
    public void screensRefuseBadInput() {
        LoginActivity login = loginScreen();
        String hintPhone = login.getString(R.string.hint_input_phone_number);
        String hintPsw = login.getString(R.string.hint_input_pswok);
        click(login, R.id.btn_login_phone);
        assertEquals(hintPhone, ShadowToast.getTextOfLatestToast());
        // Seven digits are refused with the phone hint before any code is asked for.
        type(login, R.id.edt_phone_number, "1380013");
        click(login, R.id.btn_obtain_code);
        assertEquals(hintPhone, ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_phone_number, newPhone());
        type(login, R.id.edt_psw, "ab1");
        click(login, R.id.btn_login_phone);
        assertEquals(hintPsw, ShadowToast.getTextOfLatestToast());
        // Tapping register with no code typed gives the code hint.
        click(login, R.id.btn_register_phone);
        assertEquals(login.getString(R.string.hint_input_verification_code), ShadowToast.getTextOfLatestToast());

        // Here the password screen is started directly with type 1 rather than reached through a
        // flow.
        SettingPswActivity psw = Robolectric.buildActivity(SettingPswActivity.class,
                new Intent().putExtra("setting_psw_type", 1)).setup().get();
        // A password containing a space is refused with the same hint that the three-character one
        // got.
        type(psw, R.id.edt_psw, "abc 12");
        click(psw, R.id.btn_queren);
        assertEquals(hintPsw, ShadowToast.getTextOfLatestToast());
        type(psw, R.id.edt_psw, "abc123");
        type(psw, R.id.edt_psw_again, "abc124");
        click(psw, R.id.btn_queren);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // A mismatch keeps the screen open.
        assertFalse(psw.isFinishing());
    }

    @Test
    public void registerWithSmsCodeOpensTheMainPageLoggedIn() {
        String phone = newPhone();
        LoginActivity login = loginScreen();
        click(login, R.id.rl_register);
        assertEquals(View.VISIBLE, login.findViewById(R.id.edt_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.edt_psw).getVisibility());
        type(login, R.id.edt_phone_number, phone);
        obtainCode(login, phone);
        String code = text(login, R.id.edt_code);
        // This picks a code that is sure to differ from the one issued: 000000, or 000001 when
        // 000000 was issued.
        type(login, R.id.edt_code, code.equals("000000") ? "000001" : "000000");
        click(login, R.id.btn_register_phone);
        toast("验证码错误，请重新输入");
        // A wrong code hands the obtain button back at once.
        assertTrue(login.findViewById(R.id.btn_obtain_code).isEnabled());

        type(login, R.id.edt_code, code);
        click(login, R.id.btn_register_phone);
        SettingInformationActivity info = next(login, SettingInformationActivity.class);
        click(info, R.id.btn_queren);
        assertEquals("请选择您的车辆型号", ShadowToast.getTextOfLatestToast());
        ArrayList<View> skip = new ArrayList<>();
        // The skip control is found by its visible text.
        info.getWindow().getDecorView().findViewsWithText(skip, "跳过", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();
        // Skipping the car step leads to the password screen, and confirming that screen opens the
        // main page.
        next(setPassword(info, "abc123"), MainActivity.class);
        // The login finishes only after the backend answers, so the test waits for it.
        TestBackend.waitFor(() -> UserCache.getInstance().isLogined());
        assertEquals(phone, UserCache.getInstance().getUser().phone);
    }

    @Test
    public void resetForgottenPassword() {
        String phone = newPhone();
        backend.accounts.create(phone, "old111");
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget_password);
        RestorationPswActivity restore = next(login, RestorationPswActivity.class);
        // Reached from login, the phone field is editable; reached from the profile, it is filled
        // in and locked.
        assertTrue(restore.findViewById(R.id.edt_phone_number).isEnabled());
        type(restore, R.id.edt_phone_number, phone);
        obtainCode(restore, phone);
        // With the code typed in by obtainCode, this button moves on to the password screen.
        click(restore, R.id.btn_register_phone);
        next(setPassword(restore, "new222"), MainActivity.class);

        // The old password must now fail and the new one must succeed.
        logIn(phone, "old111");
        assertFalse(UserCache.getInstance().isLogined());
        logIn(phone, "new222");
        assertTrue(UserCache.getInstance().isLogined());
    }

    /** The profile screen as the app opens it for a logged-in user: Mine tab, then the user row. */
    private MyProfileActivity profile(String phone) {
        // Creates the account and logs in, which leaves main on the Mine tab, so a second click on
        // the user row opens the profile instead of login.
        backend.accounts.create(phone, "old111");
        logIn(phone, "old111");
        click(main, R.id.rl_user);
        return next(main, MyProfileActivity.class);
    }

    @Test
    public void changePasswordFromTheProfile() {
        String phone = newPhone();
        MyProfileActivity profile = profile(phone);
        click(profile, R.id.ll_changepsw);
        RestorationPswActivity restore = next(profile, RestorationPswActivity.class);
        assertEquals(phone, text(restore, R.id.edt_phone_number));
        assertFalse(restore.findViewById(R.id.edt_phone_number).isEnabled());
        obtainCode(restore, phone);
        click(restore, R.id.btn_register_phone);
        SettingPswActivity psw = setPassword(restore, "new222");
        toast("密码修改成功");
        assertTrue(psw.isFinishing());
        // Checked on the backend itself, not only through the toast.
        assertTrue(backend.accounts.passwordMatches(backend.accounts.byPhone(phone), "new222"));
    }

    /** Picks "退出登录" in the sheet that the screen a opens, and checks that the user is gone. */
    private void logOut(Activity a, int button) {
        click(a, button);
        // The sheet is the latest alert dialog, and its item 0 is the log-out entry.
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(sheet).clickOnItem(0);
        toast("已退出登录");
        assertNull(UserCache.getInstance().getUser());
        assertTrue(a.isFinishing());
        // Lets the main page take in the logout before its user row is read.
        ShadowLooper.idleMainLooper();
        assertEquals("未登录", text(main, R.id.tv_user_name));
    }

    @Test
    public void logOutFromTheProfile() {
        MyProfileActivity profile = profile(newPhone());
        // The token is read before logging out, because the cached user is gone afterwards.
        String token = UserCache.getInstance().getUser().authinfo.token;
        logOut(profile, R.id.btn_tuichu);
        assertNull(backend.accounts.byToken(token));
    }

    @Test
    public void settingsLogOutWithAnEndedSessionStillLogsOut() {
        profile(newPhone());
        // Ends the session on the backend first; the app's logout must still clear the user in the
        // app.
        backend.accounts.logOut(UserCache.getInstance().getUser().authinfo.token);
        logOut(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.tv_logout);
        // A fresh settings screen with no user answers the logout tap with a toast.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(settings, R.id.tv_logout);
        assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
    }
}
