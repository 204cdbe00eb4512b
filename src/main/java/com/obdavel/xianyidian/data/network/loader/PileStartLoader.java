/*
 * Posts a start request to /pile/start and decodes BaseModel<PileStatus>; the constructor sets
 * pile_id and pile_code, and setRequestParams adds the rest.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.PileStatus;

public class PileStartLoader extends HttpLoader<PileStatus>{

    public PileStartLoader(String pile_id, String pile_code){
        addRequestParams("pile_id", pile_id);
        addRequestParams("pile_code", pile_code);
    }

    /**
     * type is always sent as decimal text; sid is added only when non-null, and a null sid leaves
     * any sid set earlier on this loader untouched.
     */
    public void setRequestParams(int type, String sid){
        addRequestParams("type", String.valueOf(type));
        if(sid!=null){
            addRequestParams("sid",sid);
        }
    }

    @Override
    public String getApiUrl() {
        return "/pile/start";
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
        return new TypeReference<BaseModel<PileStatus>>() {
        };
    }
}
