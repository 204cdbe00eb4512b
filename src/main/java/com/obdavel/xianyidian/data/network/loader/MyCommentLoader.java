/*
 * Fetches one page of the user's comments with a POST to /comment/mycomment, read as
 * BaseModel<MyCommentModel>. The page number and page size come only from setRequestParams, so it
 * is called before the request goes out, and needPageTurn answers true.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.MyCommentModel;

/**
 * 我的评价, a page at a time.
 */
public class MyCommentLoader extends HttpLoader<MyCommentModel> {

    /**
     * Both numbers are sent as decimal strings, e.g. page 3 and pagesize 10 become "3" and "10".
     */
    public void setRequestParams(int page, int pagesize) {
        addRequestParams("page", String.valueOf(page));
        addRequestParams("pagesize", String.valueOf(pagesize));
    }

    @Override
    public String getApiUrl() {
        return "/comment/mycomment";
    }

    @Override
    protected boolean needPageTurn() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<MyCommentModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
