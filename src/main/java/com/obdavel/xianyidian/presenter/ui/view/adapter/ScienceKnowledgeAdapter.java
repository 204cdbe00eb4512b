/*
 * Shows one row per banner, inflating a layout chosen by the caller and setting the banner's title
 * on it.
 */
package com.obdavel.xianyidian.presenter.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.BannerModel;

import java.util.List;

/**
 * 科普知识列表: one row a banner, showing its title.
 */
public class ScienceKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The layout given here must contain a TextView with the id tv_title, or binding fails.
     */
    private final int layoutRes;
    private final List<BannerModel.Banner> banners;

    public ScienceKnowledgeAdapter(Context context, int layoutRes, List<BannerModel.Banner> banners) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.banners = banners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(banners.get(position).title);
    }

    @Override
    public int getItemCount() {
        // The banner list must not be null; it is read directly at each count and bind.
        return banners.size();
    }
}
