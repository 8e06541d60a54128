/*
 * Part of the Weibo SDK stand-in (no class of that SDK): the IWeiboShareAPI that WeiboShareSDK
 * hands out. It records each request in sentRequests and answers it later, by Intent.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.constant.WBConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No Weibo app is reached. sendRequest keeps the request in {@link #sentRequests} and starts the
 * given Activity's class again (single top, so the running one gets it in onNewIntent) with an
 * Intent carrying the answer: {@link #replyErrCode} (success unless a test sets another code),
 * {@link #replyErrMsg} and the request's transaction. handleWeiboResponse turns that Intent into
 * onResponse and ignores any other.
 */
public class RecordingWeiboShareAPI implements IWeiboShareAPI {

    /** Intent extras of an answer. */
    public static final String EXTRA_ERR_CODE = "com.sina.weibo.sdk.standin.ERR_CODE";
    public static final String EXTRA_ERR_MSG = "com.sina.weibo.sdk.standin.ERR_MSG";
    public static final String EXTRA_TRANSACTION = "com.sina.weibo.sdk.standin.TRANSACTION";

    /** Every request given to sendRequest, oldest first, for tests to read. */
    public static final List<BaseRequest> sentRequests =
            Collections.synchronizedList(new ArrayList<BaseRequest>());

    /** The answer each request gets. */
    public static volatile int replyErrCode = WBConstants.ErrorCode.ERR_OK;
    public static volatile String replyErrMsg = null;

    /** What getWeiboAppSupportAPI reports: high enough for multi-message requests. */
    public static final int SUPPORTED_API = 10351;

    RecordingWeiboShareAPI() {
    }

    /** Nothing to register with. */
    @Override
    public boolean registerApp() {
        return true;
    }

    @Override
    public boolean isWeiboAppInstalled() {
        return true;
    }

    @Override
    public boolean isWeiboAppSupportAPI() {
        return true;
    }

    @Override
    public int getWeiboAppSupportAPI() {
        return SUPPORTED_API;
    }

    @Override
    public boolean sendRequest(Activity activity, BaseRequest request) {
        if (activity == null || request == null) {
            return false;
        }
        sentRequests.add(request);
        Intent answer = new Intent(activity, activity.getClass());
        answer.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        answer.putExtra(EXTRA_ERR_CODE, replyErrCode);
        answer.putExtra(EXTRA_ERR_MSG, replyErrMsg);
        answer.putExtra(EXTRA_TRANSACTION, request.transaction);
        // Delivered by the system after sendRequest has returned, as a real answer would be.
        activity.startActivity(answer);
        return true;
    }

    @Override
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
            return false;
        }
        BaseResponse resp = new BaseResponse();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_OK);
        resp.errMsg = intent.getStringExtra(EXTRA_ERR_MSG);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        handler.onResponse(resp);
        return true;
    }
}
