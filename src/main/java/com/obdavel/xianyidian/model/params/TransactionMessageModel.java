/*
 * Holds a list of transaction messages, each with a title, info text, long creation time and
 * invoice id.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

public class TransactionMessageModel extends BaseData {

    public List<TransactionMsg> lists;

    public static class TransactionMsg implements Serializable{
        public String title;
        public String info;
        public long create_time;
        public String invoice_id;
    }
}
