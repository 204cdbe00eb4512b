/*
 * Declares no fields of its own beyond the BaseData serial version.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * The carriers.
 */
public class CarrinfoListModel extends BaseData {

    private static final long serialVersionUID = 1L;
}
