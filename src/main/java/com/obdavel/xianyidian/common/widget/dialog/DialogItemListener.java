package com.obdavel.xianyidian.common.widget.dialog;

/**
 * Hears which button of a {@link MessageDialog} was chosen: the item's index from 0, or
 * {@link MessageDialog#CANCEL_POSITION} for cancel.
 */
public interface DialogItemListener {

    void onItemClick(Object dialog, int position);
}
