/*
 * Shows the user's messages in a list that loads further pages of 10 on scroll. initList sets up
 * the adapter and empty view and requests page 1. Each result arrives in onLoadEnd and is appended
 * by onMessagesLoaded, which advances pageIndex only when another page is expected. onLoadMore
 * requests the current pageIndex, so after a failed load the same page is asked for again.
 */
package com.obdavel.xianyidian.module.mine.message;

import android.os.Bundle;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.MessageListLoader;
import com.obdavel.xianyidian.model.params.MessageModel;
import com.obdavel.xianyidian.module.mine.adapter.MessageAdapter;
import com.obdavel.xianyidian.module.view.AdapterEmptyView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.ArrayList;

@ActivityLayout(R.layout.activity_riders)
@Route(path = "/yidian/presenter/messageList")
public class MessageActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    @BindView(R.id.listview)
    LoadMoreListView listView;
    @BindView(R.id.empty_view)
    AdapterEmptyView emptyView;
    private MessageAdapter messageAdapter;
    private MessageListLoader messageLoader;
    /**
     * Next page to request; starts at 1 and grows only after a page that keeps paging on.
     */
    private int pageIndex = 1;

    @Override
    protected void initTitleBar() {
        titleBar.setTitleRes(R.string.my_message);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initList();
    }

    /**
     * 初始化控件
     */
    private void initList() {
        messageAdapter = new MessageAdapter(this);
        listView.setAdapter(messageAdapter);
        listView.setOnloadMoreListener(this);
        emptyView.setTip(getString(R.string.message_empty_tip));
        emptyView.setIcon(R.drawable.comment_empty);
        listView.setEmptyView(emptyView);
        // Created once; later pages reuse it with new request params.
        if (messageLoader == null) {
            messageLoader = new MessageListLoader();
        }
        messageLoader.setLoadListener(this);
        messageLoader.setRequestParams(pageIndex, 10);
        messageLoader.reload();
    }


    @Override
    public void onLoadEnd(int pageflag, Object data) {
        onMessagesLoaded(pageflag, (MessageModel) data);
    }

    /**
     * On page 1, paging continues only if at least 10 items have type "3" or "4"; intern() lets ==
     * compare the text. On later pages, a leading type 0 item and then a leading type 1 item are
     * dropped first. Integer.parseInt throws if type is not numeric.
     */
    public void onMessagesLoaded(int pageflag, MessageModel result) {
        boolean hasLeft = true;
        // A null result or list appends null and stops paging.
        if (result == null || result.lists == null) {
            messageAdapter.addMessages(null);
            hasLeft = false;
        } else {
            ArrayList<MessageModel> datas = result.lists;
            if (pageIndex > 1) {
                if (!datas.isEmpty() && Integer.parseInt(datas.get(0).type) == MessageAdapter.TYPE_HEADER){
                    datas.remove(0);
                }
                if (!datas.isEmpty() && Integer.parseInt(datas.get(0).type) == MessageAdapter.TYPE_SALES){
                    datas.remove(0);
                }
                messageAdapter.addMessages(datas);
                // datas is the same list as result.lists, so items dropped above count here: 10
                // returned with a leading type 0 item removed leaves 9, and paging ends.
                if (result.lists.size() < 10) {
                    hasLeft = false;
                } else {
                    pageIndex++;
                }
            } else {
                int messageCount = 0;
                for (MessageModel m : datas) {
                    if (m.type.intern() == "3" || m.type.intern() == "4") {
                        messageCount++;
                    }
                }
                messageAdapter.addMessages(result.lists);
                if (messageCount < 10) {
                    hasLeft = false;
                } else {
                    pageIndex++;
                }
            }
        }
        listView.onLoadMoreComplete(hasLeft);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // Passes true so the list keeps offering load more, and the unchanged pageIndex is
        // requested again.
        listView.onLoadMoreComplete(true);
    }

    @Override
    public void onLoadMore() {
        // Requests pageIndex, which onMessagesLoaded already advanced after the last full page.
        messageLoader.setRequestParams(pageIndex, 10);
        messageLoader.reload();
    }
}
