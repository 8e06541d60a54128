/*
 * Hosts the payment screen, whose work is done by PayFragment; the fragment reads the order id
 * from this activity's intent under the "orderId" extra that both launch helpers set. Activity
 * results are forwarded to that fragment, and JPushInterface and a receiver are paired across
 * pause and resume.
 */
package com.galmevio.oneday.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.pay.fragment.PayFragment;

public class PayActivity extends DestroyTrackingActivity {

    private PayFragment payFragment;

    public static void startActivity(Context context, String orderId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("orderId", orderId);
        // NEW_TASK lets a non-activity context start this screen; no result comes back on this
        // path.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, String orderId, int requestCode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is forwarded, so a result with any other code, such as a canceled address
        // screen, never reaches the fragment.
        if (resultCode == RESULT_OK) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        // Kept for forwarding results; the lookup has to follow setContentView.
        payFragment = (PayFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_pay);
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
