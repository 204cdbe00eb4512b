/*
 * Status codes for a charging-pile request and the response that carries one. Negative codes mark
 * request or app-side failures, 0 is success, and positive codes mark pile or account conditions,
 * with 1000 meaning offline. The state field holds the code, sid the order being charged, and msg
 * the text sent with it.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

/**
 * Callers compare state against the constants below; they are not grouped in an enum.
 */
public class PileStatus extends BaseData {

  private static final long serialVersionUID = 6062818075292167107L;

  /** 非详情页，预约专用。告警，建议前往地图页 */
  public static final int PILE_STATUS_ERROR_START_TIMEOUT = -9;

  /** 没有网络 */
  public static final int PILE_STATUS_ERROR_NET = -2;

  /** 停止超时 */
  public static final int PILE_STATUS_ERROR_STOP_TIMEOUT = -8;

  /** 预约抄表规则有冲突 */
  public static final int PILE_STATUS_ERROR_RULE = -7;

  /** 没有数据 */
  public static final int PILE_STATUS_ERROR_NODATA = -6;

  /** 停止充电失败 */
  public static final int PILE_STATUS_ERROR_STOP = -5;

  /** 启动失败 */
  public static final int PILE_STATUS_ERROR_START = -4;

  /** 更新软件 */
  public static final int PILE_STATUS_ERROR_UPDATE = -3;

  /** 更新最新版本 */

  public static final int PILE_STATUS_ERROR_UPDATE_APP = -10;

  /** 有未完成的订单 */
  public static final int PILE_STATUS_ERROR_HAS_ORDER = -11;

  /** 信用不足 */
  public static final int PILE_STATUS_ERROR_NO_CREDIT = -12;

  /** 扫到的桩之前有有未完成订单并且不是本桩 */
  public static final int PILE_STATUS_ERROR_NO_SUPPORT_NOW = -10;

  // 代码为-1，msg=operate_error，提示：当前无法进行此操作

  /** 其他错误 */
  public static final int PILE_STATUS_ERROR_OTHER = -1;

  /** 正在使用 */
  public static final int PILE_STATUS_ERROR_USING = 1;

  /** 故障等待 */
  public static final int PILE_STATUS_ERROR_AWAIT = 2;

  /** 故障状态 */
  public static final int PILE_STATUS_ERROR_FAULT = 3;

  /** 通信中断状态 */
  public static final int PILE_STATUS_ERROR_DISCONNECTED = 4;

  /** 状态未知, 无命令返回 */
  public static final int PILE_STATUS_ERROR_NOCOMMAND = 5;

  /** 离线 */
  public static final int PILE_STATUS_ERROR_OFFLINE = 1000;

  /** 充电接口错误 */
  public static final int PILE_STATUS_ERROR_ERROR = 6;

  /** 需要欠费白名单或者实名认证 */
  public static final int PILE_STATUS_ERROR_NOTWHITE = 7;

  /** 欠费 */
  public static final int PILE_STATUS_ERROR_NOPAY = 8;

  /** 成功 */
  public static final int PILE_STATUS_SUCCESS = 0;

  /** 充电枪状态 */
  public int state;

  /** 充电中订单id */
  public String sid;

  /**
   * Free text sent with state; this class does not interpret it.
   */
  public String msg;
}
