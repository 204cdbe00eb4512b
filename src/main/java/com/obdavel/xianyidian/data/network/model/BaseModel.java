package com.obdavel.xianyidian.data.network.model;

/**
 * The server's envelope: {"code": 0, "msg": "...", "data": {...}}; code 0 is success.
 */
public class BaseModel<T> {

    public int code;
    public String msg;
    public T data;
}
