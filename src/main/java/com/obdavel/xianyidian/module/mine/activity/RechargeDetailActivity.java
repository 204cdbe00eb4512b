/*
 * Shows the user's consumption records as a paged list that grows as the user scrolls. The
 * activity is both the loader's listener and the list's load-more listener. initData creates the
 * adapter and triggers the first page, each result appends rows and advances pageIndex, and
 * onLoadMore asks the same loader for the next page. A page with fewer than 20 records tells the
 * list there is nothing more to load.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.base.HttpSetting;
import com.obdavel.xianyidian.data.network.loader.ConsumptionDetail;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.params.ConsumptionDetailModel;
import com.obdavel.xianyidian.module.mine.adapter.RechargeDetailAdapter;
import com.obdavel.xianyidian.module.view.AdapterEmptyView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/*
* 消费明细
* */
@ActivityLayout(R.layout.activity_my_favor)
public class RechargeDetailActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    private ConsumptionDetail loader;
    private RechargeDetailAdapter adapter;

    @BindView(R.id.listview)
    LoadMoreListView listView;
    @BindView(R.id.empty_view)
    AdapterEmptyView emptyView;

    /**
     * Next page to request; it starts at 1 and only onDetailLoaded advances it.
     */
    private int pageIndex = 1;

    @Override
    public void onLoadEnd(int pageflag, Object result) {
        onDetailLoaded(pageflag, (ConsumptionDetailModel) result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupTitle() {
        titleBar.setTitle("消费明细");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        adapter = new RechargeDetailAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnloadMoreListener(this);
        loadData();
        emptyView.setTip("您还没有消费明细");
        emptyView.setIcon(R.drawable.collect_empty);
        listView.setEmptyView(emptyView);
    }

    private void loadData() {
        // The loader is created once and reused, so onLoadMore must only run after this method has
        // set it up.
        if (loader == null) {
            loader = new ConsumptionDetail();
        }
        loader.setRequestParams(pageIndex);
        loader.setLoadListener(this);
        loader.reload();
    }

    public void onDetailLoaded(int pageflag, ConsumptionDetailModel model) {
        // Results whose pageflag equals HttpSetting.NET_TEHN_CACHE leave pageIndex unchanged, so
        // the same page is requested again next time.
        if (pageflag != HttpSetting.NET_TEHN_CACHE) {
            pageIndex++;
        }
        // Example: 20 records keep load-more on and 7 records turn it off; a null model or null
        // result adds nothing and leaves it on.
        boolean hasMore = true;
        if (model != null && model.result != null) {
            adapter.addRecords(model.result);
            if (model.result.size() < 20) {
                hasMore = false;
            }
        }

        listView.loadComplete(hasMore);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // Passing true keeps load-more enabled after a failure, so scrolling again retries the
        // same pageIndex.
        listView.loadComplete(true);
    }

    @Override
    public void onLoadMore() {
        loader.setRequestParams(pageIndex);
        loader.reload();
    }
}
