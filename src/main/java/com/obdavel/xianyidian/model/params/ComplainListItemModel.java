package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.util.List;

/**
 * 投诉类型: one type (type_id, type_val), or the answer that lists them all in lists.
 */
public class ComplainListItemModel extends BaseData {

    private static final long serialVersionUID = 2450370791260353241L;

    public List<ComplainListItemModel> lists;
    public String type_id;
    public String type_val;
}
