/*
 * Reads and writes quoting data for one vehicle: a batch read that can be narrowed to a policy
 * year, and a batch update that is guarded against repeat submission while one is pending.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.bean.QtingContentModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QtingApi extends BaseApi {
    public QtingApi(NetContentCallback view) {
        super(view);
    }

    /**
     * 批量报价信息
     *
     * @param accessToken
     * @param vehicleId
     * @param policyYear
     */
    public void showBatchQtingInfo(String accessToken, String vehicleId, Integer policyYear) {
        Map<String, Object> params = new HashMap<>();
        params.put("vehicleId", vehicleId);
        // A null policyYear leaves the key out; the boxed Integer parameter is what lets callers
        // pass that null.
        if (policyYear != null) {
            params.put("policyYear", policyYear);
        }
        requester.doGetWithAccessToken("https://api.insure.example/v1/qting/show/batch", accessToken, params);
    }

    /**
     * 更新Qting中参数信息
     *
     * @param accessToken
     * @param userId
     * @param encryptedPassword
     * @param vehicleId
     * @param qtingContentModels
     */
    public void updateQtingBatch(String accessToken, String userId, String encryptedPassword, String vehicleId, List<QtingContentModel> qtingContentModels) {
        // A second update made while the first is still tracked as pending returns here, with no
        // request sent and no callback.
        if (!shouldRequest("https://api.insure.example/v1/qting/update/batch")) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // vehicleId is sent under the key "vehicleId", and encryptedPassword under "password".
        params.put("vehicleId", vehicleId);
        // The QtingContentModel list goes into the map as it is, so turning it into request data
        // is up to the requester.
        params.put("qtings", qtingContentModels);
        params.put("password", encryptedPassword);
        requester.doPostWithAccessToken("https://api.insure.example/v1/qting/update/batch", accessToken, params);
    }
}
