/*
 * Defines integer codes for text items and builds the ordered list of codes used by
 * getMyPageTextType.
 */
package com.galmevio.oneday.bean.constants;

import java.util.ArrayList;
import java.util.List;

public class CommonTextConstants {

    public static final int SERVICE_TEL = 100001;
    public static final int SERVICE_TEL_NUM = 100002;
    public static final int VEHICLE = 100012;
    public static final int WALLET = 100013;
    public static final int RECOMMOND = 100014;
    public static final int ORDER = 100015;
    public static final int POLICY = 100016;
    public static final int CONTACT_SERVICE = 100017;
    public static final int ABOUT = 100018;
    public static final int COUPON_NUM = 100010;
    public static final int ACCOUNT_AMOUNT = 100011;

    /**
     * Returns a new list on each call, holding the seven codes from VEHICLE to ABOUT in this fixed
     * order. The service, coupon and account codes are left out, and a caller may change its list
     * without affecting other callers.
     */
    public static List<Integer> getMyPageTextType() {
        List<Integer> list = new ArrayList<>();
        list.add(VEHICLE);
        list.add(WALLET);
        list.add(RECOMMOND);
        list.add(ORDER);
        list.add(POLICY);
        list.add(CONTACT_SERVICE);
        list.add(ABOUT);
        return list;
    }

}
