/*
 * Hosts a qting screen whose work is done by a fragment declared in its layout. The activity only
 * forwards activity results and back presses to that fragment, and ties push-service pause/resume
 * and receiver registration to its own lifecycle.
 */
package com.galmevio.oneday.ui.qting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.qting.fragment.QtingFragment;

public class QtingActivity extends DestroyTrackingActivity {
    private QtingFragment qtingFragment;


    public static void startActivity(Activity context, String vehicleId, String plateNo) {
        Intent intent = new Intent(context, QtingActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("plateNo", plateNo);
        // Single-top reuses an instance already at the top of the stack instead of stacking a
        // second one for the new vehicle.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        qtingFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never closes this screen by itself: the fragment decides,
        // and if no fragment was found back does nothing.
        if (qtingFragment != null) {
            qtingFragment.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qting);

        qtingFragment = (QtingFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layoff);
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
