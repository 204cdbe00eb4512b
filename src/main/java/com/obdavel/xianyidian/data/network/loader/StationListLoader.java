/*
 * Downloads the full station list with a POST to /station/allsites, with the gzip flag set and
 * caching off, and reads it as a BaseModel of StationListModel. Callers pass their current local
 * version through setRequestParams before loading.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.StationListModel;

/**
 * 全站点列表获取
 *
 */
public class StationListLoader extends HttpLoader<StationListModel> {

    public void setRequestParams(int versionCode) {

        Logger.debug("ddd地图当前版本号:" + versionCode);
        addRequestParams("version", String.valueOf(versionCode));
        // Sets the inherited isGzip field as well, though getIsGzip below returns true in any
        // case.
        isGzip = true;
    }

    @Override
    public String getApiUrl() {
        return "/station/allsites";
    }

    @Override
    public boolean getIsGzip() {
        return true;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<StationListModel>>() {
        };
    }
}
