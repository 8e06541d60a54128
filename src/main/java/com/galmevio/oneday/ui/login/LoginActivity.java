/*
 * Login screen that switches between an SMS code login fragment and a password login fragment
 * inside one container. switchLoginType creates each fragment on first use and adds it once; after
 * that it shows the chosen fragment and hides the other, so each fragment keeps its views across
 * switches. On start it shows the SMS login. On API 23 and above, if phone state permission is
 * missing, it asks for it through PermissionActivity.
 */
package com.galmevio.oneday.ui.login;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.login.fragment.PsdLoginFragment;
import com.galmevio.oneday.ui.login.fragment.SmsLoginFragment;
import com.galmevio.oneday.ui.permission.PermissionActivity;
import com.galmevio.oneday.util.PermissionUtils;

public class LoginActivity extends DestroyTrackingActivity implements View.OnClickListener{

	private SmsLoginFragment smsFragment;
	private PsdLoginFragment passwordFragment;

	/**
	 * Starts at 0, which matches neither type, so the first switchLoginType call always builds a
	 * transaction.
	 */
	private int currentType;

	/**
	 * 1 短信验证码登录
	 * 2密码登录
	 */
	private void switchLoginType(int type) {
		// A repeated tap on the current type does nothing.
		if (type != currentType) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			if (type == 2) {
				initPasswordFragment();
				// A fragment is added only once; after that it is only shown or hidden.
				if (passwordFragment.isAdded()) {
					fragmentTransaction.show(passwordFragment);
				} else {
					fragmentTransaction.add(R.id.fragment_container, passwordFragment);
				}

				// The other fragment may not exist yet, so it is hidden only when it has been
				// created and added.
				if (smsFragment!=null && smsFragment.isAdded()) {
					fragmentTransaction.hide(smsFragment);
				}
			} else if (type == 1) {
				initSmsFragment();
				if (smsFragment.isAdded()) {
					fragmentTransaction.show(smsFragment);
				} else {
					fragmentTransaction.add(R.id.fragment_container, smsFragment);
				}

				if (passwordFragment!=null && passwordFragment.isAdded()) {
					fragmentTransaction.hide(passwordFragment);
				}
			}
			fragmentTransaction.commit();
			// Stored after commit so later calls with the same type are skipped.
			currentType = type;
		}
	}

	private void initTopBar(){
		TextView centerView = (TextView) this.findViewById(R.id.top_center_view);
		centerView.setText(getString(R.string.login));
		findViewById(R.id.top_left_view).setOnClickListener(this);
		findViewById(R.id.login_type_sms_tv).setOnClickListener(this);
		findViewById(R.id.login_type_psd_tv).setOnClickListener(this);
	}

	private void initPasswordFragment() {
		if (passwordFragment == null) {
			passwordFragment = new PsdLoginFragment();
		}
	}

	private void initSmsFragment() {
		if (smsFragment == null) {
			smsFragment = new SmsLoginFragment();
		}
	}

	private void requestPhoneStatePermission() {
		if (PermissionUtils.isAbove23()) {
			if (!PermissionUtils.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
				// 15 is the request code under which the permission screen's result returns.
				PermissionActivity.startActivityForResult(this, 15,
						Manifest.permission.READ_PHONE_STATE);
			}
		}
	}

	public static void startActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// NEW_TASK lets callers start this screen from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left_view:
				finish();
				break;
			case R.id.login_type_sms_tv:
				switchLoginType(1);
				break;
			case R.id.login_type_psd_tv:
				switchLoginType(2);
				break;
			default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initTopBar();
		switchLoginType(1);
		requestPhoneStatePermission();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		// Receiver registration is paired with onResume, so it is active only while the screen is
		// in front.
		unregReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		regReceiver();
		// Removes this screen from ActivityStack each time it resumes.
		ActivityStack.getInstance().removeActivity(this);
	}

}
