/*
 * Fetches one page of news with a POST to /news/list, read as
 * BaseModel<PolicyLegislationListModel>. needCache answers false, and the only request params are
 * the three that setRequestParams adds.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.PolicyLegislationListModel;

/**
 * 资讯列表: 政策法规 (type 1) 或 行业资讯 (type 2), 分页
 */
public class PolicyLegislationListLoader extends HttpLoader<PolicyLegislationListModel> {

    /**
     * Each number is sent as its decimal string through string concatenation, e.g. page 2,
     * pageSize 20 and type 1 become "2", "20" and "1".
     */
    public void setRequestParams(int page, int pageSize, int type) {
        addRequestParams("page", page + "");
        addRequestParams("pagesize", pageSize + "");
        addRequestParams("type", type + "");
    }

    @Override
    public String getApiUrl() {
        return "/news/list";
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
        return new TypeReference<BaseModel<PolicyLegislationListModel>>() {
        };
    }
}
