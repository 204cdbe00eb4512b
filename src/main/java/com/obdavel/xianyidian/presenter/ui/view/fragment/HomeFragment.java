/*
 * Builds the home screen from two lists and two child news panels. A vertical list shows a fixed
 * banner, two section titles and a seven-entry service grid built from resources. A three-column
 * grid shows third-party tools loaded from the server; they are cached under one key and read back
 * from that cache when the load fails. Tapping a tool that has a link records an analytics event
 * and opens the link in a web page. The instance is retained, so the item lists persist, and each
 * fill clears them before adding rather than appending.
 */
package com.obdavel.xianyidian.presenter.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.common.lib.util.ClickUtil;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.EventTracker;
import com.obdavel.xianyidian.data.database.util.DBUtil;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.ThirdToolsLoader;
import com.obdavel.xianyidian.model.params.ThirdTools;
import com.obdavel.xianyidian.presenter.contract.BaseView;
import com.obdavel.xianyidian.presenter.home.ServiceEntry;
import com.obdavel.xianyidian.presenter.home.ThirdToolAdapter;
import com.obdavel.xianyidian.presenter.router.LoginNavigator;
import com.obdavel.xianyidian.presenter.ui.base.BaseFragment;
import com.obdavel.xianyidian.presenter.ui.view.adapter.MultipleItemAdapter;
import com.obdavel.xianyidian.presenter.ui.view.viewholder.ItemHomeBanner;
import com.obdavel.xianyidian.presenter.ui.view.viewholder.MultipleItem;
import com.obdavel.xianyidian.presenter.ui.view.viewholder.SectionTitleItem;
import com.obdavel.xianyidian.presenter.ui.view.viewholder.ServiceGridItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
@ActivityLayout(R.layout.fragment_home)
public class HomeFragment extends BaseFragment implements BaseView {

    /**
     * Holds the banner, the titles and the service grid in one vertical list.
     */
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Shows thirdToolList in three columns.
     */
    @BindView(R.id.third_party_recycler)
    RecyclerView thirdPartyRecyclerView;

    /**
     * Last tool set taken from the server or, after a failed load, from the cache; may be null.
     */
    private ThirdTools thirdTools;

    private ThirdToolAdapter thirdToolAdapter;
    /**
     * The adapter and the click handler share this list, so a position from the adapter indexes
     * this same list. It is refilled in place and never replaced.
     */
    private List<ThirdTools.ThirdTool> thirdToolList = new ArrayList<>();

    private MultipleItemAdapter multipleAdapter;
    /**
     * Rows of the vertical list in display order; rebuilt by buildHomeItems.
     */
    private final List<MultipleItem> items = new ArrayList<>();
    private final List<ServiceEntry> serviceItems = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeping the instance across configuration changes means the list fields above outlive
        // the view, which is why each fill clears them first.
        setRetainInstance(true); //使 Fragment 实例保留所有的状态
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        setupHomeList();
        initThirdPartyList();
        // Type 1 goes to the policy container and type 2 to the industry container;
        // NewsListFragment reads the same "news_type" key. Using replace means a repeated call
        // swaps the child rather than stacking a second one.
        for (int type = 1; type <= 2; type++) {
            Bundle args = new Bundle();
            args.putInt("news_type", type);
            NewsListFragment news = new NewsListFragment();
            news.setArguments(args);
            getChildFragmentManager().beginTransaction().replace(type == 1 ? R.id.news_policy : R.id.news_industry, news).commit();
        }
    }

    private void initServiceItems() {
        // Each entry pairs a label and an icon with a number passed to ServiceEntry; the order
        // here is the order in the grid.
        serviceItems.add(new ServiceEntry(R.string.shouye_chongzhi, R.drawable.ic_chongzhi, 15));
        serviceItems.add(new ServiceEntry(R.string.shouye_shoucang, R.drawable.ic_shoucang, 16));
        serviceItems.add(new ServiceEntry(R.string.shouye_jilu, R.drawable.ic_jilu, 17));
        serviceItems.add(new ServiceEntry(R.string.shouye_xiaoxi, R.drawable.ic_xiaoxi, 18));
        serviceItems.add(new ServiceEntry(R.string.shouye_kefu, R.drawable.ic_kefu, 19));
        serviceItems.add(new ServiceEntry(R.string.shouye_xinshou, R.drawable.ic_xinshou, 20));
        serviceItems.add(new ServiceEntry(R.string.shouye_roadplan, R.drawable.ic_roadplan, 21));
    }

    private void setupHomeList() {
        // The adapter is given the items list itself, so items must be filled before the adapter
        // is built.
        buildHomeItems();
        multipleAdapter = new MultipleItemAdapter(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(multipleAdapter);
    }

    private void buildHomeItems() {
        // Both lists are cleared before refilling; without that, a second call on the retained
        // instance would double the service grid and the rows.
        serviceItems.clear();
        initServiceItems();
        items.clear();
        items.add(new ItemHomeBanner(getContext()));
        items.add(new SectionTitleItem(getContext(), getString(R.string.convenient_service)));
        items.add(new ServiceGridItem(getContext(), serviceItems));
        items.add(new SectionTitleItem(getContext(), getString(R.string.third_party_service)));
    }

    private void initThirdPartyList() {
        // With three columns, seven tools fill two rows and put one in a third.
        thirdPartyRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        thirdToolAdapter = new ThirdToolAdapter(R.layout.item_services_service, thirdToolList);
        thirdPartyRecyclerView.setAdapter(thirdToolAdapter);

        thirdToolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps in quick succession are dropped.
                if ( ClickUtil.isFastDoubleClick()) return; // 禁止重复点击
                ThirdTools.ThirdTool toolInfo = thirdToolList.get(position);
                // A tool with an empty or null link does nothing: no tracking and no page.
                if ( !TextUtils.isEmpty(toolInfo.link)) {
                    HashMap<String, String> map_value = new HashMap<String, String>();
                    map_value.put("tool_name", toolInfo.name);
                    map_value.put("tool_link", toolInfo.link);
                    // The same event name and map go to two trackers; the value passed is 0.
                    com.umeng.analytics.MobclickAgent.onEventValue(getActivity(), "third_tool_click", map_value, 0);
                    EventTracker.onEventWithParams(getActivity(), "third_tool_click", map_value);
                    LoginNavigator.openWeb(getActivity(),
                            toolInfo.name,
                            toolInfo.link);
                }
            }
        });

        loadThirdTools();
    }

    private void loadThirdTools() {
        ThirdToolsLoader loader = new ThirdToolsLoader();
        loader.setLoadListener(new LoaderListener<ThirdTools>() {

            @Override
            public void onLoadEnd(int pageflag, ThirdTools data) {
                // A non-null list is accepted even if empty, and then clears the grid; a null
                // reply or null list leaves the grid as it was.
                if (data != null && data.lists != null) {
                    // Cached before display so that a later failed load can fall back to this
                    // reply.
                    DBUtil.saveCache("K_CACHE_KEY_THIRD_TOOLS", data);

                    thirdTools = data;
                    // Clear then addAll, because the adapter holds this list object.
                    thirdToolList.clear();
                    thirdToolList.addAll(thirdTools.lists);
                    thirdToolAdapter.notifyDataSetChanged();
                } else {
                    Logger.e("Load third tools failed. data is null.");
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                Logger.e("Load third tool failed, errCode:");
                Logger.debug(errMsg);
                // Falls back to the last reply cached by onLoadEnd; with no cache, the grid keeps
                // what it had.
                thirdTools = (ThirdTools) DBUtil.getCache("K_CACHE_KEY_THIRD_TOOLS");
                if (thirdTools != null && thirdTools.lists != null) {
                    thirdToolList.clear();
                    thirdToolList.addAll(thirdTools.lists);
                    thirdToolAdapter.notifyDataSetChanged();
                }
            }
        });
        loader.reload();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false leaves key handling to the host.
        return false;
    }

    @Override
    public boolean isBackHandled() {
        // The fragment never consumes back presses.
        return false;
    }

    @Override
    public void restoreState(Bundle data) {
    }

    @Override
    public void release() {
    }

    @Override
    public Fragment asFragment() {
        // Lets callers that hold the BaseView contract reach the fragment itself.
        return this;
    }
}
