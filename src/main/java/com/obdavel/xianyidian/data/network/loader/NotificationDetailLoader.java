/*
 * Posts one notice id to /user/noticemsgdetail and decodes the reply as
 * BaseModel<NotificationDetailModel>, with needCache returning false.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.NotificationDetailModel;

public class NotificationDetailLoader extends HttpLoader<NotificationDetailModel>{

    /**
     * msg_id goes out under the plain key id; call this before loading so the request carries it.
     */
    public void setRequestParams(String msg_id){
        addRequestParams("id",msg_id);
    }

    @Override
    public String getApiUrl() {
        return "/user/noticemsgdetail";
    }

    @Override
    protected boolean needCache() {
        return false;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<NotificationDetailModel>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
