/*
 * Wraps the station answer as lists, with one StationInfo per station.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.util.List;

/**
 * All stations.
 */
public class StationListModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<StationInfo> lists;
}
