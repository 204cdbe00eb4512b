/*
 * One entry of PolicyLegislationListModel.lists: an id, title, image address, link and creation
 * time, all kept as strings.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * One news item.
 */
public class PolicyLegislationListItemModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String img_url;
    public String url;
    public String create_time;
}
