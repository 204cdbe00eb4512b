/*
 * Response model of bills a user can apply an invoice for, plus postmoney, postage and lowestmoney
 * values. Each item also carries a local check flag and a helper that extracts the month from a
 * seconds timestamp.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 可以申请的发票列表
 */
public class ApplyInvoiceList extends BaseData {

  private static final long serialVersionUID = 1311547715277633900L;

  public static class InvoiceItem implements Serializable {

    private static final long serialVersionUID = 235309751866411822L;
    public String title;
    public String bill_id;
    public String carrierName;
    public String carrier_icon;
    public long money;
    public String electory;
    public int cost_time;
    public String create_time;
    /**
     * Local selection state, false until setIsChecked changes it.
     */
    private boolean isChecked = false;

    public boolean isChecked() {
      return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
      this.isChecked = isChecked;
    }

    /**
     * Takes a String, so it overloads rather than overrides Object.equals, and collections won't
     * call it. It compares only the month of create_time with the month of the given timestamp,
     * ignoring the year.
     */
    public boolean equals(String anotherObj) {
      return getMonth(create_time) == getMonth(anotherObj);
    }

    /**
     * Parses seconds, multiplies by 1000 for Date, then formats "MM" in the default time zone,
     * giving 1 to 12. For example, "0" gives 1 in UTC but 12 in any zone west of UTC. Non-numeric
     * input throws NumberFormatException.
     */
    public static int getMonth(String valueObj) {
      SimpleDateFormat sDateFormat = new SimpleDateFormat("MM");
      long timeL = Long.parseLong(valueObj);
      return Integer.parseInt(sDateFormat.format(new Date(timeL * 1000)));
    }
  }

  public List<InvoiceItem> lists;

  public int postmoney;

  public int postage;

  public float lowestmoney;

}
