package com.baoyz.swipemenulistview;

/**
 * Stand-in for the SwipeMenuListView library (not served): fills the menu of a row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
