/*
 * Response model holding one notification's title and its info text.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

public class NotificationDetailModel extends BaseData{

  public String title;

  public String info;
}
