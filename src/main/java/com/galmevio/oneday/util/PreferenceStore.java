/*
 * Keeps the app's small settings in two Android SharedPreferences files. One is a fixed file
 * shared by every user of the device; the other is a per-user file whose name ends with the user
 * id stored in the fixed file. Each getter and setter opens the file it needs on every call, so
 * per-user calls follow whatever id setUserId last stored. Each call is wrapped in a try/catch
 * that prints the stack trace, and getters then return a default (false, 0, "" or null) instead of
 * throwing. Writes use commit(), which saves before returning, and its boolean result is ignored;
 * update and patch settings are stored as JSON strings through JsonUtils.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.bean.IgnoreUpdateModel;
import com.galmevio.oneday.bean.PatchModel;

public class PreferenceStore {

    /**
     * Base name of the per-user file; getPrefs appends the current user id to it, so each user id
     * gets its own file.
     */
    private static final String PREFERENCE_CONFIG = "com.galmevio.oneday.PREFERENCE_CONFIG";

    /**
     * Single file name with no suffix, so values here survive a change of user id, including the
     * stored user id itself.
     */
    private static final String PREFERENCE_CONFIG_FIXED = "com.galmevio.oneday.PREFERENCE_CONFIG_FIXED";
    // 存储广告标志Key
    private static final String DB_AD = "ads";
    // 记录应用首次打开
    private static final String DB_FIRST_RUN_APP = "21-isRunned";
    private static final String DB_RUN_STATUS = "isRunStatus";
    private static final String DB_LOGIN_STATUS = "isLoginStatus";
    private static final String DB_IS_USE_NOVICE = "isUseNovice";
    // 版本升级控制 忽略更新
    private static final String DB_KEY_IGNORE_UPDATE = "ignore_update";
    // 版本升级控制 补丁更新
    private static final String DB_KEY_PATCH = "patch";
    /** 用户ID */
    private static final String DB_KEY_USER_ID = "userId";

    /**
     * Written by setQtingDoCancel in the fixed file; getQtingDoCancel reads whatever key it is
     * given, so reading this flag back needs this same key string.
     */
    private static final String DB_KEY_QTING_DO_CANCEL = "qting_do_cancel";

    /** 存储使用过的车辆ID **/
    private static final String DB_KEY_USED_VEHICLE = "vehicleId";
    
    /** 上次取消更新的时间戳 */
    private static final String DB_KEY_UPDATE_CANCLE = "update_cancle_key";

    /**
     * Kept in the fixed file, so there is one saved user info for the device and it is not
     * switched when the user id changes.
     */
    private static final String DB_KEY_USER_INFO = "userInfo";

    /** 按当前用户ID区分的配置 */
    private static SharedPreferences getPrefs() {
        // The file name is the constant plus the current user id, e.g.
        // "com.galmevio.oneday.PREFERENCE_CONFIG" + "none_userId" when no id is stored. The id is read
        // again on every call, so after setUserId the per-user accessors use a different file. The
        // previous user's values stay in their own file.
        final SharedPreferences mPrefs = UxinbaoApplication.getAppContext().getSharedPreferences(
                PREFERENCE_CONFIG + getUserId(), Context.MODE_PRIVATE);
        return mPrefs;
    }

    /** 与用户无关的固定配置 */
    private static SharedPreferences getFixedPrefs() {
        // getUserId reads through this file, so the fixed file cannot itself depend on the user id
        // without a circular lookup.
        final SharedPreferences mPrefs = UxinbaoApplication.getAppContext().getSharedPreferences(PREFERENCE_CONFIG_FIXED,
                Context.MODE_PRIVATE);
        return mPrefs;
    }

    /**
     * Returns "" both when nothing is stored and when the read fails, so callers cannot tell the
     * two apart.
     */
    public static String getUserInfo() {
        String result = "";
        try {
            result = getFixedPrefs().getString(DB_KEY_USER_INFO, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setUserInfo(String value) {
        try {
            getFixedPrefs().edit().putString(DB_KEY_USER_INFO, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Integer is unboxed for putInt; a null value throws inside the try, so nothing is written
     * and only a stack trace is printed.
     */
    public static void setIntegerExtra(String key, Integer i) {
        try {
            getPrefs().edit().putInt(key, i).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same as setIntegerExtra but into the fixed file, so only getIntegerExtra2Fixed reads the
     * value back, not getIntegerExtra.
     */
    public static void setIntegerExtra2Fixed(String key, Integer i) {
        try {
            getFixedPrefs().edit().putInt(key, i).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the per-user file; setShowedPromptPage and setUIRedPoint do the same, so a key
     * written by any of them can be read by getBooleanExtra, getShowedPromptPage or getUIRedPoint.
     */
    public static void setBooleanExtra(String key, boolean value) {
        try {
            getPrefs().edit().putBoolean(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Per-user counterpart of setStringFixedExtra; the two files are separate, so the same key can
     * hold different values in each.
     */
    public static void setStringExtra(String key, String value) {
        try {
            getPrefs().edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void setStringFixedExtra(String key, String value) {
        try {
            getFixedPrefs().edit().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the key only from the current user's file; removePreferencesFixed is needed for the
     * fixed file.
     */
    public static void removePreferences(String key) {
        try {
            getPrefs().edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void removePreferencesFixed(String key) {
        try {
            getFixedPrefs().edit().remove(key).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 both for a missing key and for a failed read, so callers cannot tell these apart
     * from a stored 0.
     */
    public static long getLastPullTime(String key) {
        long time = 0;
        try {
            time = getPrefs().getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    public static void setLastPullTime(String key, long time) {
        try {
            getPrefs().edit().putLong(key, time).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShowedPromptPage(String key, boolean value) {
        try {
            getPrefs().edit().putBoolean(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored in the fixed file, so the flag is shared by all user ids and is not reset when the
     * user changes.
     */
    public static boolean getIsUseNovice() {
        boolean result = false;
        try {
            result = getFixedPrefs().getBoolean(DB_IS_USE_NOVICE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setIsUseNovice(boolean isUseNovice) {
        try {
            getFixedPrefs().edit().putBoolean(DB_IS_USE_NOVICE, isUseNovice).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getRunStatus() {
        boolean result = false;
        try {
            result = getFixedPrefs().getBoolean(DB_RUN_STATUS, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setRunStatus(boolean isUseNovice) {
        try {
            getFixedPrefs().edit().putBoolean(DB_RUN_STATUS, isUseNovice).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept in the fixed file, so changing the stored user id does not clear the login flag.
     */
    public static void setLoginStatus(boolean isUseNovice) {
        try {
            getFixedPrefs().edit().putBoolean(DB_LOGIN_STATUS, isUseNovice).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getLoginStatus() {
        boolean result = false;
        try {
            result = getFixedPrefs().getBoolean(DB_LOGIN_STATUS, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 记录使用过的车辆
     */
    public static void setLastUseVehicle(String vehicleId) {
        try {
            getPrefs().edit().putString(DB_KEY_USED_VEHICLE, vehicleId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the key passed in, not DB_KEY_USED_VEHICLE; to get the id written by setLastUseVehicle
     * the caller must pass "vehicleId". Returns "" when absent, and null only if the read throws.
     */
    public static String getLastUseVehicle(String key) {
        String result = null;
        try {
            result = getPrefs().getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setQtingDoCancel(boolean bReal) {
        try {
            getFixedPrefs().edit().putBoolean(DB_KEY_QTING_DO_CANCEL, bReal).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getQtingDoCancel(String key) {
        boolean result = false;
        try {
            result = getFixedPrefs().getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 如果使用缓存，必须判断是否自己的userid的数据，防止和其他账号数据混淆
     */
    public static boolean contains(String key) {
        // Checks only the current user's file, so a key saved under another user id is reported as
        // absent.
        boolean result = false;
        try {
            result = getPrefs().contains(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getBooleanExtra(String key) {
        boolean result = false;
        try {
            result = getPrefs().getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getStringExtra(String key) {
        // Starts as null, so null is returned only when the read throws; a missing key gives "".
        String result = null;
        try {
            result = getPrefs().getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String getStringFixedExtra(String key) {
        String result = null;
        try {
            result = getFixedPrefs().getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static int getIntegerExtra(String key) {
        int result = 0;
        try {
            result = getPrefs().getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static int getIntegerExtra2Fixed(String key) {
        int result = 0;
        try {
            result = getFixedPrefs().getInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否第一次打开app
     */
    public static boolean getFirstRunApp() {
        // Defaults to false, so an install that never called setFirstRunApp reads as false.
        boolean result = false;
        try {
            result = getFixedPrefs().getBoolean(DB_FIRST_RUN_APP, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setFirstRunApp(boolean first) {
        try {
            getFixedPrefs().edit().putBoolean(DB_FIRST_RUN_APP, first).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储广告标志
     */
    public static String getAd() {
        String result = null;
        try {
            result = getFixedPrefs().getString(DB_AD, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setAd(String ad) {
        try {
            getFixedPrefs().edit().putString(DB_AD, ad).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 忽略升级
     */
    public static void setIgnoreUpdate(IgnoreUpdateModel ignoreUpdateModel) {
        try {
            // Serialisation happens inside the try, so if it throws, the JSON stored earlier stays
            // unchanged.
            String json = JsonUtils.toJsonString(ignoreUpdateModel);
            getFixedPrefs().edit().putString(DB_KEY_IGNORE_UPDATE, json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IgnoreUpdateModel getIgnoreUpdate() {
        IgnoreUpdateModel result = null;
        try {
            // An unset key yields "", which is passed to JsonUtils.parseObject as is; any
            // exception from the read or the parse leaves the result null.
            String json = getFixedPrefs().getString(DB_KEY_IGNORE_UPDATE, "");
            result = JsonUtils.parseObject(json, IgnoreUpdateModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getUserId() {
        // The default "none_userId" is both the fallback when no id is set and the suffix getPrefs
        // then uses, so all use before setUserId shares one per-user file.
        String result = "none_userId";
        try {
            result = getFixedPrefs().getString(DB_KEY_USER_ID, "none_userId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Must run before per-user values for the new user are written; otherwise those writes land in
     * the file of the id stored before.
     */
    public static void setUserId(String userId) {
        try {
            getFixedPrefs().edit().putString(DB_KEY_USER_ID, userId).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads any key from the fixed file; setPatch always writes under "patch", so only that key
     * reads back what setPatch stored.
     */
    public static PatchModel getPatch(String key) {
        PatchModel result = null;
        try {
            String json = getFixedPrefs().getString(key, "");
            // Empty or missing JSON skips parsing and returns null.
            if (!TextUtils.isEmpty(json)) {
                result = JsonUtils.parseObject(json, PatchModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setPatch(PatchModel patchModel) {
        try {
            String json = JsonUtils.toJsonString(patchModel);
            getFixedPrefs().edit().putString(DB_KEY_PATCH, json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Written under a fixed key; getUpdateCancelTime takes its key from the caller, so it must be
     * "update_cancle_key" to read this value.
     */
    public static void setUpdateCancelTime(long updateCancleTimespan){
        try {
            getFixedPrefs().edit().putLong(DB_KEY_UPDATE_CANCLE, updateCancleTimespan).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }    
    }
    
    public static long getUpdateCancelTime(String key){
        long result = 0l;
        try {
            result = getFixedPrefs().getLong(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setUIRedPoint(String key, boolean value) {
        try {
            getPrefs().edit().putBoolean(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean getUIRedPoint(String key) {
        boolean result = false;
        try {
            result = getPrefs().getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean getShowedPromptPage(String key) {
        boolean result = false;
        try {
            result = getPrefs().getBoolean(key, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
