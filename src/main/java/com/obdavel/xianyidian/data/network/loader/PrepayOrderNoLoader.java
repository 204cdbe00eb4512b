/*
 * Creates a prepay order by posting origin and money to /card/prepayorderno and decodes the reply
 * as BaseModel<OrderInfo>; post combines setting the parameters with starting the load.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.fasterxml.jackson.core.type.TypeReference;
import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseModel;
import com.obdavel.xianyidian.model.params.OrderInfo;

public class PrepayOrderNoLoader extends HttpLoader<OrderInfo> {

    @Override
    public String getApiUrl() {
        return "/card/prepayorderno";
    }

    @Override
    public TypeReference<?> getTypeRef() {
        return new TypeReference<BaseModel<OrderInfo>>(){};
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    /**
     * money is written as plain decimal text, so 1500 sends money=1500; load then runs with the
     * given listener.
     */
    public void post(int origin,long money,LoaderListener<OrderInfo> listener){
        addRequestParams("origin", String.valueOf(origin));
        addRequestParams("money", money+"");
        load(listener);
    }
}
