/*
 * Wraps the vehicle endpoints: listing, detail, creation, add-permission and license checks, plate
 * prefixes and channel checks. Each method builds a new parameter map and passes it, with the
 * access token, to the requester. Only creation uses POST. No call is gated by shouldRequest. In
 * getVehicleList, -1 means "not given" for the two sort arguments.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * vehicle API wrapper.
 */
public class VehicleApi extends BaseApi {

    public VehicleApi(NetContentCallback requester) {
        super(requester);
    }

    public void getVehicleList(String accessToken, String userId, int isWithEffectPolicy,
                               int sort, int sortType) {
        String url = "https://api.app.example/v1/vehicles/list";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        // This flag is always sent, whatever its value.
        data.put("isWithEffectPolicy", isWithEffectPolicy);
        // A -1 leaves the key out. For example, sort 2 and sortType -1 send userId,
        // isWithEffectPolicy and sort only.
        if (sort != -1) {
            data.put("sort", sort);
        }
        if (sortType != -1) {
            data.put("sortType", sortType);
        }
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getDetailForVehicle(String accessToken, String vehicleId) {
        String url = "https://api.app.example/v1/vehicles/show";
        Map<String, Object> data = new HashMap<>();
        data.put("vehicleId", vehicleId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }
    
    public void vehicleCreate(String accessToken, String userId, String owner,
                              String plateNo, String seating) {
        String url = "https://api.app.example/v1/vehicles/create/info";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("owner", owner);
        data.put("plateNo", plateNo);
        // Seating is passed through as text, not parsed into a number.
        data.put("seating", seating);
        requester.doPostWithAccessToken(url, accessToken, data);
    }
    
    public void checkUserCanAddVehicle(String accessToken, String userId) {
        String url = "https://api.app.example/v1/vehicles/create/check";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void getPrefixForPlateNo(String accessToken) {
        String url = "https://api.app.example/v1/province_code";
        // The plate-prefix lookup takes no parameters, so the map is null.
        requester.doGetWithAccessToken(url, accessToken, null);
    }

    public void checkVehicleHasNeedUploadLicense(String accessToken, String userId) {
        String url = "https://api.app.example/v1/vehicles/checkNeedUploadLicense";
        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }

    public void checkChannelVehicle(String accessToken, String vehicleId) {
        String url = "https://api.app.example/v1/vehicles/check_channel";
        Map<String, Object> data = new HashMap<>();
        data.put("vehicleId", vehicleId);
        requester.doGetWithAccessToken(url, accessToken, data);
    }
}
