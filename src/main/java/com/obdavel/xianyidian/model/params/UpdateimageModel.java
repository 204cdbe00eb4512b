/*
 * Its single url field holds the upload answer's image address as a plain string.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * An uploaded image's address.
 */
public class UpdateimageModel extends BaseData {

    private static final long serialVersionUID = 1L;

    public String url;
}
