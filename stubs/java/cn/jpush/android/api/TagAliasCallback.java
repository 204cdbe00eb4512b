package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK's callback (not served): the result of setting alias and tags,
 * 0 for success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
