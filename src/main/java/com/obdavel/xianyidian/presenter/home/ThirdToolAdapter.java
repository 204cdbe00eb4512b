package com.obdavel.xianyidian.presenter.home;

import android.widget.TextView;

import com.a.a.a.a.c_2;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.model.params.ThirdTools;

import java.util.List;

/**
 * 第三方服务: one cell a tool, showing its name.
 */
public class ThirdToolAdapter extends c_2<ThirdTools.ThirdTool> {

    public ThirdToolAdapter(int layoutResId, List<ThirdTools.ThirdTool> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHolder holder, ThirdTools.ThirdTool item) {
        ((TextView) holder.getView(R.id.tv_service_name)).setText(item.name);
    }
}
