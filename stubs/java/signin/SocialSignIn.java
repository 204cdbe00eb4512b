package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the third-party sign-in services (WeChat, QQ, Weibo; they can't be had here): the
 * device's account on a platform signs in at once and answers its openid, the same one each time.
 */
public final class SocialSignIn {

    public interface Callback {
        void onSignedIn(String platform, String openid);
    }

    private SocialSignIn() {
    }

    public static void authorize(Context context, String platform, Callback callback) {
        SharedPreferences prefs = context.getSharedPreferences("social_sign_in", Context.MODE_PRIVATE);
        String openid = prefs.getString(platform, null);
        if (openid == null) {
            openid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(platform, openid).apply();
        }
        callback.onSignedIn(platform, openid);
    }
}
