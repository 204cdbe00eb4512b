/*
 * Posts a parameterless request to /user/getuserinfo and decodes the reply as a BaseModel wrapping
 * User.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.User;

public class GetUserInfoLoader extends HttpLoader<User> {

    @Override
    public String getApiUrl() {
        return "/user/getuserinfo";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<User>>(){};
    }

}
