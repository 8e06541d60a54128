/*
 * Tracks open activities in one static list behind a lazily created singleton. addActivity skips
 * duplicates. containsActivity and the named finishActivity match on fully qualified class name.
 * The no-argument finishActivity finishes every tracked activity. Finishing never removes list
 * entries; only removeActivity does. Until then the list keeps a reference to each activity.
 */
package com.galmevio.oneday.base;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:activity管理类 <br>
 */
public class ActivityStack {
    /** 单例 */
    private static ActivityStack instance = null;

    /**
     * Static, so every ActivityStack instance shares this one list.
     */
    private static List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        if (instance == null)
            instance = new ActivityStack();
        return instance;
    }

    public void addActivity( Activity activity ) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Returns true when any tracked activity's class name equals the argument exactly, e.g.
     * "com.galmevio.oneday.ui.quote.QuoteDetailActivity". A simple name such as
     * "QuoteDetailActivity" never matches. A null or empty name returns false without scanning.
     */
    public boolean containsActivity( String activityName ) {
        if (!TextUtils.isEmpty(activityName)) {
            Activity resultActivity = null;
            for (Activity thisActivity : activities) {
                if (thisActivity.getClass().getName().equals(activityName)) {
                    resultActivity = thisActivity;
                    break;
                }
            }

            if (resultActivity != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 
     * 方法描述：结束所有activity
     */
    
    public void finishActivity() {
        for (Activity activity : activities) {
            // isDestroyed() exists only from API 17 (JELLY_BEAN_MR1). Older versions call finish()
            // without the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!activity.isDestroyed()) {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    public void finishActivity( String mTargetActivityName ) {
        for (Activity activity : activities) {
            // Every tracked instance of the class is finished, not only the first match.
            if (activity.getClass().getName().equals(mTargetActivityName)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (!activity.isDestroyed()) {
                        activity.finish();
                    }
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 
     * 方法描述：移除指定的activity
     * 
     * @param activity
     *            要移除的activity<br>
     */
    
    public void removeActivity( Activity activity ) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}
