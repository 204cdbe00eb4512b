package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * The answer of the phone number check before a code is sent.
 */
public class UserCheckModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public String msg;
}
