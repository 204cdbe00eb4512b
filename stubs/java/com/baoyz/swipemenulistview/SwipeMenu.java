package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SwipeMenuListView library (not served): the items of a row's menu.
 * a(item) adds one (the library's obfuscated name).
 */
public class SwipeMenu {

    final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void a(SwipeMenuItem item) {
        items.add(item);
    }
}
