/*
 * Posts to /app/version with no parameters and decodes the reply as a BaseModel wrapping
 * VersionInfo.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.VersionInfo;

public class AppVersion extends HttpLoader<VersionInfo> {

    @Override
    public String getApiUrl() {
        return "/app/version";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<VersionInfo>>(){};
    }

}
