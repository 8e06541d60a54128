/*
 * Web screen that opens a fixed credits page and takes its title from the my_credits string.
 */
package com.galmevio.oneday.ui.credits;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.WebActivity2;

/**
 * The user's credits page, shown in the app's web screen.
 */
public class CreditsWebActivity extends WebActivity2 {

    /**
     * Uses a plain explicit intent with no flags; a context that is not an Activity would need
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreditsWebActivity.class);
        context.startActivity(intent);
    }

    @Override
    public String initUrl() {
        // A constant address with no parameters added.
        return "https://page.app.example/web/app/credits";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleView().setText(getString(R.string.my_credits));
    }
}
