/*
 * Static key-value store shared by all bridges in the process. Values live only in memory, and get
 * returns null for a missing key.
 */
package com.galmevio.oneday.widget.web.bridge;

import java.util.HashMap;

public class StorageCache {

    private static HashMap<String, String> cache = new HashMap<>();

    public static String get(String key) {
        if (cache.containsKey(key)) {
            return cache.get(key);
        }
        return null;
    }

    public static void put(String key, String value) {
        cache.put(key, value);
    }
}
