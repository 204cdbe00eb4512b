/*
 * Posts a paged request to /user/noticemsg and decodes it as BaseModel<NoticeMessagesModel>; page
 * and size are set only in the constructor, and needPageTurn is not overridden.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.NoticeMessagesModel;

public class NoticeMessagesLoader extends HttpLoader<NoticeMessagesModel> {

    /**
     * Sends cpage and pagesize; for example, page 2 and pageSize 15 give cpage=2 and pagesize=15.
     */
    public NoticeMessagesLoader(int page,int pageSize) {
        addRequestParams("cpage", page+"");
        addRequestParams("pagesize", pageSize+"");
    }

    @Override
    public String getApiUrl() {
        return "/user/noticemsg";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<NoticeMessagesModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
