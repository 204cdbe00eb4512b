/*
 * Shows a paged list of charging records the user can pick for an invoice, keeps a running total
 * of the picked amount, and passes the picks on to SubmitInvoiceActivity. setupViews wires the
 * adapter and the loader and asks for the first page, and onLoadMore asks for each later page with
 * the current pageIndex. Every loaded page also refreshes the lowest invoice amount, the
 * free-postage threshold and the postage, which the totals callback and goToSubmit read. The
 * adapter reports checked totals and the all-checked state back, and the select-all box pushes its
 * state down into the adapter.
 */
package com.obdavel.xianyidian.module.mine.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ActivityLauncher;
import com.obdavel.xianyidian.common.util.MoneyFormat;
import com.obdavel.xianyidian.common.widget.LoadMoreListView;
import com.obdavel.xianyidian.data.network.base.HttpSetting;
import com.obdavel.xianyidian.data.network.loader.ApplyInvoicelistLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.params.ApplyInvoiceList;
import com.obdavel.xianyidian.module.mine.adapter.ApplyInvoiceAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import java.io.Serializable;
import java.util.List;

@ActivityLayout(layoutId = R.layout.activity_apply_invoice)
public class ApplyInvoiceActivity extends BaseActivity implements LoadMoreListView.OnLoadMoreListener, LoaderListener {

    @BindView(R.id.listview)
    LoadMoreListView listView;
    @BindView(R.id.ll_has_data)
    LinearLayout llHasData;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.btn_next_step)
    Button btnNextStep;
    @BindView(R.id.rl_foot_view)
    RelativeLayout rlFootView;
    @BindView(R.id.tv_des)
    TextView tvDes;
    private ApplyInvoiceAdapter adapter;
    private ApplyInvoicelistLoader loader;

    /**
     * Next page to request, starting at 1; showInvoiceList advances it after each network answer,
     * so onLoadMore asks for the page after the last one loaded.
     */
    private int pageIndex = 1;
    /**
     * Also serves as the end test: a page with fewer items than this turns off loading more.
     */
    private int pageSize = 10;

    /**
     * Kept in hundredths as the server sends it, unlike postMoney and postage, so the totals
     * callback compares it against the selected total times 100.
     */
    private float lowestMoney;
    private float totalPrice;
    /**
     * Whole units: the server's hundredths divided by 100 with integer division, so 1550 becomes
     * 15.
     */
    private int postMoney;
    private int postage;

    @Override
    protected void initTitleBar() {
        titleView.setTitle("申请发票")
                .setRightText("开票历史").setRightClickListener(
                v -> ActivityLauncher.start(activity, new Intent(activity, InvoiceHistoryActivity.class))
        );
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        adapter = new ApplyInvoiceAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnloadMoreListener(this);


        if (loader == null) {
            loader = new ApplyInvoicelistLoader();
        }
        // First request is page 1 with 10 items; onLoadMore repeats this call with the advanced
        // pageIndex.
        loader.setRequestParams(pageIndex, pageSize);
        loader.setLoadListener(this);

        loader.reload();

        // With no rows, the list shows rlNoData in its place.
        listView.setEmptyView(rlNoData);

        // Called whenever the checked set changes. The stored totalPrice is the value goToSubmit
        // forwards; the next step needs at least one record and the lowest invoice amount.
        adapter.setOnCheckedTotalsListener(new ApplyInvoiceAdapter.OnCheckedTotalsListener() {
            @Override
            public void onCheckedTotalsChanged(int totalCount, float totalPrice) {
                //已选的条数，已选金额的总计.
                ApplyInvoiceActivity.this.totalPrice = totalPrice;
                tvTotalPrice.setText(totalCount + "个充电记录 共" + MoneyFormat.format(ApplyInvoiceActivity.this.totalPrice) + "元 (满" + postMoney + "包邮)");

                // The selected total is in whole units and lowestMoney in hundredths, so the total
                // is scaled and rounded first; e.g. a total of 12.5 becomes 1250, which passes a
                // lowest amount of 1000 but not 2000.
                btnNextStep.setEnabled(totalCount > 0 && Math.round(totalPrice * 100) >= lowestMoney);
                // The background is reset on every change, whether the button ends up enabled or
                // not.
                btnNextStep.setBackgroundResource(R.drawable.btn_bg1);
            }
        });

        adapter.setOnAllCheckedListener(new ApplyInvoiceAdapter.OnAllCheckedListener() {
            @Override
            public void onAllCheckedChanged(boolean allChecked) {

                // Keeps the select-all box in step with the adapter's own all-checked state.
                cbSelectAll.setChecked(allChecked);
            }
        });
    }

    @OnClick({R.id.btn_next_step, R.id.cb_select_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_step:
                goToSubmit();
                break;
            case R.id.cb_select_all:
                if (view instanceof CheckBox) {
                    CheckBox checkBox = (CheckBox) view;
                    // The box has already toggled when the click arrives, so its new state is what
                    // gets applied to every row.
                    adapter.setAllChecked(checkBox.isChecked());
                }
                break;
        }
    }

    /**
     * This screen closes after launching SubmitInvoiceActivity, so going back from there does not
     * return to this list.
     */
    private void goToSubmit() {
        List<String> selectBillList = adapter.getSelectedBillIds(); //选中的账单id列表
        Intent intent = new Intent(activity, SubmitInvoiceActivity.class);
        intent.putExtra("totalPrice", totalPrice);//开票总金额
        intent.putExtra("postmoney", postMoney); //发票包邮金额
        intent.putExtra("postage", postage); //邮费
        // The cast picks putExtra's Serializable overload, which needs the adapter's list to be
        // serializable at runtime.
        intent.putExtra("selectBillList", (Serializable) selectBillList);//选中的账单id列表
        ActivityLauncher.start(activity, intent);
        ActivityLauncher.finish(activity);
    }

    @Override
    public void onLoadEnd(int pageflag, Object model) {
        showInvoiceList(pageflag, (ApplyInvoiceList) model);
    }

    public void showInvoiceList(int pageflag, ApplyInvoiceList invoiceList) {

        // Stays true unless a page arrives short, so a null model or null list leaves loading more
        // open.
        boolean hasMore = true;
        // NET_TEHN_CACHE marks a cached copy, which the network's answer follows;
        // only a network answer advances the page
        if (pageflag != HttpSetting.NET_TEHN_CACHE) {
            pageIndex++;
        }
        if (invoiceList != null) {
            // Each loaded page overwrites these three values with the latest ones from the server.
            lowestMoney = invoiceList.lowestmoney;
            postMoney = invoiceList.postmoney / 100;
            postage = invoiceList.postage / 100;
            // lowestMoney is in hundredths, so 1000 is shown as 10 units.
            tvDes.setText("最低开票金额为" + MoneyFormat.format(lowestMoney / 100) + "元");

            if (invoiceList.lists != null) {
                adapter.addInvoices(invoiceList.lists);
                // A short page, e.g. 7 items when 10 were asked for, means the server has no more.
                if (invoiceList.lists.size() < pageSize) {
                    hasMore = false;
                }
            }
        }
        listView.loadComplete(hasMore);
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        // Passing true keeps loading more possible, and since pageIndex was not advanced, the next
        // try asks for the same page.
        listView.loadComplete(true);
        ToastUtil.show("加载失败");
    }

    @Override
    public void onLoadMore() {
        loader.setRequestParams(pageIndex, pageSize);
        loader.reload();
    }
}
