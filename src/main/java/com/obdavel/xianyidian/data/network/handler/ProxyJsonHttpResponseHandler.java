/*
 * Wraps another JsonHttpResponseHandler and forwards each success, failure and progress callback,
 * unchanged, to the wrapped handler's method of the same signature. Only the three failure
 * callbacks add a log line, naming the url given at construction, before forwarding. The wrapped
 * handler's methods are called directly, on whatever thread delivers the proxy's callbacks.
 */
package com.obdavel.xianyidian.data.network.handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.obdavel.common.lib.log.Logger;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands each JSON callback on to the wrapped handler, logging the url of a failed request.
 */
public class ProxyJsonHttpResponseHandler extends JsonHttpResponseHandler {

    private final String url;
    private final JsonHttpResponseHandler wrapped;

    public ProxyJsonHttpResponseHandler(String url, JsonHttpResponseHandler wrapped) {
        this.url = url;
        this.wrapped = wrapped;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        wrapped.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        wrapped.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        wrapped.onSuccess(statusCode, headers, responseString);
    }

    /**
     * Failure with a JSON object body: the url is logged first, then the wrapped handler gets the
     * same arguments.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        Logger.log("request failed: " + url);
        wrapped.onFailure(statusCode, headers, throwable, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        Logger.log("request failed: " + url);
        wrapped.onFailure(statusCode, headers, throwable, errorResponse);
    }

    /**
     * This variant takes the response text before the throwable, matching the library's argument
     * order for a string body.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.log("request failed: " + url);
        wrapped.onFailure(statusCode, headers, responseString, throwable);
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        // Progress is forwarded as it is, without logging.
        wrapped.onProgress(bytesWritten, totalSize);
    }
}
