/*
 * Stand-in for the Weibo SDK's helpers (com.sina.weibo.sdk.utils.Utility), which are not served.
 * Only generateGUID, a fresh random id for a shared object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
