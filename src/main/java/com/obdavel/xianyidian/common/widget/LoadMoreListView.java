package com.obdavel.xianyidian.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its listener for the next page when the last row comes into view, while
 * the last page said there is more and no load is running. The caller ends each load with
 * loadComplete(hasMore) (also named setHasMore and onLoadMoreComplete by some screens).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener outerScrollListener;
    private boolean hasMore = true;
    private boolean loading;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnScrollListener(this);
    }

    public void setOnloadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /** Keeps the caller's scroll listener beside the one that pages. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.outerScrollListener = listener;
    }

    /** Ends the running load; hasMore false stops paging until a later call allows it again. */
    public void loadComplete(boolean hasMore) {
        this.hasMore = hasMore;
        this.loading = false;
    }

    public void setHasMore(boolean hasMore) {
        loadComplete(hasMore);
    }

    public void onLoadMoreComplete(boolean hasMore) {
        loadComplete(hasMore);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (loadMoreListener != null && hasMore && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadMoreListener.onLoadMore();
        }
    }
}
