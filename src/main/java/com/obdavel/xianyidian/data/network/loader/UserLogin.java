/*
 * Logs a user in with phone and password via a POST to /user/loginByPwd, read as a BaseModel of
 * User. The static get helper wraps the caller's listener. On success it stores the user in
 * UserCache and broadcasts the logged-in state before passing the result on. On error it only
 * forwards the error.
 */
package com.obdavel.xianyidian.data.network.loader;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.cache.UserCache;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.sdk.braodcast.BroadcastHelper;

/**
 * 用户登录
 *
 */
public class UserLogin extends HttpLoader<User> {

    public UserLogin(String phone, String password) {
        addRequestParams("phone", phone);
        addRequestParams("password", password);
    }

    @Override
    public String getApiUrl() {
        return "/user/loginByPwd";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<User>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    public static void get(final Context context, String phone, String password, final LoaderListener<User> listener) {
        UserLogin loader = new UserLogin(phone, password);
        loader.load(new LoaderListener<User>() {
            @Override
            public void onLoadEnd(int pageflag, User user) {
                // The cache and broadcast updates come before the caller's callback, so the caller
                // already sees the logged-in user; they run even when listener is null.
                UserCache.getInstance().setUser(user);
                BroadcastHelper.notifyLoginState(context, true);
                if (listener != null) {
                    listener.onLoadEnd(pageflag, user);
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                if (listener != null) {
                    listener.onLoadError(pageflag, errCode, errMsg);
                }
            }
        });
    }

}
