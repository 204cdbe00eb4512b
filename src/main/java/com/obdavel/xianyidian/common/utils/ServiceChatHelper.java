package com.obdavel.xianyidian.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the online customer-service chat (a hosted chat service that cannot be had here):
 * open() has no chat to show, and says so.
 */
public class ServiceChatHelper {

    private final Context context;

    private ServiceChatHelper(Context context) {
        this.context = context;
    }

    public static ServiceChatHelper with(Context context) {
        return new ServiceChatHelper(context);
    }

    public void open() {
        Toast.makeText(context, "在线客服暂不可用，请拨打客服电话", Toast.LENGTH_SHORT).show();
    }
}
