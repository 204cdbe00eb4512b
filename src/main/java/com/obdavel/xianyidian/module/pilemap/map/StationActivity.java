/*
 * Loads a station by id and, when the model arrives, puts its title in both header views and gives
 * the pager a StationPagerAdapter built from it. The result of the scan started on the detail page
 * comes back through onActivityResult. That method starts charging at the scanned pile, or shows a
 * toast when the code is empty.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.PhotoViewPager;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.StationDetail;
import com.obdavel.xianyidian.model.params.StationDetailModel;
import com.obdavel.xianyidian.module.charge.activity.ChargingActivity;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;

/**
 * A station (extra "station_id"): its detail page in the pager under a header with a back button
 * and the station's name; the solid title bar shows as the pager moves off the first page.
 * A pile code scanned from the detail starts the charge.
 */
@ActivityLayout(R.layout.activity_station)
public class StationActivity extends BaseActivity implements LoaderListener<StationDetailModel> {

    /** The scan that the detail page starts; its answer comes back to this activity. */
    static final int REQUEST_CODE_SCAN = 0x102;

    RelativeLayout rlDetail;
    RelativeLayout rlHeader;
    RelativeLayout bg;
    PhotoViewPager mPager;
    RelativeLayout rlTitle;
    ImageView backImage;
    TextView tvDetail;
    ImageView backImage2;
    TextView tvDetail2;
    View statusview;

    @Override
    protected boolean hasToolbar() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The solid title bar starts invisible, and pageScrolled raises its alpha as the pager
        // moves.
        rlTitle.setAlpha(0);
        // The loader answers through this activity's onLoadEnd or onLoadError.
        new StationDetail(getIntent().getStringExtra("station_id")).load(this);
    }

    @Override
    public void onLoadEnd(int pageflag, StationDetailModel model) {
        // The answer can arrive after the user has left. If the activity is finishing or the model
        // is null, nothing is set up, and the pager stays without an adapter.
        if (isFinishing() || model == null) {
            return;
        }
        tvDetail.setText(model.title);
        tvDetail2.setText(model.title);
        // The detail fragment is built from this model, so the page appears only after a
        // successful load.
        mPager.setAdapter(new StationPagerAdapter(getSupportFragmentManager(), model));
    }

    @Override
    public void onLoadError(int pageflag, int errCode, String errMsg) {
        showLoadError(getString(R.string.station_load_failed), errCode, errMsg);
    }

    void pageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The sum of position and offset is 0 on the first page and is capped at 1. For example,
        // position 0 with offset 0.4 gives alpha 0.4, and from position 1 onward the alpha stays
        // at 1.
        rlTitle.setAlpha(Math.min(1f, position + positionOffset));
    }

    void clickListener(View view) {
        switch (view.getId()) {
            case R.id.backImage:
                finish();
                break;
            case R.id.tv_detail:
                // Going back to page 0 also fades the title bar out again through pageScrolled.
                mPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no result intent comes back, nothing happens, not even a toast.
        if (requestCode == REQUEST_CODE_SCAN && data != null) {
            // The scanned text under "result_qr" is used as the pile code.
            String pileCode = data.getStringExtra("result_qr");
            if (TextUtils.isEmpty(pileCode)) {
                showToast(getString(R.string.station_scan_failed));
            } else {
                ChargingActivity.start(this, pileCode);
            }
        }
    }
}
