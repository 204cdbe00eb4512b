/*
 * Lists the user's past invoice applications page by page. setupViews wires the adapter and a
 * ReceiptListLoader and asks for page 1, and onLoadMore asks for pageIndex, which showHistory
 * advances after each network answer. A page shorter than pageSize turns off loading more, while a
 * failed load leaves it on so the same page can be asked for again. With no rows the list shows
 * rlNoData.
 */
package com.obdavel.xianyidian.module.mine.invoice;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.base.HttpSetting;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.ReceiptListLoader;
import com.obdavel.xianyidian.model.params.ReceiptListModel;
import com.obdavel.xianyidian.module.mine.adapter.InvoiceHistoryAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

@ActivityLayout(layoutId = R.layout.activity_invoice_history)
public class InvoiceHistoryActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    @BindView(R.id.listview)
    LoadMoreListView listView;
    @BindView(R.id.ll_has_data)
    LinearLayout llHasData;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;

    private InvoiceHistoryAdapter adapter;
    private ReceiptListLoader loader;

    /**
     * Next page to request; advanced only in showHistory, so onLoadMore after a failure repeats
     * the page.
     */
    private int pageIndex = 1;
    /**
     * Also the end test: a page with fewer items, e.g. 4 of 10, stops loading more.
     */
    private int pageSize = 10;

    @Override
    protected void initTitleBar() {
        titleView.setTitle("开票历史");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        adapter = new InvoiceHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnloadMoreListener(this);


        if (loader == null) {
            loader = new ReceiptListLoader();
        }
        loader.setRequestParams(pageIndex, pageSize);
        loader.setLoadListener(this);

        loader.reload();

        listView.setEmptyView(rlNoData);
    }

    @Override
    public void onLoadEnd(int pageflag, Object model) {
        showHistory(pageflag, (ReceiptListModel) model);
    }


        public void showHistory(int pageflag, ReceiptListModel invoiceList) {

        // Stays true unless a page arrives short, so a null model or list leaves loading more
        // open.
        boolean hasMore = true;
        // NET_TEHN_CACHE marks a cached copy, which the network's answer follows;
        // only a network answer advances the page
        if (pageflag != HttpSetting.NET_TEHN_CACHE) {
            pageIndex++;
        }
        if (invoiceList != null) {
            if (invoiceList.lists != null) {
                adapter.addReceipts(invoiceList.lists);
                if (invoiceList.lists.size() < pageSize) {
                    hasMore = false;
                }
            }
        }
        listView.loadComplete(hasMore);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // true keeps loading more on, and the unchanged pageIndex makes the retry ask for the same
        // page.
        listView.loadComplete(true);
    }

    @Override
    public void onLoadMore() {
        loader.setRequestParams(pageIndex, pageSize);
        loader.reload();
    }
}
