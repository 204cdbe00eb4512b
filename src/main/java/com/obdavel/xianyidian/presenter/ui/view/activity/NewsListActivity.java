/*
 * Fills two lists, policy and industry news, each with its own adapter and a single request. Each
 * list is created empty and handed to its adapter. When the request succeeds, the results are
 * added to that same list and the adapter is notified.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PolicyLegislationListLoader;
import com.obdavel.xianyidian.model.params.PolicyLegislationListItemModel;
import com.obdavel.xianyidian.model.params.PolicyLegislationListModel;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

// 资讯列表: the full lists of policy (1) and industry (2) news
@ActivityLayout(layoutId = R.layout.activity_news_list)
@Route(path = "/yidian/presenter/newslist")
public class NewsListActivity extends BaseActivity {

    /**
     * One request of this size is the whole list; no further pages are requested.
     */
    private static final int PAGE_SIZE = 100;

    @Override
    protected void initTitle() {
        titleBar.setTitle(R.string.news_list);
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        showNews(findViewById(R.id.recycler_policy), 1);
        showNews(findViewById(R.id.recycler_industry), 2);
    }

    private void showNews(RecyclerView recyclerView, int type) {
        // The adapter keeps this list itself, so rows added here in the callback show up after
        // notifyDataSetChanged.
        List<PolicyLegislationListItemModel> news = new ArrayList<>();
        NewsAdapter adapter = new NewsAdapter(this, type, news);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        PolicyLegislationListLoader loader = new PolicyLegislationListLoader();
        loader.setRequestParams(1, PAGE_SIZE, type);
        loader.load(new LoaderListener<PolicyLegislationListModel>() {
            @Override
            public void onLoadEnd(int pageflag, PolicyLegislationListModel data) {
                // A null result or null list leaves that list empty.
                if (data != null && data.lists != null) {
                    news.addAll(data.lists);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // A failed load is only logged: the list stays empty and the user is not told.
                Logger.e("Load news failed. errCode:" + errCode + ", errMsg:" + errMsg);
            }
        });
    }
}
