/*
 * Submits an invoice request in one POST to /record/receipt. The constructor turns every form
 * field into a request parameter, converting the float amount to a whole number of hundredths, and
 * the reply is read as plain BaseData.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 用户发起获取发票请求
 *
 */
public class SubmitInvoiceLoader extends HttpLoader<BaseData> {
    /**
     * No argument is checked here; each is handed straight to addRequestParams as one parameter.
     */
    public SubmitInvoiceLoader(String cardUserId, String corpId, String company, String taxNum, String invoiceContent, float money, String billids, String user_man, String telephone, String province, String city, String district, String address, String mail) {
        addRequestParams("cardUserId", cardUserId);
        addRequestParams("corpId", corpId);
        addRequestParams("company", company);
        // The argument taxNum goes out under the key "taxNo".
        addRequestParams("taxNo", taxNum);
        addRequestParams("invoiceContent", invoiceContent);
        // money is sent as an integer count of hundredths, so 12.5 becomes 1250. Rounded, so that
        // float error (0.53f * 100 = 52.99...) does not lose a hundredth.
        addRequestParams("money", Math.round(money * 100) + "");
        addRequestParams("billids", billids);
        addRequestParams("user_man", user_man);
        addRequestParams("telephone", telephone);
        addRequestParams("province", province);
        addRequestParams("city", city);
        addRequestParams("district", district);
        addRequestParams("address", address);
        addRequestParams("mail", mail);
    }

    @Override
    public String getApiUrl() {
        return "/record/receipt";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
