/*
 * Shows the outcome screen after a plan is confirmed. The starter puts the result model on the
 * intent under "qting_result", while onCreate only inflates the layout. Pause and resume forward
 * to the push library and register or unregister the base class receiver.
 */
package com.galmevio.oneday.ui.qting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.QtingResultModel;

public class QtingResultActivity extends DestroyTrackingActivity {

    public static void startActivity(Context context, QtingResultModel model) {
        Intent intent=new Intent(context,QtingResultActivity.class);
        // A non-activity Context can only start an activity with NEW_TASK, and context here may be
        // any Context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("qting_result",model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qting_result);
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
