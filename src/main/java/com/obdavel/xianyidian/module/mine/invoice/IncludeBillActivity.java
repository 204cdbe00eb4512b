/*
 * Lists the charging bills that make up one invoice, named by the receipt_id extra. onCreate reads
 * the id, wires the adapter and starts a ReceiptBillsLoader request, and the loader reports back
 * through onLoadEnd or onLoadError. There is no paging: each request carries only the receipt id,
 * and a successful load closes loading more.
 */
package com.obdavel.xianyidian.module.mine.invoice;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.ReceiptBillsLoader;
import com.obdavel.xianyidian.model.params.ReceiptBillsModel;
import com.obdavel.xianyidian.module.mine.adapter.IncludeBillAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.widget.TitleBarView;

@ActivityLayout(layoutId = R.layout.activity_my_favor)
public class IncludeBillActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    private String receiptId;
    private IncludeBillAdapter adapter;
    private ReceiptBillsLoader loader;
    @BindView(R.id.titleBar)
    TitleBarView titleBar;
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.tip)
    TextView tip;
    @BindView(R.id.listview)
    LoadMoreListView listview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // getStringExtra gives null when the extra is absent; the value goes to the loader
        // unchanged.
        receiptId = getIntent().getStringExtra("receipt_id");

        adapter = new IncludeBillAdapter(this);
        listview.setAdapter(adapter);
        listview.setOnloadMoreListener(this);

        if (loader == null) {
            loader = new ReceiptBillsLoader();
        }
        // The loader reports to this activity, so the answer arrives in onLoadEnd or onLoadError.
        loader.setRequestParams(receiptId);
        loader.setLoadListener(this);
        loader.reload();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
    }

    @Override
    protected void initTitleBar() {
        titleView.setTitle("所含充电交易");
    }

    @Override
    public void onLoadEnd(int pageflag, Object model) {
        showBills(pageflag, (ReceiptBillsModel) model);
    }

    public void showBills(int pageflag, ReceiptBillsModel model) {
        // A null model or a null list adds nothing but still ends the load below.
        if (model != null && model.lists != null) {
            adapter.addBills(model.lists);
        }
        // false ends loading more after the single result, whether or not any rows came back.
        listview.loadComplete(false);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // true leaves loading more open, so reaching the end of the list retries the same request.
        listview.loadComplete(true);
    }


    @Override
    public void onLoadMore() {
        // Repeats the same request for the same receipt, since there is no page to advance.
        loader.setRequestParams(receiptId);
        loader.reload();
    }
}
