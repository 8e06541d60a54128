/*
 * Wraps the bank-card and withdrawal endpoints, and sends each request only when shouldRequest
 * accepts its URL. The latest-card and withdraw calls build a parameter map and hand it, with the
 * access token, to the requester passed to the constructor. The bank list takes another path:
 * BankListLoader fetches it with this object as its ContentCallback. onContentCallback then
 * repackages that result as a NetReturnModel and passes it to deliverContent, so the bank list
 * reaches listeners in the same model form as other network replies.
 */
package com.galmevio.oneday.core.api;

import android.content.Context;

import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.core.dispatch.BankListLoader;
import com.galmevio.oneday.core.callback.ContentCallback;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank card API wrapper.
 */
public class BankcardApi extends BaseApi implements ContentCallback {

    /**
     * Used only to build the BankListLoader in getBankList.
     */
    private Context context;

    public BankcardApi(Context context, NetContentCallback requester) {
        super(requester);
        this.context = context;
    }

    public void getBankList(String accessToken) {
        String url = "https://api.app.example/v1/bankcards/banks";
        if (shouldRequest(url)) {
            // Passing this as the callback makes the result arrive in onContentCallback instead of
            // through requester.
            new BankListLoader(context).getBankList(accessToken, this);
        }
    }
    
    public void getBankcardLatest(String accessToken, String userId) {
        String url = "https://api.app.example/v1/bankcards/latest";
        if (shouldRequest(url)) {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            requester.doGetWithAccessToken(url, accessToken, data);
        }
    }
    
    /**
     * 用户提现申请.
     */
    public void applyWithdraw(String accessToken, String userId, String mobile, String owner, 
                              String bankAccount, String bankName, double money, String tradePassword) {
        String url = "https://api.app.example/v1/wallets/withdraw/pwd";
        if (shouldRequest(url)) {
            // buildWithdrawParams takes owner before mobile, the reverse of this method's
            // parameter order, so the arguments are matched by name here.
            Map<String, Object> data = buildWithdrawParams(userId, owner, mobile,
                    bankName, bankAccount, money, tradePassword);
            requester.doPostWithAccessToken(url, accessToken, data);
        }
    }

    private Map<String, Object> buildWithdrawParams(String userId, String owner, String mobile,
                                                    String bankName, String bankAccount,
                                                    double money, String tradePassword) {
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("owner", owner);
        data.put("mobile", mobile);
        data.put("bankName", bankName);
        data.put("bankAccount", bankAccount);
        // The amount is sent as text from String.valueOf, so 100.5 becomes "100.5" and 100 becomes
        // "100.0".
        data.put("money", String.valueOf(money));
        // The trade password goes out under the key "password".
        data.put("password", tradePassword);
        return data;
    }

    @Override
    public void onContentCallback(Class zlass, int returnCode, Object data) {
        // The model is always tagged with the bank-list URL, because in this class only
        // getBankList registers this object as a callback. zlass is ignored, and returnCode and
        // data are carried over unchanged.
        NetReturnModel model = new NetReturnModel("https://api.app.example/v1/bankcards/banks", null,
                Integer.valueOf(0), data, Integer.valueOf(returnCode), null);
        deliverContent(model);
    }
}
