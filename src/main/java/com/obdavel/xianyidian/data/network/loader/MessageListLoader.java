/*
 * Posts paged requests to /user/message and decodes each page as BaseModel<MessageModel>; the
 * caller sets page and size with setRequestParams before each load.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.MessageModel;

public class MessageListLoader extends HttpLoader<MessageModel>{

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<MessageModel>>() {
        };
    }

    /**
     * The page goes under page rather than the cpage key the other list loaders use; for example,
     * pageIndex 1 and pageSize 20 send page=1 and pagesize=20.
     */
    public void setRequestParams(int pageIndex, int pageSize){
        addRequestParams("page", pageIndex+"");
        addRequestParams("pagesize", pageSize+"");
    }

    @Override
    public String getApiUrl() {
        return "/user/message";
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
    protected boolean isPost() {
        return true;
    }

}
