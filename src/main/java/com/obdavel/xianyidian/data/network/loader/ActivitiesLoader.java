/*
 * Requests banner data from /banner/getbanner with no parameters and leaves the request method to
 * the base loader, since isPost is not overridden.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.BannerModel;

public class ActivitiesLoader extends HttpLoader<BannerModel> {

    @Override
    public String getApiUrl() {
        return "/banner/getbanner";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<BannerModel>>() {
        };
    }

}
