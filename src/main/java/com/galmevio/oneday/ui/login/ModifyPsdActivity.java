/*
 * Hosts the password-change screen: startActivity launches it, onCreate inflates its layout, and
 * onResume and onPause pair JPush's lifecycle hooks with regReceiver and unregReceiver from the
 * base class.
 */
package com.galmevio.oneday.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;

public class ModifyPsdActivity extends BaseActivity2 {

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ModifyPsdActivity.class);
		// The new-task flag lets callers pass a non-Activity Context, such as the application.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modifypsd);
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

}
