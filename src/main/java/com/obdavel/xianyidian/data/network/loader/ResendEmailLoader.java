/*
 * Asks the server to send an electronic invoice again, posting the invoice id and target mail
 * address to /record/resend and reading the reply as plain BaseData.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 用户重新发送电子发票邮箱
 *
 */
public class ResendEmailLoader extends HttpLoader<BaseData> {

    public ResendEmailLoader(String receipt_id, String mail) {
        addRequestParams("invoiceId", receipt_id);
        addRequestParams("mail", mail);
    }

    @Override
    public String getApiUrl() {
        return "/record/resend";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
