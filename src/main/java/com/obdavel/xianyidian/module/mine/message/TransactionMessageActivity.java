/*
 * Lists messages from TransactionMsgsLoader page by page, pageSize at a time. initView binds the
 * list, attaches the adapter and load-more listener, and fetches page 1. Each further scroll calls
 * loadTransactions with the current pageIndex. A new loader is built per request, and its callback
 * appends the items and decides whether paging continues.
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
import com.obdavel.xianyidian.data.network.loader.TransactionMsgsLoader;
import com.obdavel.xianyidian.model.params.TransactionMessageModel;
import com.obdavel.xianyidian.module.mine.adapter.TransactionMessageAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

@ActivityLayout(R.layout.activity_transaction_message)
public class TransactionMessageActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener {

    @BindView(R.id.listview)
    LoadMoreListView listview;

    /**
     * Page to request next; moves on only after a full page arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private TransactionMessageAdapter adapter;

    @Override
    protected void initTitleBar() {
        titleBar.setTitleText("开票消息");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ButterKnife.bind(this);
        initAdapter();
        loadTransactions();
    }

    private void initAdapter() {
        adapter = new TransactionMessageAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnloadMoreListener(this);
    }

    @Override
    public void onLoadMore() {
        // Same path as the first load; pageIndex already points at the next page after a full one.
        loadTransactions();
    }

    private void loadTransactions() {
        // Captures pageIndex at build time, so the index must be updated before this runs again.
        TransactionMsgsLoader loader = new TransactionMsgsLoader(pageIndex, pageSize);
        loader.load(new LoaderListener() {
            @Override
            public void onLoadEnd(int pageflag, Object data) {
                onTransactionsLoaded(pageflag, (TransactionMessageModel) data);
            }

            public void onTransactionsLoaded(int pageflag, TransactionMessageModel result) {
                boolean hasLeft = true;
                // When the result or its list is null, nothing is appended and the list stops
                // offering more pages.
                if (result == null || result.lists == null) {
                    hasLeft = false;
                } else {
                    adapter.addMessages(result.lists);
                    // A short page ends paging: 4 items stop it, while exactly 10 advance
                    // pageIndex and keep load more active.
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
}
