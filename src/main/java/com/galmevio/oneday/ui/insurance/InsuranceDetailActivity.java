/*
 * Hosts the quote detail screen: it sets the layout and title, attaches the back listener, and
 * finds the detail fragment in the layout by id. A launch carries a quote task id extra, which
 * InsuranceDetailFragment reads in onAttach, and FLAG_ACTIVITY_NEW_TASK lets any Context start it.
 * The fragment starts the coupon picker through this activity, so the picker's result arrives here
 * and is passed straight to that fragment.
 */
package com.galmevio.oneday.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;
import com.galmevio.oneday.ui.insurance.fragment.InsuranceDetailFragment;

public class InsuranceDetailActivity extends BaseActivity2 {
	private InsuranceDetailFragment detailFragment;

	private void initViews() {
		TextView title = (TextView) findViewById(R.id.top_center_view);
		title.setText(getString(R.string.ins_detail));
		findViewById(R.id.top_left_view).setOnClickListener(new BackClickListener(this));
		
		detailFragment = (InsuranceDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_ins_detail);
	}

	public static void startActivity(Context context, String quoteTaskId) {
		Intent intent = new Intent(context, InsuranceDetailActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("quoteTaskId", quoteTaskId);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result without filtering; the fragment acts only on request code 102.
		detailFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_detail);

		initViews();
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
