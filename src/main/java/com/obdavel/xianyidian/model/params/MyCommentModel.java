package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;
import java.util.List;

/**
 * A page of the user's comments.
 */
public class MyCommentModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public List<StationDetailModel.CommentInfo> lists;
}
