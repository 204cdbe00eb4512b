/*
 * Posts the user's feedback text as the single content param to /user/feedback. With no getTypeRef
 * override here, the typed result stays BaseData.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 问题反馈: sends the user's text.
 */
public class FeedbackLoader extends HttpLoader<BaseData> {

    public FeedbackLoader(String content) {
        addRequestParams("content", content);
    }

    @Override
    public String getApiUrl() {
        return "/user/feedback";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
