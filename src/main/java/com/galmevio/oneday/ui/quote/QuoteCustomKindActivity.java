/*
 * Host activity for the custom insurance-kind selection fragment, which is declared in its layout.
 * Results from screens it launches are passed to that fragment only when they are RESULT_OK. The
 * static launcher puts vehicleId, regionId, status and isSearch on the intent and starts it in a
 * new task.
 */
package com.galmevio.oneday.ui.quote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseFragmentActivity;
import com.galmevio.oneday.ui.quote.fragment.QuoteCustomKindFragment;

/**
 * 询价-自定义险种选择界面
 */
public class QuoteCustomKindActivity extends BaseFragmentActivity {

    private QuoteCustomKindFragment customKindFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled and any other result codes are dropped, and the fragment never sees them.
        if (resultCode == Activity.RESULT_OK) {
            customKindFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_custom_kind);
        // The fragment is declared in the layout, so it can be found by id only after
        // setContentView has inflated it.
        customKindFragment = (QuoteCustomKindFragment) getSupportFragmentManager().findFragmentById(
                R.id.fragment_custom_kind);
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

    public static void startActivity(Context context, String vehicleId, String regionId, int status, boolean isSearch) {
        Intent intent = new Intent(context, QuoteCustomKindActivity.class);
        // NEW_TASK lets a non-Activity context, such as the application context, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("vehicleId", vehicleId);
        intent.putExtra("regionId", regionId);
        intent.putExtra("status", status);
        intent.putExtra("isSearch", isSearch);
        context.startActivity(intent);
    }

}
