/*
 * Posts a card code to /user/mergecard and decodes the reply as BaseModel<BaseData>, so the shared
 * BaseData type serves as the payload.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.data.network.model.BaseModel;

public class MergeCard extends HttpLoader<BaseData> {

    @Override
    public String getApiUrl() {
        return "/user/mergecard";
    }

    public MergeCard(String cardcode){
        // The key is the all-lowercase cardcode, unlike the cardCode key used for
        // /user/checkCardCode.
        addRequestParams("cardcode", cardcode);
    }


    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<BaseData>>(){};
    }
}
