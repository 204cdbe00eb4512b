/*
 * Posts an end request to /pile/end with pile_id, sid and pile_code, all set in the constructor,
 * and decodes the reply as BaseModel<PileChargingData>; needCache returns false.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.PileChargingData;

public class PileEndLoader extends HttpLoader<PileChargingData>{

    public PileEndLoader(String pile_id,String sid,String pile_code){
        // All three values are sent unchanged under keys matching their parameter names, and none
        // is checked for null.
        addRequestParams("pile_id", pile_id);
        addRequestParams("sid", sid);
        addRequestParams("pile_code", pile_code);
    }

    @Override
    public String getApiUrl() {
        return "/pile/end";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<PileChargingData>>() {
        };
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
