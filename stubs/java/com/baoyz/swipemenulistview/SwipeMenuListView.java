package com.baoyz.swipemenulistview;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the SwipeMenuListView library (not served), whose rows open a menu when swiped: here
 * a long press on a row opens the row's menu as a list dialog, and choosing a button reports it to
 * the OnMenuItemClickListener.
 */
public class SwipeMenuListView extends ListView {

    /** The swipe direction from the right edge to the left. */
    public static final int DIRECTION_LEFT = 1;

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private AlertDialog openMenu;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> openMenu(position - getHeaderViewsCount()));
    }

    /** The side a swipe opens the menu from; the long press of this stand-in opens it either way. */
    public void setSwipeDirection(int direction) {
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        menuItemClickListener = l;
    }

    private boolean openMenu(int position) {
        int rows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (menuCreator == null || position < 0 || position >= rows) {
            return false;
        }
        SwipeMenu menu = new SwipeMenu(getContext());
        menuCreator.create(menu);
        String[] titles = new String[menu.items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = menu.items.get(i).title;
        }
        openMenu = new AlertDialog.Builder(getContext())
                .setItems(titles, (d, index) -> {
                    if (menuItemClickListener != null) {
                        menuItemClickListener.onMenuItemClick(position, menu, index);
                    }
                })
                .show();
        return true;
    }

    /** Closes the open menu. */
    public void smoothCloseMenu() {
        if (openMenu != null) {
            openMenu.dismiss();
            openMenu = null;
        }
    }
}
