/*
 * Activity that only sets the activity_home_n layout when created. The static startActivity builds
 * an explicit Intent for it and starts it from the given Context; no FLAG_ACTIVITY_NEW_TASK is
 * added.
 */
package com.galmevio.oneday.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.DestroyTrackingActivity;

public class HomeNewActivity extends DestroyTrackingActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, HomeNewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_n);
    }
}
