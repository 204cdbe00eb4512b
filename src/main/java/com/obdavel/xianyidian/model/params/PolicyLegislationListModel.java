package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.util.List;

/**
 * A page of news (policy or industry).
 */
public class PolicyLegislationListModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<PolicyLegislationListItemModel> lists;
}
