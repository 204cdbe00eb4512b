/*
 * Loads the user's saved stations page by page. setRequestParams sets page and pagesize before
 * each load, and the request is a POST to /station/collectlist with caching off and page turning
 * on, read as a BaseModel of CollectList.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.CollectList;

/**
 * 站点收藏列表
 *
 */
public class StationCollectlist extends HttpLoader<CollectList> {

    public void setRequestParams(int page, int pagesize) {
        addRequestParams("page", String.valueOf(page));
        // The key is spelled "pagesize" here, while RecordList sends "page_size".
        addRequestParams("pagesize", String.valueOf(pagesize));
    }

    @Override
    public String getApiUrl() {
        return "/station/collectlist";
    }

    @Override
    protected boolean needPageTurn() {
        return true;
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<CollectList>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }


}
