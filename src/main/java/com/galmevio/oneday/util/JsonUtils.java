/*
 * Thin fastjson wrapper: parseObject and parseArray accept either JSON text or an already parsed
 * object, which asText turns back into JSON text through toJsonString before parsing into the
 * requested class. The parse methods return null on null, blank or unparsable input. All public
 * methods catch and log exceptions instead of throwing.
 */
package com.galmevio.oneday.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * fastjson的封装。参数可为JSON字符串，也可为已解析的对象（如NetReturnModel.result）；
 * 空值或解析失败时返回null。
 */
public class JsonUtils {

    private static String asText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        // A non-string value is serialized and then parsed again, so a JSONObject from a response
        // can be converted to a bean.
        return toJsonString(value);
    }

    public static <T> T parseObject(Object value, Class<T> clazz) {
        String text = asText(value);
        // Whitespace-only text is rejected before fastjson sees it.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            LogUtils.e("parseObject exception: " + e.getMessage());
            return null;
        }
    }

    public static <T> List<T> parseArray(Object value, Class<T> clazz) {
        String text = asText(value);
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            LogUtils.e("parseArray exception: " + e.getMessage());
            return null;
        }
    }

    public static String toJsonString(Object value) {
        if (value == null) {
            return null;
        }
        try {
            return JSON.toJSONString(value);
        } catch (Exception e) {
            LogUtils.e("toJsonString exception: " + e.getMessage());
            return null;
        }
    }

    public static JSONObject str2Json(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Exception e) {
            LogUtils.e("str2Json exception: " + e.getMessage());
            return null;
        }
    }
}
