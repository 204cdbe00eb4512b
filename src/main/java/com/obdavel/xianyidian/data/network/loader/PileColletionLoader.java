/*
 * Posts a station id to /station/piles and decodes the reply as BaseModel<PilesStateModel>; the id
 * is set by the constructor at the bottom of the class.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.PilesStateModel;

public class PileColletionLoader extends HttpLoader<PilesStateModel> {

    @Override
    public String getApiUrl() {
        return "/station/piles";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<PilesStateModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    public PileColletionLoader(String station_id) {
        // The station id is sent under the key id, not station_id.
        addRequestParams("id", station_id);
    }
}
