/*
 * Lists the user's saved charging stations. Each row shows the title, the fast and slow pile
 * counts, opening hours, the free pile state, a picture, the operator logo, and delete and
 * navigate buttons. Stations come in through addStations and updateCollect. Delete asks for
 * confirmation, sends a cancel-collect request and removes the station only when that request
 * succeeds. getView stores the row's layouts in shared fields before bindDelete and bindNavigation
 * attach listeners to them, so those calls must follow the field assignments.
 */
package com.obdavel.xianyidian.module.mine.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.util.ImageOptions;
import com.obdavel.xianyidian.common.util.MapNavigator;
import com.obdavel.xianyidian.common.util.ViewFinder;
import com.obdavel.xianyidian.common.widget.dialog.DialogItemListener;
import com.obdavel.xianyidian.common.widget.dialog.MessageDialog;
import com.obdavel.xianyidian.data.cache.CarriersCache;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.StationCancelcollect;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.params.CollectList;
import com.obdavel.xianyidian.presenter.image.PileImageLoader;
import com.obdavel.xianyidian.sdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavorAdapter extends BaseAdapter {

    /**
     * Null until addStations first runs.
     */
    private List<CollectList.CollectStationInfo> stations;

    private Context context;

    /**
     * Reassigned for each row in getView; bindDelete and bindNavigation attach their listeners
     * through these.
     */
    private RelativeLayout deleteLayout, navLayout;

    private ImageView overgroundImage, undergroundImage;

    public MyFavorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends without removing duplicates and creates the list on first use.
     */
    public void addStations(List<CollectList.CollectStationInfo> stations) {
        if (this.stations == null) {
            this.stations = new ArrayList<>();
        }
        this.stations.addAll(stations);
        notifyDataSetChanged();
    }

    /**
     * Adds the station only if no equal station is already in the list, or removes the first equal
     * one; a null info is ignored. The list must already exist, so addStations has to run first.
     */
    public void updateCollect(CollectList.CollectStationInfo info, boolean add) {
        if (info != null) {
            if (add) {
                if (!stations.contains(info)) {
                    stations.add(info);
                }
            } else {
                stations.remove(info);
            }
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return stations == null ? 0 : stations.size();
    }

    @Override
    public Object getItem(int position) {
        return this.stations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        // Recycled rows are bound again in full below, including the free state branch.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_favor, parent, false);
        }
        TextView tvDesc = ViewFinder.find(view, R.id.tv_desc);
        ImageView img_operator_logo = ViewFinder.find(view, R.id.img_operator_logo);
        TextView tvTitle = ViewFinder.find(view, R.id.tv_title);
        ImageView img = ViewFinder.find(view, R.id.img);
        deleteLayout = ViewFinder.find(view, R.id.rl_img_delete);
        navLayout = ViewFinder.find(view, R.id.rl_daohang);
        overgroundImage = ViewFinder.find(view, R.id.img_overground);
        undergroundImage = ViewFinder.find(view, R.id.img_underground);

        TextView tv_open_time = ViewFinder.find(view, R.id.tv_open_time);
        ImageView img_pile_status = ViewFinder.find(view, R.id.img_pile_status);
        TextView tv_pile_status = ViewFinder.find(view, R.id.tv_pile_status);
        TextView tv_pile_num = ViewFinder.find(view, R.id.tv_pile_num);






        // Final so the delete and navigate listeners can capture this row's station.
        final CollectList.CollectStationInfo info = stations.get(pos);

        tvTitle.setText(info.title);
        // With fast_num 3 and slow_num 5 this reads "快桩：3个    慢桩：5个".
        tvDesc.setText("快桩：" + info.fast_num + "个    慢桩：" + info.slow_num + "个");
        tv_open_time.setText("开放时间：" + info.open_time);

        if (info.free_state != null) {
            // A station counts as having no free piles only when both free counts are zero or
            // less. For example, quick 0 and slow 2 takes the free branch and shows both counts.
            if (info.free_state.free_quick_num <= 0 && info.free_state.free_slow_num <= 0) {
                tv_pile_num.setVisibility(View.INVISIBLE);
                img_pile_status.setImageResource(R.drawable.collect_pile_nofree);
                tv_pile_status.setText("暂无空闲");

            } else {
                tv_pile_num.setVisibility(View.VISIBLE);
                img_pile_status.setImageResource(R.drawable.collect_pile_free);
                tv_pile_status.setText("空闲");
                // Both numbers are wrapped in font tags that use main_color, so that resource must
                // be a colour string the HTML parser accepts.
                tv_pile_num.setText(Html.fromHtml("<font color=" + context.getString(R.string.main_color) + ">" + info.free_state.free_quick_num + "</font>个快桩，<font color=" + context.getString(R.string.main_color) + ">" + info.free_state.free_slow_num + "</font>个慢桩"));
            }
        } else {
            // Without a free state a reused row shows none, as a new row does.
            tv_pile_num.setVisibility(View.INVISIBLE);
            img_pile_status.setImageDrawable(null);
            tv_pile_status.setText("");
        }


        // Only the first picture is shown. With no pictures the placeholder shows.
        if (info.pics != null && info.pics.size() > 0) {
            PileImageLoader.getInstance().load(context, info.pics.get(0), img, R.drawable.pile_placeholder);
        } else {
            PileImageLoader.getInstance().load(context, null, img, R.drawable.pile_placeholder);
        }

        // The operator logo is looked up by carrier_id. An empty URL falls back to the cache's
        // default logo resource.
        CarriersCache carriersCache = CarriersCache.getInstance();
        String logo = carriersCache.getLogoUrl(info.carrier_id);
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.getInstance().displayImage(logo, img_operator_logo, ImageOptions.logoOptions);
        } else {
            img_operator_logo.setImageResource(carriersCache.getDefaultLogo());
        }

        checkGround(info);

        // Listeners are replaced on every bind, so a recycled row acts on the station it currently
        // shows.
        bindDelete(info);
        bindNavigation(info);
        return view;
    }

    private void checkGround(CollectList.CollectStationInfo info) {

        switch (info.is_ground) {
            case 0:
                break;
            case 1:
                break;
        }
    }

    /**
     * click listener of delete button
     */
    private void bindDelete(final CollectList.CollectStationInfo info) {
        // Opens a one-item action sheet; only index 0 goes on to the request.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MessageDialog("确认删除？", null, "取消", new String[]{"删除"}, null
                        , context, MessageDialog.DialogStyle.ActionSheet, new DialogItemListener() {
                    @Override
                    public void onItemClick(Object obj, int selectIndex) {
                        if (selectIndex == 0) {//删除
                            cancelCollect(info);
                        }
                    }
                }).show();
            }
        });
    }

    /**
     * 导航
     */
    private void bindNavigation(final CollectList.CollectStationInfo info) {
        navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the station's coordinates, location text, id and title; info.geo must not
                // be null.
                MapNavigator.getInstance().navigate(context, info.geo.latitude, info.geo.longitude, info.geo.location, info.station_id, info.title, 1);
            }
        });
    }

    @Override
    public int getViewTypeCount() {
        // One view type, so every row is recycled from the same item_my_favor layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private void cancelCollect(final CollectList.CollectStationInfo info) {
        // The request carries the station id and 0; the station stays in the list until the
        // request reports success.
        final StationCancelcollect loader = new StationCancelcollect(
                info.station_id, 0);

        loader.setLoadListener(new LoaderListener<BaseData>() {

            @Override
            public void onLoadEnd(int pageflag, BaseData model) {
                // Removed by object equality, so this works even if the row's position has changed
                // since the tap.
                stations.remove(info);
                notifyDataSetChanged();
                ToastUtil.show("已删除");
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // On failure the list is left unchanged and only a toast is shown.
                ToastUtil.show("删除失败");
            }
        });
        // reload starts the request; the listener must be set before this call.
        loader.reload();
    }
}
