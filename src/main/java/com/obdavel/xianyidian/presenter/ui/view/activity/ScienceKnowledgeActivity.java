/*
 * Shows a vertical list of banner items fetched by one network load, with an empty-state view as
 * the fallback. initContent attaches an adapter built on the banners list to the RecyclerView,
 * then either starts the load or, with no network, shows the empty view straight away. The load
 * callback appends results to that same list and notifies the adapter, so the list the adapter
 * holds and the list being filled must be the same object.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.network.loader.ActivitiesLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.utils.NetUtil;
import com.obdavel.xianyidian.model.params.BannerModel;
import com.obdavel.xianyidian.module.view.AdapterEmptyView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.adapter.ScienceKnowledgeAdapter;

import java.util.ArrayList;
import java.util.List;

// 科普知识
@ActivityLayout(layoutId = R.layout.activity_scientific_knowledge)
@Route(path = "/yidian/presenter/scientificKnowledge")

public class ScienceKnowledgeActivity extends BaseActivity {

    @BindView(R.id.recycler) RecyclerView recyclerView;
    @BindView(R.id.empty_view) AdapterEmptyView emptyView;
    private ScienceKnowledgeAdapter adapter;
    /**
     * Passed to the adapter by reference and only ever appended to, so reassigning this field
     * would leave the adapter showing the old list.
     */
    private List<BannerModel.Banner> banners = new ArrayList<>();

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.scientific_knowledge);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before loadBanners runs, so the load callback always has an adapter to notify.
        adapter = new ScienceKnowledgeAdapter(this, R.layout.item_scientific, banners);
        recyclerView.setAdapter(adapter);

        // Tip and icon are set up front, so they are already in place on every path that later
        // makes the empty view visible.
        emptyView.setTip(getString(R.string.no_data));
        emptyView.setIcon(R.drawable.no_data);
        // 如果网络好的话
        if (NetUtil.isNetworkAvailable()) {
            // 加载数据
            loadBanners();
        } else { // 网络有问题的话
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call creates a new loader and starts it with reload; the result arrives through the
     * listener below.
     */
    private void loadBanners() {
        ActivitiesLoader loader = new ActivitiesLoader();
        loader.setLoadListener(new LoaderListener<BannerModel>() {
            @Override
            public void onLoadEnd(int pageflag, BannerModel model) {
                showBanners(pageflag, model);
            }

            void showBanners(int pageflag, BannerModel model) {
                // A null model and an empty list both count as no data and show the empty view.
                if (model == null || model.lists.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    Logger.log("Load banner data :" + model.lists.toString());
                    // Results are appended rather than replacing the list, so calling loadBanners
                    // a second time would list every item twice.
                    banners.addAll(model.lists);
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // The error code and message are only implied by the log text; the user sees the
                // empty view and nothing else.
                Logger.error("Load banner data failed.");
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        loader.reload();
    }
}
