/*
 * Hosts the quote detail fragment declared in the layout and lets that fragment decide what Back
 * does. It can be started from any context in a new task, or for a result with request code 10 and
 * an isFromIns flag.
 */
package com.galmevio.oneday.ui.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.ui.quote.fragment.QuoteDetailFragment;

/**
 * 比价详情页面
 */
public class QuoteDetailActivity extends DestroyTrackingActivity {
    private QuoteDetailFragment detailFragment;

    public static void startActivity(Context context, String quoteId) {
        Intent intent = new Intent(context, QuoteDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("quoteId", quoteId);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, String quoteId, boolean isFromIns) {
        Intent intent = new Intent(activity, QuoteDetailActivity.class);
        intent.putExtra("quoteId", quoteId);
        intent.putExtra("isFromIns", isFromIns);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back closes the screen only if the fragment's
        // handler finishes it.
        detailFragment.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_detail);
        // Must follow setContentView, since the fragment is created from the inflated layout.
        detailFragment = (QuoteDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_quote_detail);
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
        // Registered here and undone in onPause, so push tracking and the receiver follow the
        // visible period.
        JPushInterface.onResume(this);
        regReceiver();
    }
}
