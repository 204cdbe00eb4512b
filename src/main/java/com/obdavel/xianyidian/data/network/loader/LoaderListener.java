package com.obdavel.xianyidian.data.network.loader;

/**
 * Receives a loader's result or error on the main thread.
 */
public interface LoaderListener<T> {

    void onLoadEnd(int pageflag, T data);

    void onLoadError(int pageflag, int errCode, String errMsg);
}
