package com.obdavel.xianyidian.model.params;

import java.util.List;

/**
 * One way of paying at a station, with its lines.
 */
public class PaymentDetail {

    public String name;
    public List<String> items;
}
