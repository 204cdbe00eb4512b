package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.util.List;

/**
 * The piles of a station with their states.
 */
public class PilesStateModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<StationDetailModel.PileInfo> piles;
}
