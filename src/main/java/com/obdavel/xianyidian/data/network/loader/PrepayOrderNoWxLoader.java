/*
 * Follows the same flow as the card prepay loader but posts to /wxpay/prepayorderno: post adds
 * origin and money, then calls load, and the reply decodes as BaseModel<OrderInfo>.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.OrderInfo;

public class PrepayOrderNoWxLoader extends HttpLoader<OrderInfo> {

    @Override
    public String getApiUrl() {
        return "/wxpay/prepayorderno";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<OrderInfo>>() {
        };
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    /**
     * For example, origin 1 and money 200 send origin=1 and money=200 before load starts.
     */
    public void post(int origin, long money, LoaderListener<OrderInfo> listener) {
        addRequestParams("origin", String.valueOf(origin));
        addRequestParams("money", money + "");
        load(listener);
    }
}
