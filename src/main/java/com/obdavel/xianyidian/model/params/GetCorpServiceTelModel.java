/*
 * Response model carrying a single service telephone string.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * 公司电话
 */
public class GetCorpServiceTelModel extends BaseData {
    
    private static final long serialVersionUID = -5422064165806145405L;
    
    public String serviceTel;
    
}
