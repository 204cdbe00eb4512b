/*
 * Shows a fixed list of MultipleItem rows, where each row builds its complete view once and the
 * adapter does no binding.
 */
package com.obdavel.xianyidian.presenter.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdavel.xianyidian.presenter.ui.view.viewholder.MultipleItem;

import java.util.List;

/**
 * A list of rows of different kinds, each row a {@link MultipleItem} that builds its own view.
 */
public class MultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<MultipleItem> items;

    public MultipleItemAdapter(List<MultipleItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives every row its own holder. The type then
        // indexes items in onCreateViewHolder, and views are never reused between positions.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(items.get(viewType).createView(parent)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
