/*
 * Posts origin and money to /alipay/prepayorderno through post, which adds both parameters and
 * then calls load; the reply decodes as BaseModel<OrderInfo>.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.OrderInfo;

public class PrepayOrderNoZfbLoader extends HttpLoader<OrderInfo> {

    @Override
    public String getApiUrl() {
        return "/alipay/prepayorderno";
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
     * origin and money are converted to decimal text, so origin 2 and money 5000 send origin=2 and
     * money=5000.
     */
    public void post(int origin, long money, LoaderListener<OrderInfo> listener) {
        addRequestParams("origin", String.valueOf(origin));
        addRequestParams("money", money + "");
        load(listener);
    }
}
