/*
 * Loads the bank list for the current region, returning cached rows when the local and server
 * digests match and the cache is non-empty. Otherwise it clears the table and requests the list
 * with the caller's access token. loadBanks runs directly inside handleMessage, so its database
 * calls and the request start on the Handler's thread. Request callbacks post MSG_ERROR with a
 * message or MSG_RESULT with the parsed list. MSG_RESULT starts BankSaveTask, which upserts the
 * rows, updates the digest and posts MSG_SUCCESS.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.db.helper.BankHelper;
import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.core.callback.ContentCallback;
import com.galmevio.oneday.core.callback.RequestListener;
import com.galmevio.oneday.core.upload.HttpApi;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.RegionHelper2;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.task.TaskExecutor;

import java.util.List;

public class BankListLoader implements Handler.Callback, RequestListener {

    /**
     * BankSaveTask posts the literal 3, so MSG_SUCCESS must keep that value.
     */
    private final int MSG_LOAD = 0x01;
    private final int MSG_RESULT = 0x02;
    private final int MSG_SUCCESS = 0x03;
    private final int MSG_ERROR = 0x04;

    Context context;
    private Handler handler;
    private ContentCallback listener;
    private HttpApi fetcher;
    /**
     * Set by getBankList before MSG_LOAD is posted, and read when loadBanks starts the request.
     */
    private String accessToken;

    public BankListLoader(Context context) {
        this.context = context;
        handler = new Handler(this);
        fetcher = new HttpApi(this);
    }

    private void loadBanks() {
        // A null or empty region id falls back to the default. BankSaveTask uses the same rule, so
        // the digest is read and written under the same region.
        String regionId = TextUtils.isEmpty(RegionHelper2.getInstance().getRegionId()) ?
                Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance().getRegionId();
        boolean isSameDigest = DigestManager.getInstance().isSameLocalAndServer(context,
                "bankDigest", regionId);
        if (isSameDigest) {
            List<BankModel> caches = BankHelper.getInstance(context).query();
            // A matching digest with an empty cache still falls through to a refetch.
            if (caches != null && caches.size() > 0) {
                sendMessage(MSG_SUCCESS, caches);
                return;
            }
        }
        // The table is cleared before the request, so a failed request leaves no cached banks.
        BankHelper.getInstance(context).deleteAll();
        fetcher.doGetWithAccessToken("https://api.app.example/v1/bankcards/banks", accessToken, null);
    }

    final void sendMessage(int what, Object obj) {
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void saveBanks(Message msg) {
        if (msg.obj != null) {
            List<BankModel> datum = (List<BankModel>) msg.obj;
            TaskExecutor.executeTask(new BankSaveTask(this, datum));
        }
    }

    /**
     * The warning toast and the -1 callback both depend on a listener being set.
     */
    private void showError(String error) {
        if (listener != null) {
            ToastUtils.showWarnShort(context, error);
            listener.onContentCallback(BankListLoader.class, -1, null);
        }
    }

    private void notifySuccess(Message msg) {
        if (listener != null) {
            /**
             * 成功加载银行卡数据
             */
            listener.onContentCallback(BankListLoader.class, 1, msg.obj);
        }
    }

    public void getBankList(String accessToken, ContentCallback listener) {
        this.accessToken = accessToken;
        this.listener = listener;
        sendMessage(MSG_LOAD, null);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOAD:
                loadBanks();
                break;
            case MSG_RESULT:
                saveBanks(msg);
                break;
            case MSG_SUCCESS:
                notifySuccess(msg);
                break;
            case MSG_ERROR:
                // A null message becomes the text "null" through String.valueOf.
                showError(String.valueOf(msg.obj));
                break;
        }
        return true;
    }

    @Override
    public void onRequestException(NetReturnModel content) {
        sendMessage(MSG_ERROR, content.errorMessage);
    }

    @Override
    public void onRequestFailure(NetReturnModel content) {
        sendMessage(MSG_ERROR, context.getString(R.string.net_exception));
    }

    @Override
    public void onRequestSuccess(NetReturnModel content) {
        if (content.result instanceof JSONArray) {
            List<BankModel> datum = JsonUtils.parseArray(content.result, BankModel.class);
            // If parsing yields null, saveBanks ignores the message and no callback follows.
            sendMessage(MSG_RESULT, datum);
        } else {
            // A non-array result reports success with null data and leaves the digest unchanged.
            sendMessage(MSG_SUCCESS, null);
        }
    }

}
