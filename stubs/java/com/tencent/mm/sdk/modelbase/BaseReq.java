package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (WeChat Pay is a billing service, not rebuilt here):
 * what WeChat may ask of the app's callback; nothing here asks.
 */
public abstract class BaseReq {
}
