package com.obdavel.xianyidian.presenter.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdavel.common.lib.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's screens. {@link #navigate} finds the screen of a route path (the paths of the
 * screens' @Route) in a table of class names, so a screen that is not in the build only logs.
 */
public class LoginNavigator {

    private static final String PKG = "com.obdavel.xianyidian.";
    private static final String ACTIVITY = PKG + "presenter.ui.view.activity.";
    public static final String MAIN = ACTIVITY + "MainActivity";
    public static final String LOGIN = ACTIVITY + "LoginActivity";
    public static final String GUIDE = ACTIVITY + "GuideActivity";
    public static final String WEB = PKG + "module.mine.activity.ThirdPayH5Activity";
    /** The QR scanner: a stand-in in stubs/ that answers with the extra "result_qr". */
    public static final String SCAN = "com.obdavel.scanner.ScanActivity";

    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put("/yidian/presenter/login", LOGIN);
        ROUTES.put("/yidian/presenter/restorationPsw", ACTIVITY + "RestorationPswActivity");
        ROUTES.put("/yidian/presenter/settingInfo", ACTIVITY + "SettingInformationActivity");
        ROUTES.put("/yidian/presenter/settingPsw", ACTIVITY + "SettingPswActivity");
        ROUTES.put("/yidian/presenter/settings", ACTIVITY + "SettingActivity");
        ROUTES.put("/yidian/presenter/scientificKnowledge", ACTIVITY + "ScienceKnowledgeActivity");
        ROUTES.put("/yidian/presenter/feedback", ACTIVITY + "FeedbackActivity");
        ROUTES.put("/yidian/presenter/bindAccount", ACTIVITY + "BindAccountActivity");
        ROUTES.put("/yidian/presenter/newslist", ACTIVITY + "NewsListActivity");
        ROUTES.put("/yidian/presenter/inputPileCode", PKG + "module.charge.activity.ChargingInputCodeActivity");
        ROUTES.put("/yidian/presenter/customerService", PKG + "module.mine.activity.CustomerServiceActivity");
        ROUTES.put("/yidian/presenter/collection", PKG + "module.mine.activity.MyFavorActivity");
        ROUTES.put("/yidian/presenter/carList", PKG + "module.mine.activity.CarListActivity");
        ROUTES.put("/yidian/presenter/myComment", PKG + "module.mine.activity.MyCommentActivity");
        ROUTES.put("/yidian/presenter/myProfile", PKG + "module.mine.activity.MyProfileActivity");
        ROUTES.put("/yidian/presenter/addCar", PKG + "module.mine.activity.AddCarActivity");
        ROUTES.put("/yidian/presenter/messageList", PKG + "module.mine.message.MessageActivity");
    }

    /** The intent for a screen by its class name, or null (logged) when the build lacks it. */
    private static Intent intent(Context context, String className) {
        try {
            Intent intent = new Intent(context, Class.forName(className));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            return intent;
        } catch (ClassNotFoundException e) {
            Logger.e("no screen " + className);
            return null;
        }
    }

    private static void start(Context context, Intent intent) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static void navigate(Context context, String path) {
        String className = ROUTES.get(path);
        if (className == null) {
            Logger.e("no route " + path);
            return;
        }
        start(context, intent(context, className));
    }

    /** Opens the main page on top of a cleared back stack. */
    public static void openMainPage(Context context) {
        Intent intent = intent(context, MAIN);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        start(context, intent);
    }

    public static void toLogin(Context context) {
        start(context, intent(context, LOGIN));
    }

    public static void openGuide(Context context, int type) {
        Intent intent = intent(context, GUIDE);
        start(context, intent == null ? null : intent.putExtra("type", type));
    }

    /** Opens a web page in the app's web view screen. */
    public static void openWebView(Context context, String title, String url) {
        Intent intent = intent(context, WEB);
        start(context, intent == null ? null : intent.putExtra("webUrl", url).putExtra("title", title));
    }

    public static void openWeb(Context context, String title, String url) {
        openWebView(context, title, url);
    }

    public static void openWebPage(Context context, String title, String url) {
        openWebView(context, title, url);
    }

    /** Opens the QR scanner; its answer comes back to the activity's onActivityResult. */
    public static void toScan(Activity activity, boolean charge, int requestCode) {
        Intent intent = intent(activity, SCAN);
        if (intent != null) {
            activity.startActivityForResult(intent.putExtra("charge", charge), requestCode);
        }
    }
}
