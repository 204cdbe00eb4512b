/*
 * Carries one page of bill records. has_next and total_num describe paging, list holds the
 * BillInfo entries, and the four constants name the values BillInfo.status may take. BillInfo and
 * its nested PriceDesc are plain Serializable holders with public fields and no checks, so whoever
 * consumes them reads every flag, code and amount as it is.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

public class RecordListModel extends BaseData {

    private static final long serialVersionUID = 679392111114055679L;
    /**
     * Status codes for BillInfo.status. Nothing here enforces that status holds one of them, and
     * billType uses its own separate set of codes.
     */
    public static final int UNDONE = 1;
    public static final int DONE = 2;
    public static final int FAILED = 3;
    public static final int REFUND = 4;

    public int has_next;
    public List<BillInfo> list;
    public int total_num;

    public static class BillInfo implements Serializable {
        private static final long serialVersionUID = 6398600837402144082L;
        public String bill_id; // 订单编号
        public String bill_snum; // 订单编号
        public String pile_id; // 桩编号
        public String sid; // 电站编号
        public String title; // 标题
        public String station_pic;
        public String money; // 账单金额
        /**
         * These timestamps are stored as double, so toString prints large values in exponent form
         * through Double.toString; for example, 1500000000 appears as 1.5E9.
         */
        public double date; // 日期, 年月日
        public double create_time; // 结束时间时间戳
        /**
         * For example, 5400 here is 90 minutes.
         */
        public double cost_time; // 终止时间 - 开始时间  秒

        public String electory; // 充电电量
        public int status; // 账单状态
        public int is_comment; // 1 已评价,0未评价
        public int is_complain; // 1 已投诉,0未投诉
        public int is_complain_finish; // 1 投诉已处理
        public List<PriceDesc> price_desc;
        public String carrierName; // 运营商名称
        public String carrier_id; // 运营商id
        public String carrier_icon; // 运营商icon
        public int payType; //账单支付类型，2，支持微信充值

        public String session_id;

        public int billType; //账单类型，0:充电中，1:未完成, 2:已完成, 3:用户终止, 4:订单垫付
        @Override
        public String toString() {
            // Prints only some of the fields: carrier_id, carrier_icon and billType are not part
            // of the output.
            return "BillInfo{" +
                    "bill_id='" + bill_id + '\'' +
                    ", bill_snum='" + bill_snum + '\'' +
                    ", pile_id='" + pile_id + '\'' +
                    ", sid='" + sid + '\'' +
                    ", title='" + title + '\'' +
                    ", station_pic='" + station_pic + '\'' +
                    ", money='" + money + '\'' +
                    ", date=" + date +
                    ", create_time=" + create_time +
                    ", cost_time=" + cost_time +
                    ", electory='" + electory + '\'' +
                    ", status=" + status +
                    ", is_comment=" + is_comment +
                    ", is_complain=" + is_complain +
                    ", is_complain_finish=" + is_complain_finish +
                    ", price_desc=" + price_desc +
                    ", carrierName='" + carrierName + '\'' +
                    ", payType=" + payType +
                    ", session_id='" + session_id + '\'' +
                    '}';
        }

        /**
         * One line of the price breakdown. Its money is a float, while BillInfo.money is a String.
         */
        public static class PriceDesc implements Serializable{

            private static final long serialVersionUID = -7314309144410563570L;
            public String time_price; // XX调国民电价
            public String time_used; // 00:30
            public float money; // 2
        }
    }
}
