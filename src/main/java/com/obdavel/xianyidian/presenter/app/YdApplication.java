package com.obdavel.xianyidian.presenter.app;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for the utilities that have none of their own.
 */
public class YdApplication extends Application {

    private static YdApplication instance;

    /**
     * The application context.
     */
    public static Context c() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
