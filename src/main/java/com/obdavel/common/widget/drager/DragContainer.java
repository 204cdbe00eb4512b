/*
 * Watches touches passing to its children. When the finger has moved left past the touch slop and
 * no visible child can scroll further right, it takes the gesture; on lift it compares the
 * leftward distance with 60 dp before calling the listener. downX and dragging are shared by both
 * touch handlers and reset at each new gesture.
 */
package com.obdavel.common.widget.drager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds a horizontally scrolling view. A drag to the left once that view can scroll no further,
 * longer than {@link #DRAG_DISTANCE_DP}, tells the {@link DragListener} when the finger is lifted.
 */
public class DragContainer extends FrameLayout {

    private static final int DRAG_DISTANCE_DP = 60;

    private DragListener dragListener;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public DragContainer(Context context) {
        this(context, null);
    }

    public DragContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    private boolean atEnd() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Direction 1 checks for content to the right; with no children the container counts
            // as at its end.
            if (child.getVisibility() == VISIBLE && child.canScrollHorizontally(1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downX - ev.getX() > touchSlop && atEnd()) {
            dragging = true;
        }
        // Returning true hands the rest of the gesture to onTouchEvent and cancels it in the
        // child.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || (downX - ev.getX() > touchSlop && atEnd());
                return true;
            case MotionEvent.ACTION_UP:
                float distance = downX - ev.getX();
                // The threshold is in pixels: at a density of 3, 60 dp needs a drag of more than
                // 180 px.
                if (dragging && distance > DRAG_DISTANCE_DP * getResources().getDisplayMetrics().density
                        && dragListener != null) {
                    dragListener.onDragToNewsList();
                }
                dragging = false;
                return true;
            default:
                dragging = false;
                return true;
        }
    }
}
