/*
 * Holds the user data returned after login and by user-info queries: identity, bound accounts,
 * flags, balances, wallet, cars, and saved home and company positions. Authinfo keeps the login
 * token and Billinfo the charging totals. getCookie joins the token with user_id into a cookie
 * string, and toString gives a log line. Fields are public and unchecked, so callers read each
 * flag as a raw number.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

/** 登录成功之后返回的user信息*/
public class User extends BaseData {

    /**
     * A fixed serialVersionUID keeps earlier serialized User objects readable as long as field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 2865456985057597349L;
    public String user_id;
    public String phone;
    public String head;
    public String nick;
    public int has_contract_no;             //是否绑定电枢卡
    public String syn_login_script;
    /** 登录认证信息*/
    public Authinfo authinfo;
    /** 是否存在账单*/
    public Billinfo bill_sum;
    /** 用户是否有未支付的账单, 0没有欠费, 1有欠费*/
    public int has_debt;
    /** 账号功能开通状态 1:微信支付开通 0:未开通  2:支付宝支付开通*/
    public int default_pay;
    /** 绑定微信openId*/
    public String wx_openid;
    /** 绑定QQ–openId*/
    public String qq_openid;
    /** 绑定微博–openId*/
    public String weibo_openid;
    /** 类型 1是超级管理员 否则不是 非管理员又分 普通用户 与 企业添加用户*/
    public int type;
    /** 手机号码*/
    public String telephone;
    /** 登录查询用户信息时得到,非登录接口不用此值作为用户id*/
    public String ucenter_id;
    /** 用户状态，暂时用不到*/
    public String state;
    /** 创建时间*/
    public String create_time;
    /** 我的-等级-登录查询用户信息时得到*/
    public int credit;
    /** 我的-等级-登录查询用户信息时得到*/
    public long money;
    /** 账户余额,查询用户信息时得到*/
    public long balance;
    /** 账户余额,查询用户信息时得到*/
    public long bal_time;
    /** 是否需要充值，1,0*/
    public int can_refund;
    /** 是否白名单用户 1是 0不是*/
    public int is_white;
    /** 是否存在报告 1是 0不是*/
    public int is_report;
    /** 辅助电源1已投用，0需弹窗用*/
    public int white_user;
    /** 是否已经跳转充电图表 1已投用，0需弹窗用*/
    public int mychart;
    /** 钱包模型*/
    public WalletModel wallet;
    /** 服务费优惠策略类型 0:未支持优惠*/
    public int consumptionType;
    /** 用户归属企业*/
    public String corpId;
    /** 钱包余额*/
    public int wallet_money;
    /** 是否有电卡*/
    public String cardCode;
    /** 设定充电对账提醒*/
    public long remindLines;
    /** 我的车辆信息*/
    public List<MyCarListModel.MyCarModel> mycar;
    /** 存放主服的地址*/
    public String address;
    /** 用户类型；2为物业用户，非1为普通用户*/
    public int userType;
    /** 移车电话*/
    public String movecar_phone;
    /**
     * Coordinates default to 0.0 when never set, which cannot be told apart from a real position
     * at 0,0.
     */
    public double home_lon;
    public double home_lat;
    public double company_lon;
    public double company_lat;
    public String company;

    /**
     * 分享的微信号
     */
    public String fwc_openid;

    /**
     * Returns null when authinfo is null. Otherwise, for example, token abc and user_id 42 give
     * token=abc;uid=42, with no space after the semicolon. A null token or user_id is concatenated
     * as the text null.
     */
    public String getCookie() {
        String cookie = null;
        if (authinfo != null) {
            cookie = "token=" + authinfo.token + ";";
            // The uid part comes from user_id, not from authinfo.uid.
            cookie += "uid=" + user_id;
        }
        return cookie;
    }

    @Override
    public String toString() {
        // Not every field is printed: money, consumptionType, corpId, wallet_money, cardCode,
        // remindLines, userType, movecar_phone and fwc_openid are left out.
        return "User{" +
                "user_id='" + user_id + '\'' +
                ", phone='" + phone + '\'' +
                ", head='" + head + '\'' +
                ", nick='" + nick + '\'' +
                ", has_contract_no=" + has_contract_no +
                ", syn_login_script='" + syn_login_script + '\'' +
                ", authinfo=" + authinfo +
                ", bill_sum=" + bill_sum +
                ", has_debt='" + has_debt + '\'' +
                ", default_pay=" + default_pay +
                ", wx_openid='" + wx_openid + '\'' +
                ", qq_openid='" + qq_openid + '\'' +
                ", weibo_openid='" + weibo_openid + '\'' +
                ", type=" + type +
                ", telephone='" + telephone + '\'' +
                ", state='" + state + '\'' +
                ", ucenter_id='" + ucenter_id + '\'' +
                ", create_time='" + create_time + '\'' +
                ", credit=" + credit +
                ", balance=" + balance +
                ", bal_time=" + bal_time +
                ", can_refund=" + can_refund +
                ", is_white=" + is_white +
                ", is_report=" + is_report +
                ", white_user=" + white_user +
                ", mychart=" + mychart +
                ", mycar=" + mycar +
                ", address='" + address + '\'' +
                ", company='" + company + '\'' +
                ", home_lon=" + home_lon +
                ", home_lat=" + home_lat +
                ", company_lon=" + company_lon +
                ", company_lat=" + company_lat +
                ", wallet=" + wallet +
                '}';
    }

    /**
     * token is the part getCookie reads. expire stays a String, and no expiry check happens in
     * this class.
     */
    public static class Authinfo implements Serializable{
        private static final long serialVersionUID = -7589547136865809136L;
        /** 登录成功的token*/
        public String token;
        public String expire;
        public String uid;

        @Override
        public String toString() {
            return "Authinfo{" +
                    "token='" + token + '\'' +
                    ", expire='" + expire + '\'' +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

    /**
     * 我的--与电桩相关<br/>
     * 
     *
     */
    public static class Billinfo implements Serializable{
        /**
         * Charging totals: count and sum_time are ints, sum_money is a long and sum_elect is a
         * String, so each needs its own formatting.
         */
        private static final long serialVersionUID = 7676595933276300523L;
        /** 总充电数量*/
        public int count;
        /** 总金额*/
        public long sum_money;
        /** 总电量*/
        public String sum_elect;
        /** 总充电时长*/
        public int sum_time;

        @Override
        public String toString() {
            return "Billinfo{" +
                    "count=" + count +
                    ", sum_money='" + sum_money + '\'' +
                    ", sum_elect='" + sum_elect + '\'' +
                    ", sum_time=" + sum_time +
                    '}';
        }
    }
}
