package com.obdavel.xianyidian.common.widget.dialog;

/**
 * Hears which button of a {@link MessageDialog} was chosen: the item's index from 0, or -1 for cancel.
 * Callers override the method under one of several names; MessageDialog calls onItemClick, and each
 * default hands the click on to the next name, so whichever one is overridden receives it.
 */
public interface DialogItemListener {

    default void onItemClick(Object dialog, int position) {
        onItemSelected(dialog, position);
    }

    default void onItemSelected(Object dialog, int position) {
        onCallDialogItem(dialog, position);
    }

    default void onCallDialogItem(Object dialog, int position) {
        onDialogClick(dialog, position);
    }

    default void onDialogClick(Object dialog, int position) {
        onSheetItemSelected(dialog, position);
    }

    default void onSheetItemSelected(Object dialog, int position) {
    }
}
