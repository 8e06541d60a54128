/*
 * Plain failure notice screen that only shows its layout and, while it is visible, resumes JPush
 * and registers the base receiver, undoing both on pause; it is started through the static helper
 * with no extras.
 */
package com.galmevio.oneday.ui.qting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;

/**
 * Qting 失败提示界面
 *
 */
public class QtingFailActivity extends BaseActivity {
	
	@Override
	protected void onCreate(final Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_qting_fail);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);  
		unregReceiver();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		regReceiver();
	}
	
	/**
	 * Starts the screen with no extras and no extra intent flags.
	 */
	public static void startActivity(Context context){
		Intent intent = new Intent(context, QtingFailActivity.class);
		context.startActivity(intent);
	}
}
