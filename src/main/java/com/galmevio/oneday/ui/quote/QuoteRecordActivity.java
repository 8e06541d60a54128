/*
 * Deprecated screen that shows the quote record layout with its title set and a back button that
 * finishes it through BackClickListener. While it is in the foreground, it reports resume and
 * pause to JPushInterface and keeps the base class receiver registered.
 */
package com.galmevio.oneday.ui.quote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;

@Deprecated
public class QuoteRecordActivity extends
		DestroyTrackingActivity {
    
	public static void startActivity(Context context, String vehicleId){
		Intent intent = new Intent(context, QuoteRecordActivity.class);
		intent.putExtra("vehicleId", vehicleId);
		intent.putExtra("recordStatus", 2);
		// FLAG_ACTIVITY_NEW_TASK allows starting it from a context that is not an activity; this
		// class does not read the vehicleId and recordStatus extras.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quote_record);
		initViews();
	}

	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.top_center_view);
		tv.setText(getString(R.string.quote_record));
		findViewById(R.id.top_left_view).setOnClickListener(
				new BackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		regReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		unregReceiver();
	}
}
