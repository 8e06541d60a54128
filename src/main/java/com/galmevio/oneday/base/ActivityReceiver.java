/*
 * Turns two broadcast actions into messages on the owning BaseActivity's handler. A vehicle
 * refresh becomes message 0, carrying the quoteId parsed from the JSON string in the "extrasObj"
 * extra. A crowd-out becomes empty message 1.
 */
package com.galmevio.oneday.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.galmevio.oneday.bean.ExtrasObj;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.LogUtils;

class ActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ActivityReceiver(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Nothing is dispatched while the activity's handler field is null.
        if (activity.handler != null) {
            String action = intent.getAction();
            if ("com.receiver.action.VEHICLE_REFRESH".equals(action)) {
                String quoteId = intent.getStringExtra("extrasObj");
                Message msg = activity.handler.obtainMessage();
                msg.what = 0;
                ExtrasObj model = JsonUtils.parseObject(quoteId, ExtrasObj.class);
                // When parsing gives null, the obtained Message is never sent, so the broadcast is
                // dropped.
                if (model != null) {
                    msg.obj = model.getQuoteId();
                    LogUtils.e("quoteId = " + model.getQuoteId());
                    activity.handler.sendMessage(msg);
                }
            } else if ("com.receiver.action.CROWD_OUT_ACTION"
                    .equals(action)) {
                activity.handler.sendEmptyMessage(1);
            }
        }

    }
}
