/*
 * Shows toasts through one static Toast that later calls reuse, so a new message replaces the
 * previous one. Every public variant ends in the five-argument show, which skips empty messages
 * and the literal text null, then builds or updates the toast. It uses a plain text toast when
 * imageResId is 0, and otherwise a custom view from R.layout.toast_view holding an icon and a
 * message. Updating first checks what kind of toast is held and builds a new one when the kind
 * does not fit.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmevio.oneday.R;

/**
 * 自定义Toast，可附带Icon<br/>
 * 复用同一个Toast，新消息替代旧消息
 */
public class ToastUtils {

	/**
	 * Shared by every call, so the latest show decides the toast's view, text, duration and
	 * gravity.
	 */
	private static Toast toast;

	/* 带图标的Toast视图 */
	private static View createToastView(Context context, int imageResId, String msg){
		// Inflated with a null parent; here the icon and message views are found by ID, but
		// updateToast reaches them by child index.
		View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
		ImageView iconView = (ImageView) view.findViewById(R.id.toast_view_icon);
		iconView.setImageResource(imageResId);
		TextView titleView = (TextView)view.findViewById(R.id.toast_view_msg);
		titleView.setText(msg);
		return view;
	}

	/* 创建带图标的Toast */
	private static void createToast(Context context, int imageResId, String msg, int duration, int gravity){
		toast = new Toast(context);
		toast.setView(createToastView(context, imageResId, msg));
		toast.setGravity(gravity, 0, 0);
		toast.setDuration(duration);
	}

	private static void createTextToast(Context mContext, String msg, int duration, int gravity){
		toast = Toast.makeText(mContext, msg, duration);
		toast.setGravity(gravity, 0, 0);
	}

	/* 更新带图标的Toast */
	private static void updateToast(Context context, int imageResId, String msg, int duration, int gravity){
		// A ViewGroup with two children is taken to be the icon layout, with child 0 the icon and
		// child 1 the message. Anything else, such as a text toast's view, is cancelled and
		// rebuilt.
		ViewGroup toastView = toast.getView() instanceof ViewGroup ? (ViewGroup) toast.getView() : null;
		if(toastView == null || toastView.getChildCount() != 2) {// 非带图标视图，重新生成
			toast.cancel();
			createToast(context, imageResId, msg, duration, gravity);
		} else {// 视图确认 子视图两个
			ImageView iconView = (ImageView) toastView.getChildAt(0);
			iconView.setImageResource(imageResId);
			TextView titleView = (TextView) toastView.getChildAt(1);
			titleView.setText(msg);
		}
		// Duration and gravity are set again after either branch, so a reused icon toast also
		// picks up the new values.
		toast.setDuration(duration);
		toast.setGravity(gravity, 0, 0);
	}

	private static void updateTextToast(Context mContext, String msg, int duration, int gravity){
		try {// 只有一个子视图的Toast
			// Toast.setText works only on toasts made by makeText; on an icon toast it throws, and
			// the catch builds a new text toast instead.
			toast.setText(msg);
			toast.setDuration(duration);
			toast .setGravity(gravity, 0, 0);
		} catch (Exception e) {// 异常再次生成Toast
			createTextToast(mContext, msg, duration, gravity);
		}
	}

	/**
	 * 常规展示，居中
	 */
	public static void show(Context context, int id, int duration) {
		// Shows resource text with no icon (0), centred; an unknown ID makes getString throw.
		show(context, 0, context.getString(id), duration, Gravity.CENTER);
	}

	/**
	 * 展示Toast，新toast替代旧toast；imageResId为0时不带图标
	 */
	public static void show(Context context, int imageResId, String msg, int duration, int gravity) {
		// Null, empty and the string "null" are ignored, and nothing is shown for them.
		if(!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
			if (null == toast) {
				if (0 == imageResId) {
					createTextToast(context, msg, duration, gravity);
				} else {
					createToast(context, imageResId, msg, duration, gravity);
				}
			} else {
				if (0 == imageResId) {
					updateTextToast(context, msg, duration, gravity);
				} else {
					updateToast(context, imageResId, msg, duration, gravity);
				}
			}
			toast.show();
		}
	}

	/**
	 * 常规展示，居中，新toast替代旧toast
	 */
	public static void show(Context context, String msg, int duration) {
		show(context, 0, msg, duration, Gravity.CENTER);
	}

	/**
	 * 带成功图标 LENGTH_LONG展示，新toast替代旧toast
	 */
	public static void showOKLong(Context context, int id) {
		// Passing R.drawable.toast_success selects the icon path, because any non-zero imageResId
		// counts as an icon.
		show(context, R.drawable.toast_success, context.getString(id), Toast.LENGTH_LONG, Gravity.CENTER);
	}

	public static void showOKLong(Context context, String msg) {
		show(context, R.drawable.toast_success, msg, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	/**
	 * 带成功图标 LENGTH_SHORT展示，新toast替代旧toast
	 */
	public static void showOKShort(Context context, int id) {
		show(context, R.drawable.toast_success, context.getString(id), Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static void showOKShort(Context context, String msg) {
		show(context, R.drawable.toast_success, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	/**
	 * 带警告图标 LENGTH_LONG展示，新toast替代旧toast
	 */
	public static void showWarnLong(Context context, int id) {
		show(context, R.drawable.toast_warn, context.getString(id), Toast.LENGTH_LONG, Gravity.CENTER);
	}

	public static void showWarnLong(Context context, String msg) {
		show(context, R.drawable.toast_warn, msg, Toast.LENGTH_LONG, Gravity.CENTER);
	}

	/**
	 * 带警告图标 LENGTH_SHORT展示，新toast替代旧toast
	 */
	public static void showWarnShort(Context context, int id) {
		show(context, R.drawable.toast_warn, context.getString(id), Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	public static void showWarnShort(Context context, String msg) {
		show(context, R.drawable.toast_warn, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
	}

	/**
	 * 不带图标 LENGTH_SHORT展示，新toast替代旧toast
	 */
	public static void showShort(Context context, String msg) {
		// A no-icon shortcut through show(Context, String, int), shown centred.
		show(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * 不带图标 LENGTH_LONG展示，新toast替代旧toast
	 */
	public static void showLong(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

}
