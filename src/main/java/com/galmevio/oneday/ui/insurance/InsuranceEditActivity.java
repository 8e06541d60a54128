/*
 * Hosts the insurance edit fragment declared in its layout. startActivity packs the quote task,
 * the auto-insurance flag and the coupon group into intent extras for this page. Results with
 * request code 11 are passed on to the fragment, and the push SDK calls and receiver registration
 * follow the resume and pause lifecycle.
 */
package com.galmevio.oneday.ui.insurance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;
import com.galmevio.oneday.bean.CouponGroupModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.ui.insurance.fragment.InsuranceEditFragment;

public class InsuranceEditActivity extends DestroyTrackingActivity {

    private InsuranceEditFragment editFragment;

    public static void startActivity(Context context,
                                     QuoteTaskModel quoteTaskModel,
                                     boolean isAutoIns,
                                     CouponGroupModel couponModel) {
        Intent intent = new Intent(context, InsuranceEditActivity.class);
        // NEW_TASK lets callers start this page from a Context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("quoteTaskModel", quoteTaskModel);
        intent.putExtra("isAutoIns", isAutoIns);
        // couponModel may be null, since both detail activities pass their coupon group, which is
        // null when none is held.
        intent.putExtra("couponModel", couponModel);

        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Other request codes are ignored here; editFragment is set in onCreate, which runs before
        // any result can arrive.
        if (requestCode == 11) {
            editFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_edit);

        editFragment = (InsuranceEditFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_ins_edit);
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
