/*
 * Shows news rows of one type, sharing the list passed in rather than copying it; every row gets
 * the same type label.
 */
package com.obdavel.xianyidian.presenter.ui.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.PolicyLegislationListItemModel;

import java.util.List;

/**
 * 资讯列表: news of one type (1 政策法规, otherwise 行业资讯).
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {

    private final Context context;
    private final int newsType;
    private List<PolicyLegislationListItemModel> data;

    public NewsAdapter(Context context, int newsType, List<PolicyLegislationListItemModel> data) {
        this.context = context;
        this.newsType = newsType;
        this.data = data;
    }

    /**
     * Replaces the list without notifying, so the rows change only after the adapter is notified.
     */
    public void setData(List<PolicyLegislationListItemModel> data) {
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PolicyLegislationListItemModel item = data.get(position);
        // The label depends only on the adapter's type: 1 gives the policy label, any other value
        // the industry one.
        holder.type.setText(newsType == 1 ? R.string.news_policy : R.string.news_industry);
        holder.title.setText(item.title);
        holder.time.setText(item.create_time);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as no rows; a non-null list is read again at each bind, so changes
        // made by the owner show after a notify.
        return data == null ? 0 : data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView type;
        final TextView title;
        final TextView time;

        Holder(View view) {
            super(view);
            type = view.findViewById(R.id.tv_news_type);
            title = view.findViewById(R.id.tv_news_title);
            time = view.findViewById(R.id.tv_news_time);
        }
    }
}
