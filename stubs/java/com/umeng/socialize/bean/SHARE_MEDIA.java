package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform list (a sign-in and share service, not rebuilt
 * here): each platform with the package of its app.
 */
public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
