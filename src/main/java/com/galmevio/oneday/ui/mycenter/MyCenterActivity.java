/*
 * Hosts the user-center layout in its own activity. startActivity adds FLAG_ACTIVITY_NEW_TASK so
 * any Context can launch it.
 */
package com.galmevio.oneday.ui.mycenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;

/**
 * 用户中心
 *
 */
@Deprecated
public class MyCenterActivity extends BaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycenter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The JPush pause/resume calls and receiver unregistration/registration are paired across
        // onPause and onResume.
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
