/*
 * getApiUrl picks the endpoint from flag: exactly 1 goes to /station/collect, and any other value,
 * not only 0, goes to /station/cancelcollect. The station id is sent as id either way.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 收藏 / 取消收藏站点: flag 1 adds the station to the user's favourites, 0 removes it.
 */
public class StationCancelcollect extends HttpLoader<BaseData> {

    private final int flag;

    public StationCancelcollect(String stationId, int flag) {
        this.flag = flag;
        addRequestParams("id", stationId);
    }

    @Override
    public String getApiUrl() {
        return flag == 1 ? "/station/collect" : "/station/cancelcollect";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
