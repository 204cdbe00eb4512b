/*
 * Lists the user's charge bills page by page in a load-more list, with the page number kept in
 * pageIndex. Loading starts in initData. Each result adds its rows to the adapter, advances the
 * page and tells the list whether more pages follow. Scrolling to the end asks for the next page
 * with the same reused loader. Anything that changes the bills, such as a complaint event or the
 * static flags set elsewhere and checked on resume, starts over from page one through refresh.
 * Taps and long presses open the bill's detail or complaint screens.
 */
package com.obdavel.xianyidian.presenter.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.base.HttpSetting;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.RecordList;
import com.obdavel.xianyidian.model.event.ComplainEvent;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.module.mine.activity.ComplainListActivity;
import com.obdavel.xianyidian.module.mine.activity.ComplainProcessActivity;
import com.obdavel.xianyidian.module.mine.activity.RecordDetailActivity;
import com.obdavel.xianyidian.module.mine.adapter.ChargeRecordAdapter;
import com.obdavel.xianyidian.module.view.AdapterEmptyView;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 充电记录: the user's bills, 10 a page. A tap opens the bill's detail, a long press its complaint
 * (a new one, or the progress of the one filed); "去支付" on an unpaid bill offers its payment.
 */
@ActivityLayout(R.layout.activity_my_favor)
public class ChargeRecordActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener<RecordListModel> {

    /**
     * Rows asked for in each request.
     */
    private static final int PAGE_SIZE = 10;

    /** Set by a payment page when it leaves: the list is loaded again on resume. */
    public static boolean needRefresh;
    /** Set when the payment of an unpaid bill starts. */
    public static boolean isRepaying;

    @BindView(R.id.listview)
    LoadMoreListView listView;
    @BindView(R.id.empty_view)
    AdapterEmptyView emptyView;

    private ChargeRecordAdapter adapter;
    private RecordList loader;
    private int pageIndex = 1;

    @Override
    protected void setupTitle() {
        titleBar.setTitle("充电记录");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        EventBus.getDefault().register(this);
        adapter = new ChargeRecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnloadMoreListener(this);
        emptyView.setTip("您还没有充电记录");
        emptyView.setIcon(R.drawable.collect_empty);
        listView.setEmptyView(emptyView);
        loadRecords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The static flags are cleared before reloading, so one payment causes one refresh even if
        // the page resumes again.
        if (needRefresh || isRepaying) {
            needRefresh = false;
            isRepaying = false;
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onComplainChanged(ComplainEvent event) {
        refresh();
    }

    /** Loads the list again from its first page. */
    public void refresh() {
        // Resetting the page and clearing the rows before loading keeps page one's results from
        // being added after the old rows.
        pageIndex = 1;
        adapter.clearRecords();
        adapter.notifyDataSetChanged();
        loadRecords();
    }

    private void loadRecords() {
        // One loader is reused for every page; its parameters and listener are set again before
        // each reload.
        if (loader == null) {
            loader = new RecordList();
        }
        User user = UserCache.getInstance().getUser();
        // With no cached user the request is sent with a null user id.
        loader.setRequestParams(pageIndex, PAGE_SIZE, user == null ? null : user.user_id);
        loader.setLoadListener(this);
        loader.reload();
    }

    @Override
    public void onLoadMore() {
        loadRecords();
    }

    @Override
    public void onLoadEnd(int pageflag, RecordListModel model) {
        // A result flagged NET_TEHN_CACHE leaves the page number as it is; any other result
        // advances it. For example, page 1 arriving from the network makes the next load-more ask
        // for page 2.
        if (pageflag != HttpSetting.NET_TEHN_CACHE) {
            pageIndex++;
        }
        if (model != null && model.list != null) {
            adapter.addRecords(model.list);
        }
        // More pages are offered only when the server reports has_next equal to 1; a null model
        // ends the list.
        listView.loadComplete(model != null && model.has_next == 1);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // Passing true keeps load-more active, so scrolling to the end retries the page that
        // failed.
        listView.loadComplete(true);
        if (!TextUtils.isEmpty(errMsg)) {
            ToastUtil.show(errMsg);
        }
    }

    @OnItemClick(R.id.listview)
    void onRecordClick(AdapterView<?> parent, int position) {
        // The item comes from the list's own adapter at the clicked position; any position whose
        // item is not a bill is ignored.
        Object record = parent.getAdapter().getItem(position);
        if (record instanceof RecordListModel.BillInfo) {
            ActivityLauncher.startActivity(this, new Intent(this, RecordDetailActivity.class).putExtra("record", (RecordListModel.BillInfo) record));
        }
    }

    @OnItemLongClick(R.id.listview)
    boolean onRecordLongClick(AdapterView<?> parent, int position) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof RecordListModel.BillInfo)) {
            return false;
        }
        RecordListModel.BillInfo record = (RecordListModel.BillInfo) item;
        // A bill already complained about (is_complain 1) opens its complaint progress by bill id;
        // otherwise the complaint screen gets the whole bill.
        Intent intent = record.is_complain == 1
                ? new Intent(this, ComplainProcessActivity.class).putExtra("bill_id", record.bill_id)
                : new Intent(this, ComplainListActivity.class).putExtra("billInfo", record);
        ActivityLauncher.startActivity(this, intent);
        // Returning true consumes the long press; a non-bill item returns false and leaves it
        // unhandled.
        return true;
    }
}
