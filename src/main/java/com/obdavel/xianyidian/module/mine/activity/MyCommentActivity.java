/*
 * Pages through the user's own comments ten at a time and shows them in a LoadMoreListView. An
 * AdapterEmptyView is displayed when there are none. The activity is both the MyCommentLoader's
 * listener and the list's load-more listener. pageIndex starts at 1, is sent with each request and
 * advances when a response arrives, so onLoadMore always asks for the page after the last one
 * received. Image loading pauses while the list scrolls or flings.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.base.HttpSetting;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.MyCommentLoader;
import com.obdavel.xianyidian.model.params.MyCommentModel;
import com.obdavel.xianyidian.module.mine.adapter.MyCommentAdapter;
import com.obdavel.xianyidian.module.view.AdapterEmptyView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * 我的评价
 */
@Route(path = "/yidian/presenter/myComment")
@ActivityLayout(R.layout.activity_my_comment)
public class MyCommentActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    @BindView(R.id.listview)
    LoadMoreListView listView;
    @BindView(R.id.empty_view)
    AdapterEmptyView emptyView;

    private MyCommentAdapter adapter;
    /**
     * The page number for the next request; it starts at 1 and only onCommentsLoaded advances it.
     */
    private int pageIndex = 1;
    private MyCommentLoader loader;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.my_comment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupList();
    }

    private void setupList() {
        adapter = new MyCommentAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnloadMoreListener(this);
        // The two true flags pause ImageLoader both during a touch scroll and during a fling.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        if (loader == null) {
            loader = new MyCommentLoader();
        }
        // The first request is page 1 with a size of 10, the same size onLoadMore and the hasMore
        // check use.
        loader.setRequestParams(pageIndex, 10);
        loader.setLoadListener(this);
        loader.reload();

        emptyView.setTip(getString(R.string.comment_empty_tip));
        emptyView.setIcon(R.drawable.comment_empty);
        // The ListView shows emptyView in place of rows while the adapter is empty.
        listView.setEmptyView(emptyView);
    }

    ///////////////////////////////  loader/////////////////////////////////////
    @Override
    public void onLoadEnd(int pageflag, Object data) {
        onCommentsLoaded(pageflag, (MyCommentModel) data);
    }

    public void onCommentsLoaded(int pageflag, MyCommentModel model) {
        boolean hasMore = true;
        // A response flagged NET_TEHN_CACHE leaves pageIndex unchanged, and any other flag
        // advances it. If page 1 arrives once with that flag and once without, pageIndex moves to
        // 2 only once.
        if (pageflag != HttpSetting.NET_TEHN_CACHE) {
            pageIndex++;
        }
        if (model != null && model.lists != null) {
            adapter.setData(model.lists);
            // A page shorter than 10 stops paging: 7 items gives hasMore false, while exactly 10
            // keeps it true. A null model or null list also leaves it true.
            if (model.lists.size() < 10) {
                hasMore = false;
            }
        }
        listView.setHasMore(hasMore);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // Load-more stays enabled, and pageIndex was not advanced, so the next attempt asks for
        // the same page again.
        listView.setHasMore(true);
    }

    ///////////////////////////////  OnLoadMoreListener/////////////////////////////////////
    @Override
    public void onLoadMore() {
        loader.setRequestParams(pageIndex, 10);
        loader.reload();
    }
}
