/*
 * Builds one platform AlertDialog in the constructor and keeps it, and show and dismiss only
 * forward to it. Both public constructors feed a private one that takes a sheet flag: the
 * DialogStyle one passes true only for ActionSheet, and the Style one always passes false. Every
 * button and list row goes through click, which closes the dialog before it reports to the
 * listener.
 */
package com.obdavel.xianyidian.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An alert or an action sheet. The items are the destructive ones, then the others; a click reports
 * the item's index from 0, or {@link #CANCEL_POSITION} for the cancel button.
 * An alert with at most two items, none blank, shows them as buttons; otherwise they are a list.
 */
public class MessageDialog {

    public static final int CANCEL_POSITION = -1;

    public enum DialogStyle {Alert, ActionSheet}

    public enum Style {Alert}

    private final AlertDialog dialog;

    public MessageDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                         Context context, DialogStyle style, DialogItemListener listener) {
        this(title, msg, cancel, destructive, others, context, style == DialogStyle.ActionSheet, listener);
    }

    public MessageDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                         Context context, Style style, DialogItemListener listener) {
        this(title, msg, cancel, destructive, others, context, false, listener);
    }

    private MessageDialog(String title, String msg, String cancel, String[] destructive, String[] others,
                          Context context, boolean sheet, DialogItemListener listener) {
        // Destructive items come first. With destructive {"Delete"} and others {"Edit","Share"},
        // the indexes are Delete 0, Edit 1 and Share 2; a null array adds nothing.
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        // Two items {"OK","More"} become the positive (0) and neutral (1) buttons. A third item,
        // an empty string or the sheet flag switches to a list, which reports the row index as it
        // is.
        if (!sheet && items.size() <= 2 && !items.contains("")) {
            b.setTitle(title).setMessage(msg);
            if (items.size() > 0) b.setPositiveButton(items.get(0), (d, w) -> click(listener, 0));
            if (items.size() > 1) b.setNeutralButton(items.get(1), (d, w) -> click(listener, 1));
        } else {
            // The list form shows no message, so msg takes the title's place when title is null.
            b.setTitle(title != null ? title : msg);
            b.setItems(items.toArray(new String[0]), (d, which) -> click(listener, which));
        }
        // Cancel is added in both forms; a null cancel text leaves the dialog with no cancel
        // button.
        if (cancel != null) {
            b.setNegativeButton(cancel, (d, w) -> click(listener, CANCEL_POSITION));
        }
        dialog = b.create();
    }

    private void click(DialogItemListener listener, int position) {
        // The dialog closes before the listener runs, and a null listener still closes it.
        dialog.dismiss();
        if (listener != null) {
            listener.onItemClick(this, position);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
