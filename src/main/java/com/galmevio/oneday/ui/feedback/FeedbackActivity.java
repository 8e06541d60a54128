package com.galmevio.oneday.ui.feedback;

import android.content.Context;
import android.content.Intent;

import com.galmevio.oneday.ui.talkceo.TalkCeoActivity;

/**
 * The feedback chat: the TalkCeo screen under the name its callers start.
 */
public class FeedbackActivity extends TalkCeoActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
