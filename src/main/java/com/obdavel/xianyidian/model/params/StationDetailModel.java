/*
 * Describes one charging station in detail on top of StationInfo: flags, counts, prices, operator
 * data, photos, comments and reports. Nested holders cover tags, comments, reports, piles,
 * time-of-day prices and per-state pile counts. Because it implements ClusterItem, a station can
 * be handed to the map clustering code, and getPoint supplies its position from the inherited geo
 * coordinates. All values sit in public fields with no validation, so flags such as is_public or
 * opr_state are plain numbers to the reader.
 */
package com.obdavel.xianyidian.model.params;

import com.baidu.mapapi.model.LatLng;
import com.obdavel.business.map.clusterutil.projection.ClusterPoint;
import com.obdavel.business.map.clusterutil.projection.ClusterPointBuilder;
import com.obdavel.business.map.clusterutil.spatial.ClusterItemProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 站点详情
 */
public class StationDetailModel extends StationInfo implements ClusterItemProvider.ClusterItem{
    private static final long serialVersionUID = -3369132006623437837L;

    /** 是否公共站点 1公共 2不公共*/
    public int is_public;
    /** 操作权限 N-只读 O-操作*/
    public String op_state;
    /** 省份*/
    public String province;
    /** 体验桩公告*/
    public String remark;
    /** 类型*/
    public String special_type;
    /** x小时用y度电*/
    public float time_elect;
    /** 
     * 直流 数量
     */
    public int fast_num;
    /** 是否有交流*/
    public int hasSlow;
    /** 是否有直流*/
    public int hasFast;

    /** 是否收藏*/
    public int is_collected;

    public float score;
    public String stationPirce; // 计价规则拼装而来, 不吐出
    public int isdemoStation; // 是否是体验站

    /**返回 pricelist*/
    /**
     * 服务价
     */
    public String service_price;
    /**
     * 峰电价
     */
    public float elect_price;
    /**
     * 服务价
     */
    public float serv_price;
    /**
     * 平电价
     */
    public float elec_price;

    public String time_price; // 拼装而来, 不吐出
    public String pay_model_desc; //支付描述
    public String pay_model;       //支付类型 1、电卡 2、支付宝与微信

    /**
     * Uses ElecPrices, while ElecTimePrice below is a separate holder for a time range and its
     * price.
     */
    public ArrayList<ElecPrices> elect_prices;
    /**返回 commentlist:*/
    public List<CommentInfo> comment;
    /** 返回 picList*/
    public ArrayList<String> pics;
    /** 返回 报告*/
    public ArrayList<ReportInfo>  report; //  反馈
    public String carrier_name; // 运营商名称
    public String carr_phone; // 运营商电话
    /** 是否是共享站点*/
    public int is_network;

     public String banner;
    /** 是否正常营业*/
     public int opr_state;
     public int is_online;
    public String park_expense;

    /** 快充免费电桩数量*/
    public int s_quickNum;
    /** 慢充免费电桩数量*/
    public int s_slowNum;
    /** 所有快充免费电桩数量*/
    public int s_freeQuicknum;
    /** 所有慢充免费电桩数量*/
    public int s_freeSlownum;
    /** 停车是否减免,0不减免，1减免*/
    public int park_free;

    /** 免费电桩个数*/
    public int free_pile_num;

    /**
     * Builds a fresh ClusterPointBuilder on each call and converts the current geo into a
     * ClusterPoint, so a change to geo shows up in the next result with no cache to clear.
     */
    @Override
    public ClusterPoint getPoint() {
        ClusterPointBuilder clusterPointBuilder = new ClusterPointBuilder(1.0d);
        // LatLng takes latitude first, then longitude; swapping them would place the station
        // elsewhere on the map.
        LatLng latlng = new LatLng(geo.latitude, geo.longitude);
        return clusterPointBuilder.toPoint(latlng);
    }

    /**
     * 站点标签
     *
     */
    public static class SiteTagInfo implements Serializable{
        /** id*/
        public String comid;
        /**
         * This class, TagInfo, ReportInfo and PileStateItem declare no serialVersionUID, so Java
         * derives one from the class shape. Any field change then breaks reading data serialized
         * earlier.
         */
        public int state;
        /**
         * A long here, whereas CommentInfo.public_time is a String.
         */
        public long create_time;
        public float score;
        /** 标签名称;;分割*/
        public String tags;
    }

    public static class TagInfo implements Serializable{
        public String tagsnum;
        public String tagsname;
    }

    /**
     * 评价信息
     * 
     *
     */
    public static class CommentInfo implements Serializable{
        private static final long serialVersionUID = -4718777089904275865L;
        /** 评论内容*/
        public String comment;
        /** 评分*/
        public float score;
        /** 发表时间*/
        public String public_time;
        /** 标签信息 xxx,xx,xx 分割*/
        public String tag;
        /** 用户昵称*/
        public String nick_name;
        /** 用户头像*/
        public String head;
        /** 展示姓名*/
        public String showname;
        public String pile_name;
        public String pile_id;
    }

    /**
     * 报告列表
     * 
     *
     */
    public static class ReportInfo implements Serializable{
        public int up;
        public String text;
        public int down;
        public long create_time;
        public String pile_no;
        /**
         * 发表人
         */
        public String name;
        /**
         * 发表人头像
         */
        public String head;
        /**
         * 是否是超级管理员
         */
        public int is_super;
        public int type;
        /**
         * 报告id
         */
        public String report_id;
        public int upstate;// 大于0点过 用于更新是否点过
        public String othertitle;
    }
    
    /**
     * 电桩信息 查看
     * 
     *
     */
    public static class PileInfo implements Serializable{
        private static final long serialVersionUID = 4728562444254514922L;
        public String pile_id;//非空
        public String pile_no; //非空
        public int soc;
        public int state;
        public String movecar_phone;                    //移车电话
        /** 交流: 1 普通充电口: 2*/
        public int inter_type;
    }
    
    /**
     * 峰谷充电时间 电价
     */
    public static class ElecTimePrice implements Serializable{
        /**
         * Fixed to 1L, as in PileState, so data serialized earlier stays readable only while the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 1L;
        public String parttime; // 电价时间段
        public String elect_money; // 电价
    }

    /**
     * Quick and slow pile counts for one state inside PileState.
     */
    public static class PileStateItem implements Serializable{
        /** 快充*/
        public int quick_num;
        /** 慢充*/
        public int slow_num;
    }
    /**
     * Groups the pile counts by state. No field is initialised, so any state the data lacks stays
     * null and must be checked before reading quick_num or slow_num.
     */
    public static class PileState implements Serializable {
        private static final long serialVersionUID = 1L;
        //故障
        public PileStateItem faule;
        //空闲
        public PileStateItem ready;
        //工作中
        public PileStateItem inuse;
        //离线
        public PileStateItem offline;
        //未知
        public PileStateItem unknown;
        //可用但被占用数量
        public PileStateItem downline;
    }
    
}
