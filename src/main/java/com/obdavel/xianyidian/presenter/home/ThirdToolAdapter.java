/*
 * BaseQuickAdapter inflates layoutResId for each cell and calls convert to fill it from the list
 * item at that position.
 */
package com.obdavel.xianyidian.presenter.home;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.ThirdTools;

import java.util.List;

/**
 * 第三方服务: one cell a tool, showing its name.
 */
public class ThirdToolAdapter extends BaseQuickAdapter<ThirdTools.ThirdTool, BaseViewHolder> {

    public ThirdToolAdapter(int layoutResId, List<ThirdTools.ThirdTool> data) {
        super(layoutResId, data);
    }

    /**
     * The cell layout must hold a TextView with id tv_service_name; the tool's name goes into it.
     */
    @Override
    protected void convert(BaseViewHolder holder, ThirdTools.ThirdTool item) {
        ((TextView) holder.getView(R.id.tv_service_name)).setText(item.name);
    }
}
