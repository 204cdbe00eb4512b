package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the SwipeMenuListView library (not served): one button of a row's menu. The setters
 * keep the library's obfuscated names: b(Drawable) background, g(int) width, b(int) title size,
 * a(String) title, c(int) title colour.
 */
public class SwipeMenuItem {

    String title;
    Drawable background;
    int width;
    int titleSize;
    int titleColor;

    public SwipeMenuItem(Context context) {
    }

    public void b(Drawable background) {
        this.background = background;
    }

    public void g(int width) {
        this.width = width;
    }

    public void b(int titleSize) {
        this.titleSize = titleSize;
    }

    public void a(String title) {
        this.title = title;
    }

    public void c(int titleColor) {
        this.titleColor = titleColor;
    }
}
