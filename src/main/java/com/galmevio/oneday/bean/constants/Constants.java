/*
 * Gathers app-wide constants: request result codes, status codes for vehicles, quotes, orders,
 * coupons and checks, Intent action strings, keys for locally stored values, share types and time
 * spans in milliseconds. Every member is a compile-time constant, so code that uses one gets the
 * value inlined and must be recompiled when a value here changes. Many numeric codes reuse the
 * same value across groups (-1 appears for EXCEPTION, QUOTE_FAILURE, COUPON_OVER, CHECK_FAIL and
 * others), so a code means something only when compared against its own group.
 */
package com.galmevio.oneday.bean.constants;

public class Constants {

    public static final String APPID = "YOUR_APP_ID";
    public static final String APPKEY = "YOUR_APP_KEY";

    public static final int IMAGE_ZIP_OPTION = 80;
    /**
     * Passed as a charset name, so APIs taking it may declare UnsupportedEncodingException,
     * although every Java platform supports UTF-8.
     */
    public static final String CHARSET_NAME = "UTF-8";
    public static final int ACCESSTOKEN_RETURN_CODE = 40000;
    public static final int REFRESHTOKEN_RETURN_CODE = 40001;
    public static final int EXCEPTION = -1;
    public static final int NETWORK_CONNECT_ERROR = 54321;
    public static final int NO_NETWORK = 12345;
    public final static int LIMIT = 10;
    public static final int NUMROWS = 6;

    /**
     * Android matches Intent actions as exact strings, so senders and receivers must both use
     * these constants, and renaming one stops delivery.
     */
    public static final String CROWD_OUT_ACTION = "com.receiver.action.CROWD_OUT_ACTION";
    public static final String QTING_ACTION = "com.receiver.action.QTING_SHOW_NOTIFICATION";
    public static final String RED_POINT_ACTION = "com.receiver.action.RED_POINT_NOTIFICATION";
    public static final String QUOTE_ACTION = "com.receiver.action.QUOTE_SHOW_NOTIFICATION";
    public static final String QUOTE_NOTIFICATION_ACTION = "com.receiver.action.VEHICLE_REFRESH";
    /** Held only by apps with this app's signature; the crowd-out and refresh broadcasts require it. */
    public static final String BROADCAST_PERMISSION = "com.galmevio.oneday.permission.APP_BROADCAST";
    /**
     * 作为key缓存到本地的app当前使用的vehicle
     */
    public static final String LAST_USE_VEHICLE_KEY = "vehicleId";

    public static final String QTING_DEFAULT_QTINGID = "qtingId";

    public static final int STATUS_EXISTS = 1;
    public static final int VEHICLE_INVALID = -1;
    public static final int VEHICLE_VALID = 1;
    //估价失败
    public static final int QUOTE_FAILURE = -1;
    //估价成功
    public static final int QUOTE_FINISHED = 0;
    //估价中
    public static final int QUOTE_ING = 1;
    //估价无效
    public static final int QUOTE_INVALID = 3;

    /**
     * This is -1, the same as QUOTE_FAILURE, while QUOTE_INVALID is 3, so the two invalid values
     * cannot stand in for each other.
     */
    public static final int QUOTE_INVALID_DISPLAY = -1;

    public static final int QUOTE_ING_AFTER_NONWORK = 5;
    //估价15分钟时间
    public static final long QUOTING_TIME = 15 * 60 * 1000;

    /**
     * Keys in this block are camelCase while those further down are snake_case. Changing any key
     * string leaves values saved under the old key unreachable.
     */
    public static final String INDEX_ADS_DIGEST = "indexAdsDigest";
    public static final String STARTPAGE_ADS_DIGEST = "startPageAdsDigest";
    public static final String ANNOUNCE_DIGEST = "announceDigest";
    public static final String PROVINCE_CODE_DIGEST = "provinceCodeDigest";
    public static final String REGION_DIGEST = "regionDigest";

    public static final String INS_COMPANY_DIGEST = "insCompanyDigest";
    public static final String INS_ITEMKIND_DIGEST = "insItemKindDigest";
    public static final String BANK_DIGEST = "bankDigest";
    public static final String INS_PRODUCT_DIGEST = "insProductDigest";

    /**
     * A string, not a number, so compare region ids with equals.
     */
    public static final String DEFAULT_REGION_ID = "440300";

    /**
     * Vehicle states are 0, 2 and 10, with gaps between them.
     */
    public static final int VEHICLE_VERIFICATION = 0;//认证中
    public static final int VEHICLE_TRANSFER = 2;//过户
    public static final int VEHICLE_WAS_SURRENDER = 10;//交车

    /**
     * Order states here: SUCCESS 0, TRADING 3, TRANSACTION_HAS_BEEN_COMPLETED 4, canceled 5,
     * overdue 6.
     */
    public static final int ORDER_WAS_CANCELED = 5;// 订单已取消
    public static final int ORDER_WAS_OVERDUE = 6;// 订单已过期
    public static final int TRADING = 3;
    public static final int SUCCESS = 0;
    public static final int EXCEPTION_ACCOUNT = -1;
    public static final int NO_PSD_ACCOUNT = 2;
    /**
     * Coupon states: -1 over, 0 valid, 1 used.
     */
    public static final int COUPON_OVER = -1;
    public static final int COUPON_USED = 1;
    public static final int COUPON_VALID = 0;

    /**
     * Shares 0 with SUCCESS and COUPON_VALID, so the value alone does not tell them apart.
     */
    public static final int NON_PAYMENT = 0;//未支付的订单
    public static final int NORMAL = 1;
    public static final int TRANSACTION_HAS_BEEN_COMPLETED = 4;

    public static final int VEHICLE_SORT = 1;
    public static final int VEHICLE_SORT_WITH_POLICY = 0;
    public static final int VEHICLE_SORTTYPE_ORDER = 0;

    /**
     * Check results: 1 ok, -1 fail, 0 when the user needs updating.
     */
    public static final int CHECK_OK = 1;
    public static final int CHECK_FAIL = -1;
    public static final int CHECK_UPDATE_USER = 0;

    public static final int QTING_USE = 1;
    public static final int REAL_AUTH = 1;

    public static final String PATCH_KEY = "patch";
    public static final String UPDATE_CANCLE_KEY = "update_cancle_key";
    public static final String LAST_LOCATION_CITY = "location_city";
    public static final String MSG_RED_POINT = "msg_red_point";
    public static final String COUPON_RED_POINT = "coupon_red_point";
    public static final String MSG_COUNT = "msg_count";

    public static final int SHARE_ALL = 0;

    /**
     * An int version number, whereas HTML_SOURCE_VERSION and HTML_SOURCE_SERVER_VERSION below are
     * key names.
     */
    public static final int HTML_BASE_SOURCE_VERSION = 104;

    /**
     * The six share types below take distinct values: QTING 2, REGISTER 3, PAY 4, APP 5,
     * ABOUT_PAGE 6, WALLET 7; SHARE_ALL is 0.
     */
    public static final int QTING_SHARE_TYPE = 2;

    public static final int APP_SHARE_TYPE = 5;

    public static final int PAY_SHARE_TYPE = 4;

    public static final int REGISTER_SHARE_TYPE = 3;

    public static final int ABOUT_PAGE_SHARE_TYPE = 6;

    public static final int WALLET_SHARE_TYPE = 7;

    /**
     * A fraction, not a percentage: a length scaled by it is 1080 * 0.6f = 648.
     */
    public static final float PERCENT_OF_SCREEN = 0.6f;

    public static final String RSA_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_PUBLICK_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDfdB3Io2Zi9e1XCygV4Pp5OpB3m8sH0j6NVyHGG+XVRuNto3rzDiIkp3szY9lrNg+JlxwPyU+ulBkR+U9IxO4ozn3JldSoMVHk4zxBKL9XPwRDn6/NdnOsRyo2fJ1bEcjiUTqQrt6mEh86tCb8+Ya11I9W8OEEMbFqklNQWXbzPwIDAQAB";

    public static final int USER_REAL_NAME = 1;

    /**
     * Date states: UNCHOOSE 2, CHOOSE 3, CANCLE 4, QTINGING 5.
     */
    public static final int CANCLE_DATE = 4;

    public static final int QTINGING_DATE = 5;

    public static final int CHOOSE_DATE = 3;

    public static final int UNCHOOSE_DATE = 2;

    public static final int TYPE_USER_CODE = 0;
    public static final int TYPE_OPERATOR_CODE = 1;

    /**
     * 手机号已注册
     */
    public static final int IS_REGISTER_SUCCESS = 1;

    public static final String HTML_SOURCE_VERSION = "html_source_version";
    public static final String HTML_SOURCE_SERVER_VERSION = "html_source_server_version";

    public static final int VEHICLE_INFO_WITHOUT_ENOUGH = 3;

    /**
     * Type strings in this block, together with CHANGE_UNWRAP_PHONE_URL_TYPE further down, are
     * "login", "default", "security" and "security_mobile", all distinct.
     */
    public static final String LOGIN_VCODE_TYPE = "login";
    public static final String REGISTER_URL_TYPE = "default";
    public static final String FORGET_PSD_URL_TYPE = "security";

    /**
     * 远期估价
     */
    public static final int FUTURE_QTING = 0;

    /**
     * 即时估价
     **/
    public static final int OVER_QTING = 1;

    /**
     * 远期估价可以估价前三十天内
     */
    public static final int QTING_CHECK_DAY = 30;

    public static final String JPUSH_ALIAS_CALLBACK_STATUS = "jpush_alias_callback_status";

    public static final int LOCK_DAY = 1;

    public static final int ACCOUNT_OVER_STATUS = 44444;

    /**
     * An int of 60000 ms, while QUOTING_TIME is a long of 15 * 60 * 1000 = 900000 ms; both fit in
     * an int.
     */
    public static final int TALK_TIME_INTERVAL = 1 * 60 * 1000;

    public static final int PARAMS_ERROR = 11123;

    public static final int IS_NON_WORK = 1;
    public static final int NON_VEHICLE_EFFECT_POLICY = 0;
    public static final int VEHICLE_EFFECT_POLICY = 1;

    public static final String CHANGE_UNWRAP_PHONE_URL_TYPE = "security_mobile";

    public static final int IS_ABLE_WITHDRAW = 1;// 允许提现

    public static final int IS_WITH_WALLET_INFO = 1;// 有钱包信息

    public static final int IS_NOT_WITH_WALLET_INFO = 0;// 无钱包信息

    /**
     * REMOVE_QTING_DATE and ADD_QTING_DATE have opposite signs, -1 and 1.
     */
    public static final int REMOVE_QTING_DATE = -1;

    public static final int ADD_QTING_DATE = 1;

    public static final String FEEDBACK_LAST_PULL_TIME = "talk_lastPullTime";

    /**
     * Unlike the other keys, this one ends with an underscore.
     */
    public static final String HOME_UI_KEY = "home_ui_";

    public static final String QUOTE_PROMPT_KEY = "showed_quote_prompt";

    /**
     * Strings, not chars, so they join with other strings through concatenation.
     */
    public static final String SIGN_ADD = "+";
    public static final String SIGN_SUB = "-";

    public static final String SHARE_CODE_RED_POINT = "share_code_red_point";

    public static final int SHARE_CODE_TYPE = 1;

    public static final String QTING_DO_CANCEL = "qting_do_cancel";
    public static final String NON_DEDUCTIBLE = "nondeductible";

    /**
     * Evaluates to 3 * 1024 = 3072; the unit is not stated here.
     */
    public static final int LICENSE_SIZE_MAX = 3 * 1024;

}
