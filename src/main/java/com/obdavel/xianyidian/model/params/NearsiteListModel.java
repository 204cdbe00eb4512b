/*
 * Declares no fields of its own beyond the BaseData serial version.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * Stations near a point.
 */
public class NearsiteListModel extends BaseData {

    private static final long serialVersionUID = 1L;
}
