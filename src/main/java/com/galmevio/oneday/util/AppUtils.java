/*
 * Static helpers shared across the app. They build styled SpannableStrings (colored, underlined,
 * or with an icon before or after the text), check input and show a toast on failure, and make
 * yyyy-MM-dd day keys and maps keyed by them. They also wrap strings with RSA or DES, look up
 * resource ids by name, mask strings, and collect the device and app data that uploadDeviceInfo
 * sends to the server. The icon helpers work by adding a three-letter placeholder to the text and
 * covering it with an ImageSpan. The device readers return an empty string instead of null or an
 * exception when data is unavailable.
 */
package com.galmevio.oneday.util;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.DeviceModel;
import com.galmevio.oneday.bean.QtingDateModel;
import com.galmevio.oneday.core.api.AppApi;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUtils {

	/**
	 * 构建后置的图标的文字, 如：“刷新src”
	 * 
	 * @param context
	 * @param rawTextResId原始文字的res
	 *            id
	 * @param colorId颜色
	 *            id
	 * @param iconSrcResId
	 *            icon的res
	 * @return
	 */
	private static SpannableString createTrailingImageSpan(Context context,
			int rawTextResId, int colorId, int iconSrcResId) {
		// A three-character placeholder is appended; the ImageSpan later draws the icon over
		// exactly those characters.
		String originalText = context.getString(rawTextResId);
		String sTxt = StringUtils.concat(originalText, "src");
		SpannableString spannableText = new SpannableString(sTxt);
		// The index where the placeholder begins: for a two-character label the string is 5 long,
		// so startIndex is 2.
		int startIndex = spannableText.length() - "src".length();

		Drawable drawable = context.getResources().getDrawable(iconSrcResId);
		// 设置图片大小为变换为原来的 2/3
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 3,
				drawable.getMinimumHeight() * 2 / 3);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

		// EXCLUSIVE_INCLUSIVE means text later appended at the end would join the icon span.
		spannableText.setSpan(imageSpan, startIndex,
				startIndex + "src".length(),
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		// Only the label, from 0 to startIndex, takes the color; the icon covers the placeholder.
		spannableText.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(colorId)), 0, startIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableText;
	}

	/**
	 * A size of 0 or less gives an empty string, because the loop never runs.
	 */
	private static String buildAsterisks(int size) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < size; i++) {
			sb.append("*");
		}
		return sb.toString();
	}

	public static List<QtingDateModel> array2List(
			android.support.v4.util.LongSparseArray<QtingDateModel> qtingDateArray) {
		// Values come out in ascending key order, because LongSparseArray keeps its keys sorted;
		// the keys themselves are dropped.
		List<QtingDateModel> modelList = new ArrayList<>();
		int count = qtingDateArray.size();
		for (int i = 0; i < count; i++) {
			modelList.add(qtingDateArray.valueAt(i));
		}
		return modelList;
	}

	/**
	 * 构建前置的图标的文字, 如：“src刷新”
	 * 
	 * @param context
	 * @param rawTextResId原始文字的res
	 *            id
	 * @param colorId颜色
	 *            id
	 * @param iconSrcResId
	 *            icon的res
	 * @return
	 */
	private static SpannableString createLeadingImageSpan(Context context,
			int rawTextResId, int colorId, int iconSrcResId) {
		String originalText = context.getString(rawTextResId);
		String sTxt = StringUtils.concat("src", originalText);
		SpannableString spannableText = new SpannableString(sTxt);
		// Here startIndex is the full length, the end of the colored label: "src" plus a
		// two-character label gives 5, with the icon on 0..3 and the color on 3..5.
		int startIndex = spannableText.length();

		Drawable drawable = context.getResources().getDrawable(iconSrcResId);
		// 设置图片大小为变换为原来的 2/3
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 3,
				drawable.getMinimumHeight() * 2 / 3);
		ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

		// EXCLUSIVE_EXCLUSIVE means text inserted right before or after the placeholder does not
		// extend the icon span.
		spannableText.setSpan(imageSpan, 0, "src".length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableText.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(colorId)), "src".length(), startIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableText;
	}

	public static boolean checkMobile(Context context, String mobile) {
		// Returns true only if the number is present and ValidateUtils accepts it. Each failure
		// shows its own warning toast, so callers need not show one.
		boolean passChecked = false;

		// 验证电话号码
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showWarnShort(context,
					context.getString(R.string.input_your_phone_num));
		} else if (!ValidateUtils.checkMobile(mobile)) {
			// 号码格式错误
			ToastUtils.showWarnShort(context,
					context.getString(R.string.input_right_phone));
		} else {
			passChecked = true;
		}
		return passChecked;
	}

	/**
	 * @param context
	 * @param spanStarts数组
	 * @param spanEnds
	 *            数组
	 * @param colorId颜色
	 *            id
	 * @param source原始字符串
	 * @return
	 */
	public static SpannableString createArrayString(Context context,
			int[] spanStarts, int[] spanEnds, int colorId, String source) {
		SpannableString spannableString = new SpannableString(source);
		// Missing or mismatched arrays give the plain, uncolored text. Each index pair must lie
		// within source, or setSpan throws.
		if (null == spanStarts || null == spanEnds
				|| spanStarts.length != spanEnds.length) {
			return spannableString;
		}
		int count = spanStarts.length;
		for (int i = 0; i < count; i++) {
			// Pair i colors [spanStarts[i], spanEnds[i]): starts {0,5} and ends {2,8} color
			// characters 0-1 and 5-7. Each range needs a new span object, because setting the same
			// object again only moves it.
			spannableString.setSpan(new ForegroundColorSpan(getColor(context,
					colorId)), spanStarts[i], spanEnds[i],
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}

	/**
	 * 构建时间作为key的字符串(yyyy-MM-dd)
	 * 
	 * @param timestamp参数为毫秒值
	 * @return 时间key
	 */
	public static String createKey(long timestamp) {
		// Milliseconds are formatted in the device's default time zone, so the same instant can
		// fall on different days on different devices.
		return createKey(new Date(timestamp));
	}

	/**
	 * 构建时间作为key的字符串(yyyy-MM-dd)
	 * 
	 * @param calendar
	 * @return 时间key
	 */
	public static String createKey(Calendar calendar) {
		return createKey(calendar.getTime());
	}

	/**
	 * 构建时间作为key的字符串(yyyy-MM-dd)
	 * 
	 * @param date
	 * @return 时间key
	 */
	public static String createKey(Date date) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads,
		// which that class does not support.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static SpannableString createString(Context context, int start,
			int end, int colorId, String source) {
		SpannableString spannableString = new SpannableString(source);
		// start is inclusive and end exclusive; indexes outside source make setSpan throw.
		spannableString.setSpan(
				new ForegroundColorSpan(getColor(context, colorId)), start,
				end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 创建带下划线的textview
	 * 
	 * @param context
	 * @param rawTextResId原始文字的res
	 *            id
	 * @param colorId颜色
	 *            id
	 * @param underline
	 *            是否有下划线
	 * @return
	 */
	public static SpannableString createString(Context context,
			int rawTextResId, int colorId, boolean underline) {
		SpannableString spannableString = new SpannableString(
				context.getString(rawTextResId));
		int end = spannableString.length();

		// The underline covers the whole text, the same range as the color.
		if (underline) {
			spannableString.setSpan(new UnderlineSpan(), 0, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		spannableString.setSpan(new ForegroundColorSpan(context.getResources()
				.getColor(colorId)), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

	/**
	 * 创建带icon的文字，如“使用微信登陆”，“微信登陆icon”
	 * 
	 * @param context
	 * @param rawTextResId原始字符串
	 *            资源id
	 * @param colorId颜色
	 *            资源id
	 * @param iconSrcResId
	 *            图标资源id
	 * @param leadingIcon
	 *            是否在文字前端显示
	 * @return
	 */
	public static SpannableString createStringWithImage(Context context,
			int rawTextResId, int colorId, int iconSrcResId, boolean leadingIcon) {

		return leadingIcon ? createLeadingImageSpan(context, rawTextResId,
				colorId, iconSrcResId) : createTrailingImageSpan(context,
				rawTextResId, colorId, iconSrcResId);

	}

	/**
	 * 利用RSA私钥解密
	 * 
	 * @param str base64编码的密文
	 * @param key base64编码后的私钥
	 * @return 明文，失败时返回空字符串
	 */
	public static String decryptByPrivateKeyFromRSA(String str, String key) {
		// Stays empty on any failure (bad base64, wrong key, decryption error), so callers cannot
		// tell a failure from an empty plaintext.
		String result = "";
		try {
			BASE64Decoder decoder = new BASE64Decoder();
			byte[] data = decoder.decodeBuffer(str);

			data = RsaCrypto.decryptByPrivateKey(data, key);

			// Bytes are turned into text with the platform default charset, which must match the
			// charset used when the text was encrypted.
			result = new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 
	 * 加密并进行URL编码
	 * 
	 * @param str
	 * @param key
	 * @return
	 */
	public static String encryptAndEncode(String str, String key) {
		String ret = "";
		String encryStr;

		// 加密+URL编码
		if (TextUtils.isEmpty(str) || TextUtils.isEmpty(key)) {
			// Empty input returns the empty string, while an encryption failure below returns
			// null; callers must handle both.
			return "";
		}

		// The cache key is the MD5 of key, "|" and plaintext, so the same pair always reuses the
		// stored ciphertext. The separator keeps key "ab" with "c" apart from key "a" with "bc".
		String cacheKey = Md5Utils.md5ForString(StringUtils.concat(key, "|", str));
		if (PreferenceStore.contains(cacheKey)) {
			// 已缓存密文，直接返回
			ret = PreferenceStore.getStringExtra(cacheKey);
		} else {
			try {
				encryStr = DesCipher.encrypt(str, key);
				ret = URLEncoder.encode(encryStr, "UTF-8");
				// Cached only after both encryption and encoding succeed, so a failure is retried
				// on the next call.
				PreferenceStore.setStringExtra(cacheKey, ret);
			} catch (Exception e) {
				ret = null;
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * 使用RSA公钥进行加密
	 * 
	 * @param password 待加密数据
	 * @param key
	 * @return base64 编码的密文，失败时返回空字符串
	 */
	public static String encryptByPublicKeyFromRSA(String password, String key) {
		String str = "";
		try {

			// Uses the platform default charset, as does decryptByPrivateKeyFromRSA. A null
			// password throws here, the exception is caught, and the result is empty.
			byte[] data = password.getBytes();

			byte[] encodedData = RsaCrypto.encryptByPublicKey(data, key);
			BASE64Encoder encoder = new BASE64Encoder();

			str = encoder.encode(encodedData);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	public static int getColor(Context context, int colorId) {
		return context.getResources().getColor(colorId);
	}

	public static Criteria getCriteria() {
		Criteria criteria = new Criteria();
		// 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 设置是否要求海拔
		criteria.setAltitudeRequired(false);
		// 设置是否要求方位
		criteria.setBearingRequired(false);
		// 设置是否允许运营商收费
		criteria.setCostAllowed(false);
		// 设置对电源的需求
		criteria.setPowerRequirement(Criteria.POWER_LOW);

		return criteria;
	}

	public static int getDrawableId(Context context, String drawableName) {
		// getIdentifier returns 0 when this package has no drawable of that name, so callers
		// should check for 0 before use.
		return context.getResources().getIdentifier(drawableName, "drawable",
				context.getPackageName());
	}

	public static int getId(Context context, String idName) {
		// Returns 0 in the same way when no id of that name exists.
		return context.getResources().getIdentifier(idName, "id",
				context.getPackageName());
	}

	public static String getImageFilePath(String cacheName) {
		// Null means no path: an empty name, an SD card that is not in use, or an empty hash.
		if (TextUtils.isEmpty(cacheName)) {
			return null;
		}
		String imageFilePath = null;
		if (FileUtils.getInstance().isUseSDCard()) {
			// The MD5 of the name is the file name, so the same cache name always maps to the same
			// file, whatever characters the name holds.
			String fileName = Md5Utils.md5ForString(cacheName);
			if (!TextUtils.isEmpty(fileName)) {
				imageFilePath = StringUtils.concat(
						FileUtils.getInstance().getSDCardPath(),
						"/oneday/image", File.separator, fileName, ".jpg");
			}
		}
		return imageFilePath;
	}

	public static String getStringFormat(Context context, int stringId,
			String args) {
		// The string resource must have one format placeholder for args.
		return context.getString(stringId, args);
	}

	public static Map<String, QtingDateModel> list2Map(
			List<QtingDateModel> qtingDateList) {
		if (qtingDateList == null) {
			// A null list gives null, not an empty map.
			return null;
		}

		Map<String, QtingDateModel> qtingMap = new HashMap<>();
		for (QtingDateModel item : qtingDateList) {
			// Items on the same day share a key, and the later one wins; a null qtingDate throws
			// NullPointerException.
			qtingMap.put(createKey(item.getQtingDate().longValue()), item);
		}
		return qtingMap;
	}

	public static <T> boolean listIsEmpty(Collection<T> list) {
		return null == list || list.size() == 0;
	}

	/**
	 * 应用是否在运行：有以该包名的Activity为底的任务栈
	 */
	public static boolean appIsRun(Context context, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 100 tasks; any task whose bottom activity belongs to packageName counts
		// as a match.
		List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(100);
		if (tasks != null) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取某一个时间点所在月有多少天
	 * 
	 * @param originalTime
	 *            时间的long型值，单位ms
	 * @return
	 */
	public static int monthOfDays(long originalTime) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(originalTime);
		// getActualMaximum takes the month and leap years into account: a time in February of a
		// leap year gives 29.
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 截取url中最后一个"/"及其后的部分
	 * 
	 * @param url
	 *            地址
	 * @return 以"/"开头的名称
	 */
	public static String readNameFromUrl(String url) {
		// The slash is kept: "a/b/c.png" gives "/c.png". A url without "/" makes lastIndexOf
		// return -1, and substring then throws.
		return url.substring(url.lastIndexOf("/"));
	}

	/**
	 * 屏蔽掉字符串中间部分的字符串, 使用"*"表示
	 * 
	 * @param sourceStr
	 *            需要处理的字符串
	 * @param frontKeepLen
	 *            保留前面多少位
	 * @param rearKeepLen
	 *            保留后面多少位
	 * @return
	 */
	public static String shieldStr(String sourceStr, int frontKeepLen,
			int rearKeepLen) {
		// Keeps frontKeepLen leading and rearKeepLen trailing characters and replaces the rest
		// with stars: "abcdefghij" with 2 and 3 gives "ab*****hij". Each count must lie within
		// 0..length, or substring throws.
		int sourceLen = sourceStr.length();
		String frontStr = sourceStr.substring(0, frontKeepLen);
		String rearStr = sourceStr.substring(sourceLen - rearKeepLen,
				sourceLen);

		return StringUtils.concat(frontStr,
				buildAsterisks(sourceLen - frontKeepLen - rearKeepLen),
				rearStr);
	}

	/**
	 * 上传设备信息
	 * 
	 * @param context
	 * @param userId
	 * @param url
	 */
	public static void uploadDeviceInfo(Context context, String userId,
			String url) {
		// Gathers the push registration id and the device and build data into one DeviceModel; the
		// readers below supply empty strings where data is missing.
		String registrationId = JPushInterface.getRegistrationID(context);
		DeviceModel deviceModel = new DeviceModel();
		deviceModel.setRegistrationId(registrationId);
		deviceModel.setUserId(userId);// 用户登录->用户id-> 关联
		deviceModel.setImei(AppUtils.getIMEI(context));// 设备
		deviceModel.setBrand(AppUtils.getBrand());
		deviceModel.setModel(AppUtils.getModel());
		deviceModel.setMac(AppUtils.getLocalMacAddress(context));
		deviceModel.setOsVersion(AppUtils.getOsVersion());
		deviceModel.setOs("Android");

		// 将设备信息上报到服务器
		new AppApi(null).saveDeviceInfoToServer(url, deviceModel);
	}

	// 应用版本与设备信息；取不到时返回空串（版本号为0）

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks for no extra info. A missing package is logged and turned into null for
            // the two callers below.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("package info not found.");
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Empty string when the info or its versionName is missing.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 设备IMEI，需要READ_PHONE_STATE权限
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing service or a null id both become an empty string; the catch also covers a
            // missing READ_PHONE_STATE permission.
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtils.e("read imei exception.");
            return "";
        }
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // WifiManager is taken from the application context, so it does not hold on to an
            // Activity.
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtils.e("read mac exception.");
            return "";
        }
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
