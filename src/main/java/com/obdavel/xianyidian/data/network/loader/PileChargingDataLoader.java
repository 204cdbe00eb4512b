package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.PileChargingData;

/**
 * A pile's charging data by its code: its rule (station, prices, soc) and, with the sid of a
 * running session, that session's progress. ChargeManager loads it when a pile code is set and
 * polls it while charging.
 */
public class PileChargingDataLoader extends HttpLoader<PileChargingData> {

    public PileChargingDataLoader(String pile_code, String sid) {
        addRequestParams("pile_code", pile_code);
        if (sid != null) {
            addRequestParams("sid", sid);
        }
    }

    @Override
    public String getApiUrl() {
        return "/pile/chargingdata";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<PileChargingData>>() {
        };
    }
}
