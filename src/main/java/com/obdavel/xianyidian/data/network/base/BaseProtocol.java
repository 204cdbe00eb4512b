package com.obdavel.xianyidian.data.network.base;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;

/**
 * The listener types that HttpClient and the loaders take.
 */
public class BaseProtocol {

    /**
     * A raw response handler: the answer's bytes arrive on the looper that created it.
     */
    public abstract static class MyListener extends AsyncHttpResponseHandler {
    }

    /**
     * A loader listener that also hears the upload's progress.
     */
    public interface LoadImageListener extends LoaderListener {

        void onProgress(long currentLength, long totalLength);
    }
}
