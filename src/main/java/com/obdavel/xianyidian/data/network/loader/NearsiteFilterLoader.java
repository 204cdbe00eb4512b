/*
 * Posts a station filter query to /station/filtersites and decodes the reply as
 * BaseModel<NearsiteListModel>. setRequestParams fills every parameter in one call. Paging and
 * both coordinate pairs are always sent. Each optional filter is either added or removed, so a
 * filter turned off in this call is dropped rather than kept from an earlier call on the same
 * loader.
 */
package com.obdavel.xianyidian.data.network.loader;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.NearsiteListModel;

public class NearsiteFilterLoader extends HttpLoader<NearsiteListModel>{

    public void setRequestParams(int page, int pagesize, double dlon, double dlat, double lon, double lat, int sort_type,
                                 int is_network, int is_free, int is_fast, int is_slow, int is_ground,String special_type,String carr_ids){
        // Coordinates are converted with String.valueOf, so a value such as 34.0 keeps its
        // trailing zero.
        addRequestParams("page", String.valueOf(page));
        addRequestParams("pagesize", String.valueOf(pagesize));
        addRequestParams("dlon", String.valueOf(dlon));
        addRequestParams("dlat", String.valueOf(dlat));
        addRequestParams("lon", String.valueOf(lon));
        addRequestParams("lat", String.valueOf(lat));
        // A zero int means the filter is off and its key is removed; any other value is sent as
        // text, so is_fast 1 sends is_fast=1. The same rule applies to each int filter below.
        if (sort_type != 0)
            addRequestParams("sort_type", String.valueOf(sort_type));
        else
            removeRequestParams("sort_type");
        if (is_network != 0)
            addRequestParams("is_network", String.valueOf(is_network));
        else
            removeRequestParams("is_network");
        if (is_free != 0)
            addRequestParams("is_free", String.valueOf(is_free));
        else
            removeRequestParams("is_free");
        if (is_fast != 0)
            addRequestParams("is_fast", String.valueOf(is_fast));
        else
            removeRequestParams("is_fast");
        if (is_slow != 0)
            addRequestParams("is_slow", String.valueOf(is_slow));
        else
            removeRequestParams("is_slow");
        if (is_ground != 0)
            addRequestParams("is_ground", String.valueOf(is_ground));
        else
            removeRequestParams("is_ground");
        // A null or empty special_type and the literal 0_0_0 are both treated as no filter and
        // remove the key.
        if(!TextUtils.isEmpty(special_type) && !"0_0_0".equals(special_type)) {
            addRequestParams("special_type", special_type);
        }else{
            removeRequestParams("special_type");
        }
        // carr_ids is sent as given whenever it is non-empty; the string is not parsed or checked
        // here.
        if(!TextUtils.isEmpty(carr_ids) ){
            addRequestParams("carr_ids", carr_ids);
        }else{
            removeRequestParams("carr_ids");
        }

    }

    @Override
    protected boolean isPost() {
        return true;
    }


    @Override
    public String getApiUrl() {
        return "/station/filtersites";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<NearsiteListModel>>() {
        };
    }
}
