/*
 * Wraps the wallet endpoints. checkIsAbleWithdraw and the transaction search are sent only when
 * shouldRequest accepts their URL, while getWallet and getTransaction always send. Each method
 * builds a fresh parameter map and passes it, with the access token, to the requester. Replies
 * arrive through the requester's callbacks.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员账户.
 */
public class WalletApi extends BaseApi {

    public WalletApi(NetContentCallback requester) {
        super(requester);
    }
    
    public void getWallet(String accessToken, String userId) {
        String url = "https://api.app.example/v1/wallets/show";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }
    
    public void checkIsAbleWithdraw(String accessToken, String userId) {
        String url = "https://api.app.example/v1/wallets/isablewithdraw";
        if (shouldRequest(url)) {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            // This check is sent as a POST, unlike the other lookups here.
            requester.doPostWithAccessToken(url, accessToken, data);
        }
    }

    public void getWalletAndTransactions(String accessToken, String userId, long startDate,
                                         long endDate, int limit, int isWithWalletInfo) {
        String url = "https://api.app.example/v1/wallets/transactions/search";
        if (shouldRequest(url)) {
            Map<String, Object> data = new HashMap<>();
            data.put("userId", userId);
            // A zero start date, end date or limit drops that key. For example, startDate 0,
            // endDate 1700 and limit 20 send userId, endDate, limit and isWithWalletInfo.
            if (startDate != 0) {
                data.put("startDate", startDate);
            }
            if (endDate != 0) {
                data.put("endDate", endDate);
            }
            if (limit != 0) {
                data.put("limit", limit);
            }
            // Always sent, so 0 goes out as an explicit value.
            data.put("isWithWalletInfo", isWithWalletInfo);
            requester.doGetWithAccessToken(url, accessToken, data);
        }
    }

    public void getTransaction(String accessToken, String userId, int offset, int limit, int total) {
        String url = "https://api.app.example/v1/wallets/transactions";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        // Unlike the search method, the paging values are sent even when they are zero.
        data.put("offset", offset);
        data.put("limit", limit);
        data.put("total", total);
        requester.doGetWithAccessToken(url, accessToken, data);
    }
}
