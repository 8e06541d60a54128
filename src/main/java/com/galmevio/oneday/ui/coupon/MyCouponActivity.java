/*
 * Opens the coupon screen either for plain viewing or for a result. The result launcher also
 * stores the isClick flag, which MyCouponFragment reads in onAttach to decide whether tapping a
 * usable coupon sends it back to the caller.
 */
package com.galmevio.oneday.ui.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;

public class MyCouponActivity extends BaseActivity2 {
	public static void startActivity(Activity act){
		act.startActivity(new Intent(act, MyCouponActivity.class));
	}
	
	public static void startActivityForResult(Activity act, int requestCode, boolean isClickMode){
		Intent intent = new Intent(act, MyCouponActivity.class);
		// The key must match the one MyCouponFragment reads; without the extra the fragment falls
		// back to view-only mode.
		intent.putExtra("isClick", isClickMode);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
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
