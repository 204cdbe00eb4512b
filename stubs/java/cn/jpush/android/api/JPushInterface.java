package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (not served; push is an outside service): logs the alias and
 * tags this device was given, and reports success (0).
 */
public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        setAliasAndTags(context, alias, tags, null);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        Log.d("JPushInterface", "alias " + alias + " tags " + tags);
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
