/*
 * Lists notice messages page by page, pageSize at a time. initView binds the views, attaches the
 * adapter and the load-more listener, and loads page 1. Each scroll to the end calls loadNotices
 * again with the current pageIndex. Every request builds a new NoticeMessagesLoader, and its
 * callback appends the items and decides whether more pages remain.
 */
package com.obdavel.xianyidian.module.mine.message;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.NoticeMessagesLoader;
import com.obdavel.xianyidian.model.params.NoticeMessagesModel;
import com.obdavel.xianyidian.module.mine.adapter.NotificationMessageAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(R.layout.activity_notificationmessage)
public class NotificationMessageActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {

    @BindView(R.id.listview)
    LoadMoreListView listview;

    private int pageIndex = 1;
    private int pageSize = 10;
    private NotificationMessageAdapter adapter;

    @Override
    protected void initTitleBar() {
        titleBar.setTitleText("通知消息");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ButterKnife.bind(this);
        initAdapter();
        loadNotices();
    }

    private void initAdapter() {
        adapter = new NotificationMessageAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnloadMoreListener(this);
    }

    private void loadNotices() {
        // Built with the current pageIndex, so the index must move on before the next request;
        // onNoticesLoaded does that.
        NoticeMessagesLoader loader = new NoticeMessagesLoader(pageIndex, pageSize);
        loader.load(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                onNoticesLoaded(pageflag, (NoticeMessagesModel) data);
            }

            public void onNoticesLoaded(int pageflag, NoticeMessagesModel result) {
                boolean hasLeft = true;
                // When the result or its list is null, nothing is appended and paging stops.
                if (result == null || result.lists == null) {
                    hasLeft = false;
                } else {
                    adapter.addMessages(result.lists);
                    // A page shorter than pageSize counts as the last: 7 items stop paging, while
                    // 10 move pageIndex on to the next page.
                    if (result.lists.size() < pageSize) {
                        hasLeft = false;
                    } else {
                        pageIndex++;
                    }
                }
                listview.onLoadMoreComplete(hasLeft);
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // Falls back to a generic text when errMsg is empty; the same page can be asked again.
                ToastUtil.show(TextUtils.isEmpty(errMsg)?"加载数据失败":errMsg);
                listview.onLoadMoreComplete(true);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Reuses loadNotices, so one code path serves the first load and every later page.
        loadNotices();
    }
}
