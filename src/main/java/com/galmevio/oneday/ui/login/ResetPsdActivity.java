/*
 * Hosts the password-reset screen, whose work is done by a ResetPsdFragment declared in the
 * layout. The activity finds that fragment after inflating, hands it every back press, and
 * brackets its visible period with JPush and receiver registration hooks.
 */
package com.galmevio.oneday.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;
import com.galmevio.oneday.ui.login.fragment.ResetPsdFragment;

public class ResetPsdActivity extends BaseActivity2 {

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, ResetPsdActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private ResetPsdFragment resetFragment;

	@Override
	public void onBackPressed() {
		resetFragment.onBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpsd);
		resetFragment = (ResetPsdFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_resetpsd);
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
