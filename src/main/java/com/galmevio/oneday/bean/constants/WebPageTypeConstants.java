/*
 * Lower-case string keys for seven web pages; unlike PageTypeConstants, the values differ in case
 * from the constant names.
 */
package com.galmevio.oneday.bean.constants;

public class WebPageTypeConstants {

    public static final String RISK = "risk";

    public static final String ABOUT = "about";

    public final static String RECOMMEND = "recommend";

    public static final String COUPON = "coupon";

    public static final String HELP = "help";

    public static final String FIND = "find";

    public static final String MALL = "mall";

}
