/*
 * Shows a station's electricity price list, which arrives in the launching Intent under the "list"
 * extra. The whole list feeds an ElecMoneyDesAdapter that backs a ListView, while the first entry
 * alone decides whether the time and time-interval header views appear. initView calls the base
 * implementation first, then fills the views.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.ElecPrices;
import com.obdavel.xianyidian.module.pilemap.adapter.ElecMoneyDesAdapter;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

import java.util.ArrayList;

@ActivityLayout(R.layout.activity_elec_price_detail)
public class ElecPriceDetailActivity extends BaseActivity {

    @BindView(R.id.lv_time_prices)
    ListView lvTimePrice;
    @BindView(R.id.tv_time_interval)
    TextView tvTimeInterval;
    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    protected void setupTitle() {
        titleBar.setTitle("");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showElecPrices();
    }

    /**
     * Only the first price entry drives the headers: tvTime is visible when its items is non-null,
     * and tvTimeInterval is visible when its section is non-empty. A null or empty list skips the
     * headers but is still handed to the adapter.
     */
    private void showElecPrices() {
        ArrayList<ElecPrices> list = (ArrayList<ElecPrices>) getIntent().getSerializableExtra("list");
        if (list != null && list.size() > 0) {
            ElecPrices elecPrices = list.get(0);
            if (elecPrices.items != null) {
                tvTime.setVisibility(View.VISIBLE);
                tvTimeInterval.setText("");
            } else {
                tvTime.setVisibility(View.GONE);
                tvTimeInterval.setText("");
            }
            if (!TextUtils.isEmpty(elecPrices.section)) {
                tvTimeInterval.setVisibility(View.VISIBLE);
            } else {
                tvTimeInterval.setVisibility(View.GONE);
            }
        }

        lvTimePrice.setAdapter(new ElecMoneyDesAdapter(context, list));
    }
}
