/*
 * find casts to the type the caller assigns, failing there on a wrong type; both methods return
 * null when no view has the id.
 */
package com.obdavel.xianyidian.common.util;

import android.view.View;

/**
 * Finds a view inside another by id.
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }
}
