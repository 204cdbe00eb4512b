package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 评价电桩: a score (1 to 5) and a text on the pile of a bill, or on its station.
 */
public class CommentPileLoader extends HttpLoader<BaseData> {

    public CommentPileLoader(String pileId, String pileName, String sid, int score, String comment) {
        addRequestParams("pile_id", pileId);
        addRequestParams("pile_name", pileName);
        addRequestParams("sid", sid);
        addRequestParams("score", String.valueOf(score));
        addRequestParams("comment", comment);
    }

    @Override
    public String getApiUrl() {
        return "/comment/add";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
