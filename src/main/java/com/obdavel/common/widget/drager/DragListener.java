package com.obdavel.common.widget.drager;

/**
 * Told by {@link DragContainer} when its content is dragged on past its end.
 */
public interface DragListener {

    void onDragToNewsList();
}
