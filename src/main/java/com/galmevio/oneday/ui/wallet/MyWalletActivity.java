/*
 * Hosts the wallet fragment declared in the layout, forwards successful activity results to it,
 * and ties push-service and receiver registration to resume and pause.
 */
package com.galmevio.oneday.ui.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;

public class MyWalletActivity extends BaseActivity {

	private MyWalletFragment walletFragment;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this screen be launched from a non-activity context.
     */
    public static void startActivity(Context context){
        Intent startIntent = new Intent(context,MyWalletActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped, and the base implementation is not called.
		if(resultCode == Activity.RESULT_OK) {
			walletFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		// Looked up after setContentView, because the layout creates the fragment.
		walletFragment = (MyWalletFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_wallet);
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
