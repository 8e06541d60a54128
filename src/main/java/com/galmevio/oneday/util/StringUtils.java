/*
 * String helpers for JSON, URL query text, two-decimal numbers and coloured text. analysisJsonStr
 * and buildJsonParams convert between JSON text and a String-to-Object map, the first with
 * org.json and the second with fastjson. createColorString and getString read resources through
 * the application context, so that context must already exist.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alibaba.fastjson.JSON;
import com.galmevio.oneday.app.UxinbaoApplication;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串的一些工具方法
 * 这里假设，这里的所有调用都是传非空的字符串过来的
 */
public class StringUtils {

	/**
	 * 解析json字符串数据
	 *
	 * @param json json串
	 * @return key-value
	 */
	public static Map<String, Object> analysisJsonStr(String json) {
		Map<String, Object> map = null;
		// Null or empty text returns null rather than an empty map; malformed JSON also returns
		// null and drops any entries already copied.
		if (!TextUtils.isEmpty(json)) {
			map = new HashMap<String, Object>();
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(json);
				Iterator<?> it = jsonObject.keys();
				while(it.hasNext()){
					String key = String.valueOf(it.next());
					// Values stay org.json types: nested objects and arrays remain JSONObject and
					// JSONArray, and JSON null becomes JSONObject.NULL, not Java null.
					Object value = jsonObject.get(key);
					map.put(key, value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}
		}

		return map;
	}

	/**
	 * 将map拼成json字符串
	 *
	 * @param mapParams 参数
	 * @return json字符串
	 */
	public static String buildJsonParams(Map<String, Object> mapParams) {
		return JSON.toJSONString(mapParams);
	}

	/**
	 * 格式化小数位(保留两位，向下取整)
	 *
	 * @param d 数值
	 * @return 格式化后的字符串
	 */
	public static String buildTwoDecimalString(double d) {
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);
		// A grouping size of 0 keeps thousands separators out of the output.
		df.setGroupingSize(0);
		// FLOOR rounds toward negative infinity: 3.149 gives 3.14, 2.5 gives 2.50 and -1.231 gives
		// -1.24. The decimal separator follows the default locale.
		df.setRoundingMode(RoundingMode.FLOOR);
		return df.format(d);
	}

	/**
	 * 将Map转换成url参数串
	 *
	 * @param mapParams 参数
	 * @return url参数串，参数为空时返回null
	 */
	public static String buildUrlParams(Map<String, Object> mapParams) {
		String strUrlParams = null; // http参数数据

		if (null != mapParams && !mapParams.isEmpty()) {
			StringBuilder strBulider = new StringBuilder();

			Set<Map.Entry<String, Object>> entrys = mapParams.entrySet();
			// Builds ?k1=v1&k2=v2 in the map's iteration order; values go in through their string
			// form, and a null value appears as the text null.
			strBulider.append("?");
			for (Map.Entry<String, Object> param : entrys) {
				strBulider.append(param.getKey()).append("=").append(param.getValue()).append("&");
			}
			// Removes the trailing & left after the last pair.
			strUrlParams = strBulider.substring(0, strBulider.length() - 1);
		}
		return strUrlParams;
	}

	/**
	 * 多个对象连接，忽略其中的null
	 *
	 * @param objs 参数列表
	 * @return connection result
	 */
	public static String concat(Object... objs) {
		StringBuilder builder = new StringBuilder();
		// A call with no arguments returns an empty string.
		for (Object obj : objs) {
			if (obj != null) {
				builder.append(obj);
			}
		}
		return builder.toString();
	}

	/**
	 * 创建局部字符串(颜色)
	 *
	 * @param sourceStr    源字符串
	 * @param subString    局部字符串
	 * @param colorResource 颜色资源ID
	 * @return 局部字符串
	 */
	public static SpannableString createColorString(String sourceStr, String subString, int colorResource){
		SpannableString spannableString = new SpannableString(sourceStr);
		// Only the first occurrence is coloured, and subString must occur in sourceStr, because a
		// start of -1 is not a valid span position.
		int start = sourceStr.indexOf(subString);
		int end = start + subString.length();

		Context mContext = UxinbaoApplication.getAppContext();
		int color = mContext.getResources().getColor(colorResource);
		ForegroundColorSpan span = new ForegroundColorSpan(color);
		// With INCLUSIVE_EXCLUSIVE, text later inserted at start takes the colour, and text
		// inserted at end does not.
		spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	/**
	 * 根据id获取字符串
	 *
	 * @param id 字符串id
	 * @return 字符串
	 */
	public static String getString(int id){
		Context mContext = UxinbaoApplication.getAppContext();
		return mContext.getString(id);
	}

	/**
	 * 去掉字符串中的所有空格
	 * @param source 源字符串
	 * @return 去掉空格后的字符串
	 */
	public static String trim(String source){
		// replaceAll treats the argument as a regex that matches only the ASCII space, so tabs and
		// other whitespace remain.
		return source.replaceAll(" ", "");
	}
}
