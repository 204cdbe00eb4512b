/*
 * Response model for a scanned pile gun: its code, the start mode, whether charging is under way,
 * and the station and order ids.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

public class PileCode extends BaseData {

  private static final long serialVersionUID = -7915116993343460477L;

  /** 枪编号 */
  public String pile_code;

  /** 启动方式 0无需密码 1:手机验证码 2:后台修改密码 */
  public int start_type;

  /** 是否正在充电 */
  public boolean is_starting;

  /** 充电站id */
  public String pile_id;

  /** 充电中订单id */
  public String sid;
}
