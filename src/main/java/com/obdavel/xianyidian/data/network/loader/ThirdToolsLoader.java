/*
 * Fetches the list of third-party apps with a parameterless POST to /appThirdService/plist, read
 * as a BaseModel of ThirdTools.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.ThirdTools;

/**
 * 获取第三方应用列表
 *
 */
public class ThirdToolsLoader extends HttpLoader<ThirdTools> {
    @Override
    public String getApiUrl() {
        return "/appThirdService/plist";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    /**
     * Caching is turned on here, while RecordList, StationCollectlist and StationListLoader turn
     * it off.
     */
    @Override
    protected boolean needCache() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<ThirdTools>>() {
        };
    }
}
