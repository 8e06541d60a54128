/*
 * Names page types as strings, each equal to its constant name, plus two int codes that say
 * whether a home ad opens a native page (1) or a web page (2).
 */
package com.galmevio.oneday.bean.constants;

public class PageTypeConstants {

    /** 首页 */
    public static final String INDEX = "INDEX";

    /** 锁车 */
    public static final String QTING = "QTING";

    /** 车辆添加（高拍仪部分） */
    public static final String VEHICLE_UPLOAD_LICENSE = "VEHICLE_UPLOAD_LICENSE";

    /** 车辆添加（车辆信息确认部分） */
    public static final String VEHICLE_CREATE_SUCCESS = "VEHICLE_CREATE_SUCCESS";

    /** 估价 */
    public static final String QUOTE = "QUOTE";

    /** 车辆 */
    public static final String VEHICLE = "VEHICLE";

    /** 车辆添加 */
    public static final String VEHICLE_ADD = "VEHICLE_ADD";

    /** 估价添加 */
    public static final String QUOTE_ADD = "QUOTE_ADD";
    public static final String DISCOVER = "DISCOVER";
    /** 钱包 */
    public static final String WALLET = "WALLET";

    /** 我的 */
    public static final String ME = "ME";

    /** 推荐及分享 */
    public static final String RECOMMEND = "RECOMMEND";

    /** 订单 */
    public static final String ORDER = "ORDER";

    /** 支付 */
    public static final String PAY = "PAY";

    /** 保单 */
    public static final String POLICY = "POLICY";

    /** 使用反馈 */
    public static final String FEEDBACK = "FEEDBACK";

    /**
     * 优惠券
     */
    public static final String COUPON = "COUPON";

    /**
     * 优惠券码
     */
    public static final String COUPON_CODE = "COUPON_CODE";
    /**
     * 通知
     */
    public static final String NOTIFICATION = "NOTIFICATION";

    /**
     * These values are compared as strings, so values read from parsed data must be matched with
     * equals, not ==.
     */
    public static final String LOGIN = "LOGIN";

    /** 首页广告跳转（原生） */
    public static final int JUMPTYPE_APP = 1;

    /** 首页广告跳转（网页） */
    public static final int JUMPTYPE_WEB = 2;

}
