/*
 * Posts and cancels status-bar notifications through one shared NotificationManager. It handles
 * two kinds: plain auto-cancelling messages, and a download-progress notification drawn from a
 * custom RemoteViews layout. The progress notification is always posted under id 100.
 * createUpdateNotification must run first to set updateBuilder; setUdateNotificationProgress then
 * rebuilds from that builder and re-posts under the same id, replacing the notification already
 * shown.
 */
package com.galmevio.oneday.notification.builder;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat.Builder;
import android.widget.RemoteViews;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.StringUtils;

public class NotificationHelper {

	private static NotificationHelper instance = null;
	/**
	 * Static, so it is shared by all instances; every constructor call overwrites it with the
	 * manager from the given context.
	 */
	private static NotificationManager notificationManager;
	/**
	 * Kept between calls so later progress updates reuse the builder made by
	 * createUpdateNotification.
	 */
	private Builder updateBuilder;

	public NotificationHelper(Context context) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationHelper getInstance(Context context) {

		if (instance == null) {
			instance = new NotificationHelper(context);
		}

		return instance;
	}

	/**
	 * 创建普通的通知
	 * 
	 * @param context
	 * @param notifyId
	 *            通知id
	 * @param smallIconRes
	 *            小图标资源id
	 * @param title
	 *            标题
	 * @param msg
	 *            内容
	 */
	public void createNormalNotification(Context context, int notifyId, int smallIconRes, String title, String msg) {
		Builder builder = new Builder(context);
		builder.setSmallIcon(smallIconRes);
		builder.setContentTitle(title);
		builder.setContentText(msg);
		builder.setAutoCancel(true);
		Notification notification = builder.build();
		// Copies the small icon into the notification's icon field as well as the builder setting.
		notification.icon = smallIconRes;
		notificationManager.notify(notifyId, notification);
	}

	/**
	 * 创建通知(更新应用)
	 * 
	 * @param context
	 * @param progress
	 */
	public void createUpdateNotification(Context context, int progress) {
		updateBuilder = new Builder(context);
		updateBuilder.setSmallIcon(R.mipmap.icon);
		updateBuilder.setAutoCancel(true);
		Notification notification = updateBuilder.build();
		// The custom layout replaces the builder's content view; the bar's maximum is 100, so
		// progress is a whole percentage, e.g. 50 shows the bar half full.
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.update_notification);
		notification.contentView.setProgressBar(R.id.update_notification_pbar, 100, progress, false);

		// The downloading string is formatted with the progress value and "%" is appended, so
		// progress 42 gives that string with 42 followed by "%".
		notification.contentView.setTextViewText(R.id.update_notification_tv,
				StringUtils.concat(context.getString(R.string.downloading, progress), "%"));
		// The fixed id 100 lets later progress updates replace this notification and lets
		// AppInstallReceiver cancel it.
		notificationManager.notify(100, notification);
	}

	/**
	 * 删除通知
	 * 
	 * @param context
	 * @param notifyId
	 */
	public void deleteNotification(Context context, int notifyId) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(notifyId);
	}

	/**
	 * 通用：修改notification的进度
	 *
	 * @param context
	 *            上下文
	 * @param progress
	 *            进度 以50%为例，这个值只写50即可，不需要0.5或者50%这种形式
	 */
	public void setUdateNotificationProgress(Context context, int progress) {
		// Needs updateBuilder from createUpdateNotification; a fresh notification and RemoteViews
		// are built on each call, and only the bar and text change.
		Notification notification = updateBuilder.build();
		notification.contentView = new RemoteViews(context.getPackageName(), R.layout.update_notification);
		notification.contentView.setProgressBar(R.id.update_notification_pbar, 100, progress, false);

		notification.contentView.setTextViewText(R.id.update_notification_tv,
				StringUtils.concat(context.getString(R.string.downloading, progress), "%"));
		notificationManager.notify(100, notification);
	}

}
