/*
 * Pages through the user's collected stations in a load-more list, ten per request, and appends
 * each page to MyFavorAdapter. initView registers with EventBus, wires the adapter and load-more
 * listener, and sends the first request; the loader answers through onLoadEnd or onLoadError, and
 * both end the list's loading state. pageIndex is the state shared by loadStations, onLoadMore and
 * onStationsLoaded. Tapping a row remembers it in selectedStation and opens StationActivity, and a
 * later FavorChangeEvent sets that remembered row's collected state in the adapter.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnItemClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.base.HttpSetting;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.StationCollectlist;
import com.obdavel.xianyidian.model.event.FavorChangeEvent;
import com.obdavel.xianyidian.model.params.CollectList;
import com.obdavel.xianyidian.module.mine.adapter.MyFavorAdapter;
import com.obdavel.xianyidian.module.pilemap.map.StationActivity;
import com.obdavel.xianyidian.module.view.AdapterEmptyView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@ActivityLayout(R.layout.activity_my_favor)
@Route(path = "/yidian/presenter/collection")
public class MyFavorActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    @BindView(R.id.listview)
    LoadMoreListView listView;

    @BindView(R.id.empty_view)
    AdapterEmptyView emptyView;

    private MyFavorAdapter adapter;

    private StationCollectlist loader;

    /**
     * Page number sent with each request; it starts at 1 and advances only in onStationsLoaded.
     */
    private int pageIndex = 1;

    /**
     * Row last tapped; onFavorStationChanged applies the event's collected flag to this row, and
     * it stays null until some row is tapped.
     */
    private CollectList.CollectStationInfo selectedStation;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initTitle() {
        titleBar.setTitleRes(R.string.my_collection);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Registered before any station screen can be opened from this list, so a FavorChangeEvent
        // posted there reaches onFavorStationChanged.
        EventBus.getDefault().register(this);
        adapter = new MyFavorAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnloadMoreListener(this);
        loadStations();

        emptyView.setTip(getString(R.string.collect_station_empty_tip));
        emptyView.setIcon(R.drawable.collect_empty);
        listView.setEmptyView(emptyView);
    }

    @OnItemClick(R.id.listview)
    void onItemClick(AdapterView<?> adapterView, int pos){
        CollectList.CollectStationInfo collectInfo =
                (CollectList.CollectStationInfo) adapterView.getAdapter().getItem(pos);
        // The cast yields null for rows without data, and such taps are ignored.
        if(collectInfo != null) {
            this.selectedStation = collectInfo;
            ActivityLauncher.startActivity(context, new Intent(context, StationActivity.class)
                    .putExtra("station_id", collectInfo.station_id));
        }
    }

    private void loadStations() {
        // The loader is created once and reused; onLoadMore calls it without a null check, which
        // relies on initView having run loadStations first.
        if (loader == null) {
            loader = new StationCollectlist();
        }
        loader.setRequestParams(pageIndex, 10);
        loader.setLoadListener(this);
        loader.reload();
    }

    public void onStationsLoaded(int pageflag, CollectList model) {
        Logger.debug("Load station collect list successfully. ");
        // A response flagged NET_TEHN_CACHE leaves pageIndex where it is, so the next request asks
        // for the same page again; any other flag moves on, e.g. from 1 to 2.
        if (pageflag != HttpSetting.NET_TEHN_CACHE) {
            pageIndex++;
        }

        // A full page of 10 means more may follow, while 7 items gives false and stops load-more;
        // with a null model or list it stays true.
        boolean hasMore = true;
        if (model != null && model.info != null) {
            adapter.addStations(model.info);
            hasMore = model.info.size() >= 10;
        }
        listView.loadComplete(hasMore);
    }

    @Override
    public void onLoadEnd(int pageflag, Object model) {
        onStationsLoaded(pageflag, (CollectList) model);
    }

    @Override
    public void onLoadError(int flag, int errCode, String errMsg) {
        Logger.e("Load station collect list failed. errCode:" + errCode + ", errMsg:" + errMsg);
        // Passing true keeps load-more active, and because pageIndex was not advanced the next
        // scroll asks for the same page again.
        listView.loadComplete(true);
    }

    public static void start(FragmentActivity activity) {
        ActivityLauncher.startActivity(activity, new Intent(activity, MyFavorActivity.class));
    }

    @Override
    public void onLoadMore() {
        // pageIndex already points past the last page whose response was not flagged as cache.
        loader.setRequestParams(pageIndex, 10);
        loader.reload();
    }

    @Subscribe
    public void onFavorStationChanged(FavorChangeEvent event) {
        // Events that arrive before initView has built the adapter are ignored.
        if (event != null && event.model != null && adapter != null) {
            adapter.updateCollect(selectedStation, event.model.is_collected == 1);
        }
    }
}
