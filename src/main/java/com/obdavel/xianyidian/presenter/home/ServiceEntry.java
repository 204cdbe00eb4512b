package com.obdavel.xianyidian.presenter.home;

/**
 * One entry of the home page's service grid: its name, its icon and the code of the screen it opens.
 */
public class ServiceEntry {

    public final int strRes;
    public final int drawableRes;
    public final int code;

    public ServiceEntry(int strRes, int drawableRes, int code) {
        this.strRes = strRes;
        this.drawableRes = drawableRes;
        this.code = code;
    }
}
