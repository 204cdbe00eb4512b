/*
 * Posts a card code to /user/checkCardCode under the camel-case key cardCode; the reply type comes
 * from the base loader, since getTypeRef is not overridden.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

public class CheckCardCode extends HttpLoader<BaseData> {

    public CheckCardCode(String cardcode){
        addRequestParams("cardCode", cardcode);
    }

    @Override
    public String getApiUrl() {
        return "/user/checkCardCode";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

}
