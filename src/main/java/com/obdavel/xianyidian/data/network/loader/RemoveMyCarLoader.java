/*
 * Sends one POST whose endpoint is fixed by the constructor used. The one-argument form removes
 * car id through /car/remove, and the three-argument form sends id, carid and mid to /car/update.
 * apiUrl is final, so a loader never switches endpoints once built.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 移除车辆, or 修改车型: replaces the brand and model of the car editId.
 */
public class RemoveMyCarLoader extends HttpLoader<BaseData> {

    private final String apiUrl;

    public RemoveMyCarLoader(String id) {
        apiUrl = "/car/remove";
        addRequestParams("id", id);
    }

    public RemoveMyCarLoader(String editId, String carid, String mid) {
        apiUrl = "/car/update";
        addRequestParams("id", editId);
        addRequestParams("carid", carid);
        addRequestParams("mid", mid);
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
