package com.obdavel.xianyidian.data.network.handler;

import android.os.SystemClock;

import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * Retries a failed request up to maxRetries times, sleeping between tries; never retries an
 * unknown host, an interrupted/timed-out call or an SSL failure.
 */
public class RetryHandler implements org.apache.http.client.HttpRequestRetryHandler {

    private final int maxRetries;
    private final int retrySleepTimeMS;

    public RetryHandler(int maxRetries, int retrySleepTimeMS) {
        this.maxRetries = maxRetries;
        this.retrySleepTimeMS = retrySleepTimeMS;
    }

    @Override
    public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        boolean retry = executionCount <= maxRetries && !(exception instanceof UnknownHostException
                || exception instanceof InterruptedIOException || exception instanceof SSLException);
        if (retry) {
            SystemClock.sleep(retrySleepTimeMS);
        }
        return retry;
    }
}
