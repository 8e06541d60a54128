/*
 * Hosts the talk screen, whose fragment is taken from the layout by id. A new intent is stored and
 * makes the fragment reload its messages. Pause and resume are forwarded to the push SDK and
 * toggle the receiver registration.
 */
package com.galmevio.oneday.ui.talkceo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;

public class TalkCeoActivity extends BaseActivity {
    private TalkCeoFragment fragment;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TalkCeoActivity.class);
        // NEW_TASK lets a non-activity Context, such as a service or receiver, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        fragment = (TalkCeoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_talk);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fragment.refresh();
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
