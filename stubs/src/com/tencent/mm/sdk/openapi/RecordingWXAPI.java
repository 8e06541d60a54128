/*
 * Part of the WeChat SDK stand-in (no class of that SDK): the IWXAPI that WXAPIFactory hands out.
 * It records each request in sentRequests and answers it as WeChat would, later and by Intent.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No WeChat app is reached. sendReq keeps the request in {@link #sentRequests} and starts the
 * calling Activity's class again (single top, so the running one gets it in onNewIntent) with an
 * Intent carrying the answer: {@link #replyErrCode} (success unless a test sets another code) and
 * the request's transaction. handleIntent turns that Intent into onResp and ignores any other.
 * A context that is not an Activity gets the answer at its package's wxapi.WXEntryActivity.
 */
public class RecordingWXAPI implements IWXAPI {

    /** Intent extras of an answer. */
    public static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.ERR_CODE";
    public static final String EXTRA_TRANSACTION = "com.tencent.mm.sdk.standin.TRANSACTION";

    /** Every request given to sendReq, oldest first, for tests to read. */
    public static final List<BaseReq> sentRequests =
            Collections.synchronizedList(new ArrayList<BaseReq>());

    /** The code each request is answered with. */
    public static volatile int replyErrCode = BaseResp.ErrCode.ERR_OK;

    /** What getWXAppSupportAPI reports: high enough for timeline sharing. */
    public static final int SUPPORTED_API = 0x21020001;

    private final Context context;

    RecordingWXAPI(Context context) {
        this.context = context;
    }

    /** Nothing to register with. */
    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public void unregisterApp() {
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public int getWXAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req == null || context == null) {
            return false;
        }
        sentRequests.add(req);
        Intent answer;
        if (context instanceof Activity) {
            answer = new Intent(context, context.getClass());
        } else {
            answer = new Intent();
            answer.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_ERR_CODE, replyErrCode);
        answer.putExtra(EXTRA_TRANSACTION, req.transaction);
        // Delivered by the system after sendReq has returned, as a real answer would be.
        context.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResp resp = new BaseResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResp(resp);
        return true;
    }
}
