/*
 * Routes a page request from an Activity to either a native screen or a web page. The public
 * handler checks the network first. It then sends app-type links to routeByKey and web-type links
 * to openWebUrl, chosen by comparing appLinkType with PageTypeConstants; any other type does
 * nothing. Both paths can open LoginActivity instead of the target when no user info is stored.
 * openWebPage is a separate entry point: it prefers a locally stored HTML config for a key, falls
 * back to a given URL, and otherwise shows a toast.
 */
package com.galmevio.oneday.core.dispatch;

import android.app.Activity;
import android.content.Context;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.bean.constants.PageTypeConstants;
import com.galmevio.oneday.core.db.helper.HtmlConfigHelper;
import com.galmevio.oneday.core.db.model.HtmlConfigModel;
import com.galmevio.oneday.ui.coupon.CouponPageActivity;
import com.galmevio.oneday.ui.feedback.FeedbackActivity;
import com.galmevio.oneday.ui.login.LoginActivity;
import com.galmevio.oneday.ui.message.MessageActivity;
import com.galmevio.oneday.ui.order.OrderActivity;
import com.galmevio.oneday.ui.pay.PayActivity;
import com.galmevio.oneday.ui.policy.PolicyActivity;
import com.galmevio.oneday.ui.qting.QtingNewActivity;
import com.galmevio.oneday.ui.quote.QuoteNewActivity;
import com.galmevio.oneday.ui.sharecode.MyShareCodeActivity;
import com.galmevio.oneday.ui.vehicle.VehicleAddActivity;
import com.galmevio.oneday.ui.vehicle.VehicleManagerActivity;
import com.galmevio.oneday.ui.web.WebActivity;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.NetworkUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.UrlUtils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面{@link Activity}路由工具类
 */

public class ActivityRouter {

    /**
     * Builds a map from the top-level keys of a JSON object string to their raw org.json values,
     * so a nested object stays a JSONObject. For example, {"orderId":12} gives orderId mapped to
     * an Integer 12. On malformed input the exception is printed and only the entries copied so
     * far are returned. Because of the return in finally, the caller always gets a non-null map,
     * possibly empty, and any exception from the try block is discarded.
     */
    private static HashMap<String, Object> parseJsonToMap(String str) {
        HashMap<String, Object> map = new HashMap<>();
        JSONObject jb;
        try {
            jb = new JSONObject(str);
            Iterator iterator = jb.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                Object val = jb.get(key);
                map.put(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            return map;
        }
    }

    /**
     * When needLogin is 1, a logged-in user is required and their encrypted, encoded user id is
     * appended as the u query parameter. The separator is & if key already holds a ?, and ?
     * otherwise. For example, "page?a=1" becomes "page?a=1&u=" followed by the encoded id. Any
     * other needLogin value opens key unchanged. obj is passed through to WebActivity as is.
     */
    private static void openWebUrl(Activity activity, String key, int needLogin, Object obj) {
        String url;
        if (needLogin == 1) {
            UserModel userModel = UserInfoManager.getInstance()
                    .getUserInfo();
            if (userModel == null) {
                // 未登录且需要登录
                LoginActivity.startActivity(activity);
                // Returns without opening the page, so the route must be triggered again after the
                // user logs in.
                return;
            } else {
                // 存在则添加参数
                if (key.contains("?")) {
                    url = StringUtils.concat(key, "&u=", AppUtils.encryptAndEncode(userModel.getUserId(), "YOUR_ENCRYPT_KEY"));
                } else {
                    url = StringUtils.concat(key, "?u=", AppUtils.encryptAndEncode(userModel.getUserId(), "YOUR_ENCRYPT_KEY"));
                }
            }
        } else {
            url = key;
        }

        WebActivity.startActivity(activity, url, obj);
    }


    /**
     * Matches key case-insensitively against fixed route names. WALLET, DISCOVER, ME and any
     * unknown key do nothing. LOGIN opens the login screen only when no user is stored. Among the
     * other native routes, only RECOMMEND checks login here.
     */
    private static void routeByKey(Activity activity, String key, Object obj) {
        if ("LOGIN".equalsIgnoreCase(key)) {
            //登录
            if (UserInfoManager.getInstance().getUserInfo() == null) {
                LoginActivity.startActivity(activity);
            }
        } else if ("WALLET".equalsIgnoreCase(key)) {
            // 金融

        } else if ("DISCOVER".equalsIgnoreCase(key)) {
            // 发现

        } else if ("ME".equalsIgnoreCase(key)) {
            // 我


         /*
            原生页面跳转
         */
        } else if ("ORDER".equalsIgnoreCase(key)) {
            // 我的订单
            OrderActivity.startActivity(activity);
        } else if ("VEHICLE".equalsIgnoreCase(key)) {
            // 我的车辆
            VehicleManagerActivity.startActivity(activity);

        } else if ("VEHICLE_ADD".equalsIgnoreCase(key)) {
            // 添加车辆
            VehicleAddActivity.startActivity(activity, 1);

        } else if ("COUPON".equalsIgnoreCase(key)) {
            // 我的优惠券
            String couponUrl = "https://page.appsite.example/web/app/coupon";
            // The coupon screen always gets the same fixed page address, whatever obj holds.
            CouponPageActivity.startActivity(activity, couponUrl);

        } else if ("COUPON_CODE".equalsIgnoreCase(key)) {
            // 我的分享码
            MyShareCodeActivity.startActivity(activity);
        } else if ("RECOMMEND".equalsIgnoreCase(key)) {
            // 我要推荐
            UserModel userModel = UserInfoManager.getInstance().getUserInfo();
            // RECOMMEND needs a stored user. The base address has no query string, so the
            // encrypted user id is always appended with ?.
            if (userModel == null) {
                // 未登录且需要登录
                LoginActivity.startActivity(activity);
                return;
            }
            String recommend = StringUtils.concat("https://page.appsite.example/web/app/recommend", "?u=", AppUtils.encryptAndEncode(userModel.getUserId(), "YOUR_ENCRYPT_KEY"));
            WebActivity.startActivity(activity, recommend, null);
        } else if ("FEEDBACK".equalsIgnoreCase(key)) {
            // 我要反馈
            FeedbackActivity.startActivity(activity);
        } else if ("NOTIFICATION".equalsIgnoreCase(key)) {
            //消息列表
            MessageActivity.startActivity(activity);
        } else if ("POLICY".equalsIgnoreCase(key)) {
            //保单列表
            PolicyActivity.startActivity(activity);
        } else if ("QTING".equalsIgnoreCase(key)) {
            //车险询价
            QtingNewActivity.startActivity(activity);
        } else if ("QUOTE".equalsIgnoreCase(key)) {
            //车险报价单列表
            QuoteNewActivity.startActivity(activity);
        } else if ("QUOTE_ADD".equalsIgnoreCase(key)) {
            //车险报价单添加
            QuoteNewActivity.startActivity(activity, true, null);
        } else if ("PAY".equalsIgnoreCase(key)) {
            //支付
            HashMap<String, Object> map = parseJsonToMap(obj.toString());
            // obj is converted with toString() and parsed as JSON, so it must be non-null here. A
            // string that does not parse gives an empty map, which ends in the missing-parameter
            // toast.
            startPayFromMap(activity, map);
        }

    }


    /**
     * Opens payment only when the map holds orderId. The value is turned into a string with
     * toString(), so a numeric id such as 12 becomes "12". A missing key shows the param_is_empty
     * warning instead.
     */
    private static void startPayFromMap(Activity activity, HashMap<String, Object> map) {
        if (map.containsKey("orderId")) {
            String orderId = map.get("orderId").toString();
            PayActivity.startActivity(activity, orderId);
        } else {
            ToastUtils.showWarnShort(activity, R.string.param_is_empty);
        }
    }


    /**
     * appPath is a route key for app links and a URL for web links. needLogin is used only on the
     * web path.
     */
    public static void handler(Activity activity, int appLinkType, String appPath, int needLogin, Object obj) {

        // The network check comes first, so while offline no route opens at all, including native
        // screens and the login screen.
        if (!NetworkUtils.networkCanUse(activity)) {
            ToastUtils.showWarnShort(activity, activity.getString(R.string.no_net));
            return;
        }

        if (appLinkType == PageTypeConstants.JUMPTYPE_APP) {
            routeByKey(activity, appPath, obj);
        } else if (appLinkType == PageTypeConstants.JUMPTYPE_WEB) {
            openWebUrl(activity, appPath, needLogin, obj);
        }
    }

    /**
     * Looks up key in the local HTML config table. When a row exists, its source path is turned
     * into a file URL and the given url is ignored. When no row exists, the given url is opened,
     * or a page_not_found toast is shown if url is null. Only a Context is needed, not an
     * Activity.
     */
    public static void openWebPage(Context context, String key, String url) {
        HtmlConfigModel config = HtmlConfigHelper.getInstance(context).query(key);
        if (config != null) {
            String goUrl = UrlUtils.buildFileUrl(config.getSourcePath());
            WebActivity.startActivity(context, goUrl, null);
        } else {
            if (url != null) {
                WebActivity.startActivity(context, url, null);
            } else {
                ToastUtils.showWarnShort(context, context.getString(R.string.page_not_found));
            }
        }
    }
}
