package com.obdavel.xianyidian.model.event;

import com.obdavel.xianyidian.model.params.StationDetailModel;

/**
 * EventBus event: a station's favourite state (model.is_collected) has changed.
 */
public class FavorChangeEvent {

    public final StationDetailModel model;

    public FavorChangeEvent(StationDetailModel model) {
        this.model = model;
    }
}
