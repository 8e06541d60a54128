/*
 * Decides what a push does from its ExtrasModel type code and the JPush action; switchTask maps
 * each type code to a handler. On ACTION_NOTIFICATION_OPENED the handlers start an activity in a
 * new task. On arrival they update shared state: the unread counter and red point in
 * PreferenceStore, or MainObservable events that observing screens act on. Type 104 and the
 * vehicle-refresh path instead send permission-guarded broadcasts, and only while the app is
 * running. Unlisted types are ignored.
 */
package com.galmevio.oneday.notification.jpush;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.bean.ExtrasModel;
import com.galmevio.oneday.bean.ExtrasObj;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.ui.feedback.FeedbackActivity;
import com.galmevio.oneday.ui.message.MessageActivity;
import com.galmevio.oneday.ui.quote.QuoteActivity;
import com.galmevio.oneday.ui.quote.QuoteDetailActivity;
import com.galmevio.oneday.ui.quote.QuoteFailureActivity;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;

/**
 * 通知路由类
 */

public class NotificationRouter {

	private static NotificationRouter instance = null;

	public static NotificationRouter getInstance() {
		if (instance == null) {
			instance = new NotificationRouter();
		}
		return instance;
	}

	/**
	 * 订单更新
	 * 
	 * @param context
	 */
	private void refreshQuoteList(Context context) {
		// Only notifies when QuoteActivity is on the ActivityStack, so nothing is pushed while no
		// quote list screen exists.
		if (ActivityStack.getInstance().containsActivity(QuoteActivity.class.getName())) {

			MainObservable.getInstance().update(MainObserverModel.QUOTE_RECORD_CHANGE);

		}
	}

	/**
	 * 标记消息未读
	 */
	private void markMessageUnread() {
		// 小红点
		PreferenceStore.setUIRedPoint("msg_red_point", true);
		// Reads and then writes the counter, e.g. a stored 2 becomes 3; the red-point flag is set
		// first so RED_POINT observers see both changes.
		PreferenceStore.setIntegerExtra("msg_count", PreferenceStore.getIntegerExtra("msg_count") + 1);
		MainObservable.getInstance().update(MainObserverModel.RED_POINT);
	}

	/**
	 * 跳往消息列表页面
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param extrasModel
	 * @param action
	 */
	public void gotoMessageListPage(Context context, String title, String content, ExtrasModel extrasModel,
									String action) {
		// Opening shows the message list without touching the unread count; only an arriving push
		// marks it unread.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent intent = new Intent(context, MessageActivity.class);
			// NEW_TASK is needed because the context here is a receiver's, not an activity;
			// SINGLE_TOP reuses the list screen if it is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			markMessageUnread();
		}
	}

	/**
	 * 订单结果通知
	 * 
	 * @param context
	 * @param title
	 * @param quoteExtras
	 * @param action
	 * @param type
	 */
	public void handleQuoteResult(Context context, String title, ExtrasModel quoteExtras, String action, int type) {
		// Opening leads to a screen chosen by type; arrival raises QUOTE_RECORD_CHANGE without the
		// ActivityStack check that refreshQuoteList makes.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			openQuoteDetail(context, quoteExtras, type);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
				|| JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
			MainObservable.getInstance().update(MainObserverModel.QUOTE_RECORD_CHANGE);
		}
	}

	/**
	 * 打开订单详情
	 * 
	 * @param context
	 * @param quoteExtras
	 * @param type
	 */
	private void openQuoteDetail(Context context, ExtrasModel quoteExtras, int type) {
		// The obj field is a JSON string parsed a second time into ExtrasObj to get the quote id;
		// a missing or unparsable obj opens nothing.
		if (quoteExtras != null && quoteExtras.getObj() != null) {

			ExtrasObj extrasObj = JsonUtils.parseObject(quoteExtras.getObj(), ExtrasObj.class);

			if (extrasObj != null) {
				// switchTask only sends types 201 and 202 here; any other type would start
				// nothing.
				if (type == 201) { // 报价通知
					Intent intent = new Intent(context, QuoteDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("quoteId", extrasObj.getQuoteId());
					context.startActivity(intent);

				} else if (type == 202) { // 报价失败
					Intent intent = new Intent(context, QuoteFailureActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("quoteId", extrasObj.getQuoteId());
					context.startActivity(intent);
				}

			}
		}
	}

	/**
	 * 打开反馈页面
	 * 
	 * @param context
	 * @param action
	 */
	private void openFeedbackPage(Context context, String action) {
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
			Intent intent = new Intent(context, FeedbackActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * 应用运行时发送CROWD_OUT广播
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param extrasModel
	 */
	private void sendCrowdOutBroadcast(Context context, String title, String content, ExtrasModel extrasModel) {
		// Sent only when appIsRun reports the app running; otherwise the push is dropped.
		if (AppUtils.appIsRun(context, context.getPackageName())) {
			Intent intent = new Intent("com.receiver.action.CROWD_OUT_ACTION");
			intent.putExtra("content", content);
			intent.putExtra("extras", extrasModel);
			// Only receivers holding Constants.BROADCAST_PERMISSION get this broadcast.
			context.sendBroadcast(intent, Constants.BROADCAST_PERMISSION);
		}
	}

	/**
	 * 更新车辆状态到当前页面
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param extrasModel
	 */
	public void showCurrentPage(final Context context, String title, final String content,
			final ExtrasModel extrasModel) {
		// The raw obj string is forwarded unparsed as extrasObj; pushes without obj are dropped.
		if (extrasModel != null && extrasModel.getObj() != null) {
			if (AppUtils.appIsRun(context, context.getPackageName())) {
				Intent intent = new Intent("com.receiver.action.VEHICLE_REFRESH");
				intent.putExtra("content", content);
				intent.putExtra("extrasObj", extrasModel.getObj());
				context.sendBroadcast(intent, Constants.BROADCAST_PERMISSION);
			}
		}
	}

	/**
	 * 页面切换
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param extrasModel
	 * @param action
	 */
	public void switchTask(Context context, String title, String content, ExtrasModel extrasModel, String action) {
		if (extrasModel != null) {
			int type = extrasModel.getType();
			switch (type) {
			case 104: // 只有应用运行时才发送广播
				sendCrowdOutBroadcast(context, title, content, extrasModel);
				break;

			case 201:
			case 202:
				// The type is passed on so openQuoteDetail can choose between the detail and
				// failure screens.
				handleQuoteResult(context, content, extrasModel, action, type);
				break;

			case 2909:
				openFeedbackPage(context, action);
				break;

			case 503:
				gotoMessageListPage(context, title, content, extrasModel, action);
				// Type 503 also refreshes the quote list, on any action including opening.
				refreshQuoteList(context);
				break;

			// These types lead only to the message list; adding a type here gives it the same open
			// and arrival behaviour.
			case 103:
			case 105:
			case 301:
			case 401:
			case 403:
			case 404:
			case 407:
			case 408:
			case 602:
			case 605:
			case 703:
			case 803:
			case 903:
			case 904:
				gotoMessageListPage(context, title, content, extrasModel, action);
				break;
			default:
				break;
			}
		}
	}
}
