/*
 * Hosts an AddressFragment declared in its layout and hands the activity's results and back
 * presses to it. Callers start it for a result and pass the current address as the "addressModel"
 * extra, which the fragment reads from the intent. Only RESULT_OK results reach the fragment; any
 * other result is dropped here.
 */
package com.galmevio.oneday.ui.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;
import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.ui.address.fragment.AddressFragment;

public class AddressActivity extends BaseActivity2 {

	private AddressFragment addressFragment;

	public static void startActivityForResult(Activity context, AddressModel address, int requestCode) {
		Intent intent = new Intent(context, AddressActivity.class);
		intent.putExtra("addressModel", address);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			addressFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// The fragment sets the result and finishes the activity itself, so super.onBackPressed is
		// not called.
		addressFragment.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// The fragment comes from the inflated layout, so this lookup must follow setContentView;
		// onActivityResult and onBackPressed both rely on this field.
		addressFragment = (AddressFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_address);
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
