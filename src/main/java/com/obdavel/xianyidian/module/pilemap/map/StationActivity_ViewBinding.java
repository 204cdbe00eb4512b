/*
 * Looks up the StationActivity's views in a source hierarchy and stores them in the activity's
 * fields. It forwards page-scroll events from the photo pager to the activity, and sends clicks on
 * the back image and the detail text to the activity's click handler. The constructor must run
 * after the layout exists, because every lookup is required and a missing id fails at once. unbind
 * reverses all of this and may run only once.
 */
package com.obdavel.xianyidian.module.pilemap.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.PhotoViewPager;

public class StationActivity_ViewBinding implements Unbinder {
  private StationActivity target;

  /**
   * The pager, back image and detail views are kept here as well as in the activity, so unbind can
   * still detach their listeners after the activity's fields are nulled.
   */
  private View pagerView;

  /**
   * The same listener instance is kept so it can be removed later; only onPageScrolled forwards to
   * the activity, and the other two callbacks do nothing.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  private View backImageView;

  private View tvDetailView;

  @UiThread
  public StationActivity_ViewBinding(StationActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StationActivity_ViewBinding(final StationActivity target, View source) {
    this.target = target;

    View view;
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", RelativeLayout.class);
    // The description names both the field and the method, and is used in the error message if the
    // id is not found.
    view = Utils.findRequiredView(source, R.id.pager_details, "field 'mPager' and method 'pageScrolled'");
    target.mPager = Utils.castView(view, R.id.pager_details, "field 'mPager'", PhotoViewPager.class);
    pagerView = view;
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        target.pageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.backImage, "field 'backImage' and method 'clickListener'");
    target.backImage = Utils.castView(view, R.id.backImage, "field 'backImage'", ImageView.class);
    backImageView = view;
    // The debouncing listener drops rapid repeated clicks before calling clickListener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'clickListener'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    tvDetailView = view;
    // The back image and the detail text share one handler, so clickListener must tell them apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickListener(p0);
      }
    });
    target.backImage2 = Utils.findRequiredViewAsType(source, R.id.backImage2, "field 'backImage2'", ImageView.class);
    target.tvDetail2 = Utils.findRequiredViewAsType(source, R.id.tv_detail2, "field 'tvDetail2'", TextView.class);
    target.statusview = Utils.findRequiredView(source, R.id.view_status, "field 'statusview'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StationActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDetail = null;
    target.rlHeader = null;
    target.bg = null;
    target.mPager = null;
    target.rlTitle = null;
    target.backImage = null;
    target.tvDetail = null;
    target.backImage2 = null;
    target.tvDetail2 = null;
    target.statusview = null;

    ((ViewPager) pagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    pagerView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;
    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
  }
}
