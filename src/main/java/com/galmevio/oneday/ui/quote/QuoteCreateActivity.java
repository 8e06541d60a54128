/*
 * Hosts the create-quote fragment that the layout declares, and passes successful activity results
 * on to it.
 */
package com.galmevio.oneday.ui.quote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.quote.fragment.QuoteCreateFragment;

/**
 * 创建报价页面
 */
@Deprecated
public class QuoteCreateActivity extends DestroyTrackingActivity {
    private QuoteCreateFragment createFragment;

    public static void startActivity(Activity act, boolean isNewActivity, String vehicleId) {
        Intent intent = new Intent(act, QuoteCreateActivity.class);
        intent.putExtra("isNewActivity", isNewActivity);
        intent.putExtra("vehicleId", vehicleId);
        // Always launched for a result with request code 168, carrying isNewActivity and vehicleId
        // in the intent.
        act.startActivityForResult(intent, 168);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Only RESULT_OK results reach the fragment; cancelled ones are dropped here.
            createFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_quote);
        // The fragment comes from the layout inflated by setContentView, so this lookup must
        // follow it.
        createFragment = (QuoteCreateFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_quote_create);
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
        // Push and receiver registration made here are undone in onPause, so they stay active only
        // while the screen is in front.
        JPushInterface.onResume(this);
        regReceiver();
        ActivityStack.getInstance().removeActivity(this);
    }
}
