/*
 * Posts a parameterless request to /corp/getCorpServiceTel and decodes the reply as a BaseModel
 * wrapping GetCorpServiceTelModel.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.GetCorpServiceTelModel;

public class GetCorpServiceTel extends HttpLoader<GetCorpServiceTelModel> {

    @Override
    public String getApiUrl() {
        return "/corp/getCorpServiceTel";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<GetCorpServiceTelModel>>() {
        };
    }

}
