package com.obdavel.xianyidian.sdk.braodcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Tells the open screens, by a local broadcast, that the user logged in or out.
 */
public class BroadcastHelper {

    public static final String ACTION_LOGIN_STATE = "com.obdavel.xianyidian.action.LOGIN_STATE";
    /** A boolean extra: true after a log in, false after a log out. */
    public static final String EXTRA_LOGIN = "login";

    public static void notifyLoginState(Context context, boolean login) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent(ACTION_LOGIN_STATE).putExtra(EXTRA_LOGIN, login));
    }

    public static void notifyLogout(Context context) {
        notifyLoginState(context, false);
    }

    public static void sendLogoutBroadcast(Context context) {
        notifyLoginState(context, false);
    }
}
