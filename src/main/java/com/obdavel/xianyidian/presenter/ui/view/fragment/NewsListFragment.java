/*
 * Shows one horizontal news strip, policy or industry, chosen by the "news_type" argument. On init
 * it reads the matching cache on an io thread and shows it on the main thread, then asks the
 * server. A non-empty server reply is cached under the same key and replaces the display. The
 * image shown when there is nothing to list also acts as a retry button, and dragging the
 * container opens the full news list screen.
 */
package com.obdavel.xianyidian.presenter.ui.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.common.widget.drager.DragContainer;
import com.obdavel.common.widget.drager.DragListener;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.data.database.util.DBUtil;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PolicyLegislationListLoader;
import com.obdavel.xianyidian.model.params.PolicyLegislationListItemModel;
import com.obdavel.xianyidian.model.params.PolicyLegislationListModel;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.ui.base.BaseFragment;
import com.obdavel.xianyidian.presenter.ui.view.adapter.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 资讯列表Fragment
 */
@ActivityLayout(R.layout.fragment_new_list)
public class NewsListFragment extends BaseFragment implements DragListener {

    @BindView(R.id.view_news_recycler)
    RecyclerView newsRecyclerView;
    @BindView(R.id.empty_view)
    ImageView emptyView;
    @BindView(R.id.drag_container)
    DragContainer dragContainer;

    /**
     * 1 selects policy news; any other value selects industry news.
     */
    private int newsType;

    private NewsAdapter newsAdapter;
    /**
     * Handed to the adapter at creation; later data goes in through setData.
     */
    private List<PolicyLegislationListItemModel> newsList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the retained HomeFragment, this fragment is not retained.
        setRetainInstance(false);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        // getArguments() must be set, as HomeFragment does; a missing Bundle would throw here.
        newsType = getArguments().getInt("news_type");
        // Started before newsAdapter exists. This works because the result is posted to the main
        // looper and is handled after onInitView returns, as long as onInitView runs on the main
        // thread.
        loadNews(newsType);

        newsAdapter = new NewsAdapter(getContext(), newsType, newsList);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        newsRecyclerView.setAdapter(newsAdapter);
        // The container reports drags to onDragToNewsList.
        dragContainer.setDragListener(this);

        // 点击重试
        emptyView.setOnClickListener(v -> {
            // Tapping the empty image fetches from the server again.
            onRetryClick();
        });
    }

    // 从本地数据库加载新闻
    private void loadNews(int type) {
        // The type selects the cache key: 1 reads `K_CACHE_KEY_POLICY`, and anything else reads
        // `K_CACHE_KEY_INDUSTRY`. The cached list shows at once; then the server's replaces it.
        Observable.just(type).subscribeOn(Schedulers.io()).flatMap(pType -> {
            PolicyLegislationListModel model = null;
            if (pType == 1) {
                model = (PolicyLegislationListModel) DBUtil.getCache("K_CACHE_KEY_POLICY");
            } else {
                model = (PolicyLegislationListModel) DBUtil.getCache("K_CACHE_KEY_INDUSTRY");
            }
            // Observable.just rejects null in RxJava 2, so a missing cache becomes a new empty
            // model and onNext always runs.
            return Observable.just(model != null ? model : new PolicyLegislationListModel());
        }).observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post)).subscribe(new Observer<PolicyLegislationListModel>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(PolicyLegislationListModel model) {
                // The cached list shows first; either way the server is asked next.
                showNews(model);
                onRetryClick();
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("Load policy news data failed." + e.getMessage());
                // A cache failure only shows the empty image; the server is not asked in this
                // path.
                emptyView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void showNews(PolicyLegislationListModel model) {
        // A model with a list shows the strip and hides the empty image; a null model or null list
        // does the reverse. An empty non-null list still shows the strip.
        if (model != null && model.lists != null) {
            Logger.info("Load news data successfully.");
            newsRecyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            newsAdapter.setData(model.lists);
            newsAdapter.notifyDataSetChanged();
        } else {
            newsRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // 点击重试
    @OnClick(R.id.empty_view)
    public void onRetryClick() {
        // Retry goes to the server. Both paths cache and display.
        if (newsType == 1) {
            loadPolicyData();
        } else {
            loadIndustryData();
        }
    }

    // 从服务器获取政策法规新闻
    private void loadPolicyData() {
        PolicyLegislationListLoader policyLoader = new PolicyLegislationListLoader();
        policyLoader.setLoadListener(new LoaderListener<PolicyLegislationListModel>() {
            @Override
            public void onLoadEnd(int pageflag, PolicyLegislationListModel data) {
                // Only a non-empty reply is cached and shown; an empty or failed reply leaves
                // whatever the cache put on screen.
                if (data != null && data.lists != null && !data.lists.isEmpty()) {
                    Logger.info("Load policy data end.");
                    Logger.debug(data.lists.toString());
                    DBUtil.saveCache("K_CACHE_KEY_POLICY", data);
                    showNews(data);
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                Logger.e("Load policy data failed. errCode:" + errCode + ", errMsg:");
                Logger.debug(errMsg);
            }
        });
        // The two loaders differ only in this last parameter, 1 here and 2 for industry, and in
        // the cache key.
        policyLoader.setRequestParams(1, 10, 1);
        policyLoader.reload();
    }

    // 从服务器获取行业新闻
    private void loadIndustryData() {
        PolicyLegislationListLoader industryLoader = new PolicyLegislationListLoader();
        industryLoader.setLoadListener(new LoaderListener<PolicyLegislationListModel>() {
            @Override
            public void onLoadEnd(int pageflag, PolicyLegislationListModel data) {
                // Same rule as the policy path: only a non-empty reply is cached and shown.
                if (data != null && data.lists != null && !data.lists.isEmpty()) {
                    Logger.info("Load industry data end.");
                    DBUtil.saveCache("K_CACHE_KEY_INDUSTRY", data);
                    showNews(data);
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                Logger.e("Load industry data failed. errCode:" + errCode + ", errMsg:");
                Logger.debug(errMsg);
            }
        });
        industryLoader.setRequestParams(1, 10, 2);
        industryLoader.reload();
    }

    @Override
    public void onDragToNewsList() {
        // Called by the drag container registered in onInitView.
        LoginNavigator.navigate(getActivity(), "/yidian/presenter/newslist");
    }

}
