package com.obdavel.xianyidian.data.network.model;

import java.io.Serializable;

/**
 * The base of every model that the server's answers carry.
 */
public class BaseData implements Serializable {

    private static final long serialVersionUID = 1L;
}
