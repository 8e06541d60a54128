/*
 * Carries one notification for the main screen: type names what changed, using one of the codes
 * below, and obj holds any payload. The codes run from 0x0B to 0x18 with 0x0F unused, so a new
 * code must not reuse a value already taken.
 */
package com.galmevio.oneday.bean;

/**
 * description: Main 界面的通知
 */

public class MainObserverModel {

    //更新用户登录类型
    public static final int LOGIN_TYPE = 0x0B;
    //更新车辆添加类型
    public static final int VEHICLE_ADD_TYPE = 0x0C;
    //更新日历
    public static final int CHANGE_CALENDAR = 0x0D;
    //刷新车辆
    public static final int VEHICLE_REFRESH = 0X0E;
    //更新询价记录改变
    public static final int QUOTE_RECORD_CHANGE = 0X10;
    //更新红点提示
    public static final int RED_POINT = 0x11;
    //显示钱包
    public static final int SHOW_WALLET = 0x12;
    //用户改变广播
    public static final int USER_CHANGE = 0x13;
    //用户手机号更换
    public static final int USER_PHONE_CHANGE = 0X14;
    //html 下载完毕，需要刷新
    public static final int HTML_SOURCE = 0X15;
    //更换头像
    public static final int CHANGE_AVATAR = 0X16;
    //个人资料发生改变
    public static final int USER_INFO_CHANG = 0X17;
    //订单发生改变
    public static final int ORDER_CHANGE = 0X18;

    /**
     * Public and untyped, so the receiver must cast it to whatever the sender stored for that
     * type.
     */
    public Object obj;
    public int type;
}
