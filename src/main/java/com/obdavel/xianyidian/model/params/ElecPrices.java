package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.util.List;

/**
 * The prices of one time section.
 */
public class ElecPrices extends BaseData {

    private static final long serialVersionUID = 1L;

    /** The time section, e.g. "08:00-12:00". */
    public String section;
    public List<String> items;
}
