package com.umeng.socialize.c;

/**
 * Stand-in for the Umeng share SDK's platform list (a sign-in and share service, not rebuilt
 * here): each platform with the package of its app.
 */
public enum c {
    WEIXIN("com.tencent.mm");

    public final String packageName;

    c(String packageName) {
        this.packageName = packageName;
    }
}
