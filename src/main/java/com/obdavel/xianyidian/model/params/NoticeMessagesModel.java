/*
 * Holds one page of notices in lists. Each NoticeMsg has a title, a text, a message id and a
 * creation time, and is Serializable with its own serial version.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.io.Serializable;
import java.util.List;

/**
 * A page of notices.
 */
public class NoticeMessagesModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<NoticeMsg> lists;

    public static class NoticeMsg implements Serializable {
        private static final long serialVersionUID = 1L;
        /** Epoch seconds. */
        public String create_time;
        public String title;
        public String info;
        public String msg_id;
    }
}
