package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.util.ArrayList;

/**
 * A page of messages (lists), each a MessageModel itself.
 */
public class MessageModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public ArrayList<MessageModel> lists;
    /** "0".."4": the kind of message. */
    public String type;
    public String title;
    /** Epoch seconds. */
    public String create_time;
    public String img_url;
    public String info;
    public String receipt_id;
    public String url;
}
