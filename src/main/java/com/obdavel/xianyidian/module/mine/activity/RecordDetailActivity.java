/*
 * Shows the details of one charging bill that the caller passes in the Intent extra "record".
 * initData reads the bill first and then builds the views, since every builder reads its fields.
 * The bill's fields become key/value rows in a SimpleAdapter list. Below them, one footer holds
 * the per-price cost breakdown when there is one, and a last footer shows the total amount.
 */
package com.obdavel.xianyidian.module.mine.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.TimeUtils;
import com.obdavel.xianyidian.model.params.RecordListModel;
import com.obdavel.xianyidian.module.mine.adapter.CostDetailAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ActivityLayout(R.layout.activity_record_detail)
public class RecordDetailActivity extends BaseActivity {

  @BindView(R.id.detail_list_view)
  ListView listView;

  private SimpleAdapter adapter;

  /**
   * Only loadBill sets this field, and the later builders read its fields directly.
   */
  private RecordListModel.BillInfo bill;

  @Override
  protected void setupTitle() {
    titleBar.setTitle("充电详情");
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    loadBill();
    setupViews();
  }

  private void loadBill() {
    bill = (RecordListModel.BillInfo) getIntent().getSerializableExtra("record");
  }

  private void setupViews() {
    setupList();
    addFooters();
  }
  
  private void setupList() {
    // Each map's "key" and "value" entries fill key_text_view and value_text_view of
    // list_item_key_value, in that order.
    adapter = new SimpleAdapter(this, buildDetailItems(), R.layout.list_item_key_value,
        new String[]{"key", "value"}, new int[]{R.id.key_text_view, R.id.value_text_view});
    listView.setAdapter(adapter);
  }
  
  private void addFooters() {
    List<RecordListModel.BillInfo.PriceDesc> money_desc = bill.price_desc;
    // The cost breakdown footer is added only for a non-empty price_desc. The total footer is
    // always added, so it always comes last.
    if (money_desc != null && money_desc.size() > 0) {
      listView.addFooterView(createCostDetailView(money_desc));
    }
    
    listView.addFooterView(createTotalView());
    adapter.notifyDataSetChanged();
  }
  
  @NonNull private View createTotalView() {
    // Reuses the list row layout so the total lines up with the rows above, recoloured with bg_1.
    View totalView = View.inflate(this, R.layout.list_item_key_value, null);

    TextView key_text_view = ButterKnife.findById(totalView, R.id.key_text_view);
    TextView value_text_view = ButterKnife.findById(totalView, R.id.value_text_view);
    
    key_text_view.setTextColor(getResources().getColor(R.color.bg_1));
    value_text_view.setTextColor(getResources().getColor(R.color.bg_1));
    key_text_view.setText("合计");
    value_text_view.setText(bill.money+" 元");
    
    return totalView;
  }

  @NonNull private View createCostDetailView(List<RecordListModel.BillInfo.PriceDesc> money_desc) {
    View costDetailView = View.inflate(this, R.layout.item_record_detail_new, null);
    ListView lv_cost_detail = ButterKnife.findById(costDetailView, R.id.lv_cost_detail);
    TextView tv_time_interval = ButterKnife.findById(costDetailView, R.id.tv_time_interval);
    TextView tv_charge_time = ButterKnife.findById(costDetailView, R.id.tv_charge_time);

    // Only the first price entry's time_used decides whether the charge-time label is shown for
    // the whole breakdown.
    if(TextUtils.isEmpty(money_desc.get(0).time_used)){
      tv_charge_time.setVisibility(View.GONE);
    }else{
      tv_charge_time.setVisibility(View.VISIBLE);
    }

    CostDetailAdapter adapter = new CostDetailAdapter(this,money_desc);
    lv_cost_detail.setAdapter(adapter);

    if(adapter != null){
      // The inner ListView sits inside the outer list's footer, so its height is set by hand to
      // fit all rows. Each row is measured with unspecified size, the heights are summed, and one
      // divider is added between each pair of rows. Example: 3 rows of 40 px with 1 px dividers
      // give 120 + 2 = 122.
      int totalHeight = 0;
      for (int i = 0; i < adapter.getCount(); i++) {
        View listItem = adapter.getView(i, null, lv_cost_detail);
        listItem.measure(0, 0);
        totalHeight+=listItem.getMeasuredHeight();
      }
      ViewGroup.LayoutParams params = lv_cost_detail.getLayoutParams();
      params.height = totalHeight+ (lv_cost_detail.getDividerHeight()*(adapter.getCount()-1));
      lv_cost_detail.setLayoutParams(params);
    }
    return costDetailView;
  }

  public List<Map<String, String>> buildDetailItems() {
    List<Map<String, String>> items = new ArrayList<Map<String, String>>();
    Map<String, String> item;

    // 充电方式
    item = new HashMap<String, String>();
    item.put("key", "充电方式");
    // billType 0 is shown as card; every other value is shown as mobile app.
    if (bill.billType == 0) {
      item.put("value", "电卡");
    } else {
      item.put("value", "手机应用");
    }
    items.add(item);

    // 交易单号
    item = new HashMap<String, String>();
    item.put("key", "交易单号");
    // Empty or null text fields show "未知" instead of a blank value.
    if (!TextUtils.isEmpty(bill.sid)) {
      item.put("value", bill.sid);
    } else {
      item.put("value", "未知");
    }
    items.add(item);
    
    // 电量
    item = new HashMap<String, String>();
    item.put("key", "充电电量");
    if (!TextUtils.isEmpty(bill.electory)) {
      item.put("value", bill.electory+"度");
    } else {
      item.put("value", "未知");
    }
    items.add(item);

    // 耗时
    item = new HashMap<String, String>();
    item.put("key", "充电耗时");
    // cost_time is cast to int for TimeUtils.formatDuration.
    item.put("value", TimeUtils.formatDuration((int)bill.cost_time));
    items.add(item);
    
    // 电桩
    item = new HashMap<String, String>();
    item.put("key", "电桩");
    if (!TextUtils.isEmpty(bill.title)) {
      item.put("value", bill.title);
    } else {
      item.put("value", "未知");
    }
    items.add(item);
    
    // 时间
    item = new HashMap<String, String>();
    item.put("key", "时间");
    if (bill != null) {
      // create_time is cast to long for TimeUtils.formatTime.
      item.put("value", TimeUtils.formatTime((long) bill.create_time));
    } else {
      item.put("value", "未知");
    }
    items.add(item);

    return items;
  }
}
