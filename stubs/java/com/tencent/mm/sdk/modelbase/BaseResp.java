package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's answer base (WeChat Pay is a billing service, not rebuilt here):
 * the answer WeChat hands back to the app's callback; errCode 0 is paid, -2 left without paying.
 */
public class BaseResp {
    public int errCode;
}
