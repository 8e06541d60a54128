/*
 * Hosts the quote failure fragment from the layout. It is started in a new task with a quote id,
 * and it hands Back presses to that fragment.
 */
package com.galmevio.oneday.ui.quote;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.quote.fragment.QuoteFailureFragment;

/**
 * 比价失败页面
 */
public class QuoteFailureActivity extends DestroyTrackingActivity {
    private QuoteFailureFragment failureFragment;

    public static void startActivity(Context context, String quoteId) {
        Intent intent = new Intent(context, QuoteFailureActivity.class);
        // Lets callers start this from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("quoteId", quoteId);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is left entirely to the fragment. The activity stays open unless the fragment's
        // handler finishes it.
        failureFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_fail);
        // Looked up after setContentView, which creates the fragment from the layout.
        failureFragment = (QuoteFailureFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_quote_failure);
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
