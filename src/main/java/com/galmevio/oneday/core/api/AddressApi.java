/*
 * Wraps the delivery-address and region endpoints, all through the requester's access-token
 * variants: create, update and delete go out as POSTs, while list, default, detail and region
 * lookups go out as GETs. Region lookups cascade by id: provinces need no parameters, cities take
 * a provinceId and districts take a cityId, so a caller needs the parent's id before asking for
 * its children. Store lookup takes an optional region plus a vehicle id and an insurer id.
 */
package com.galmevio.oneday.core.api;

import com.galmevio.oneday.bean.AddressModel;
import com.galmevio.oneday.core.callback.NetContentCallback;

import java.util.HashMap;
import java.util.Map;

public class AddressApi extends BaseApi {
    public AddressApi(NetContentCallback view) {
        super(view);
    }

    /**
     * Copies the AddressModel fields into the body. Unlike updateAddress, it sends the owning
     * userId but neither addressId nor zipCode. A null model throws on the first getter, before
     * any request is made.
     */
    public void createAddress(String accessToken, String userId, AddressModel model) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("address", model.getAddress());
        params.put("receiver", model.getReceiver());
        params.put("phone", model.getPhone());
        params.put("province", model.getProvince());
        params.put("city", model.getCity());
        params.put("district", model.getDistrict());
        params.put("pcd", model.getPcd());
        requester.doPostWithAccessToken("https://api.insure.example/v1/delivery_address/create", accessToken, params);
    }

    /**
     * Identifies the record by the model's addressId and resends every editable field, including
     * zipCode, but not userId. A getter that returns null still puts its key into the map with a
     * null value, which HashMap allows.
     */
    public void updateAddress(String accessToken, AddressModel model) {
        Map<String, Object> params = new HashMap<>();
        params.put("addressId", model.getAddressId());
        params.put("address", model.getAddress());
        params.put("receiver", model.getReceiver());
        params.put("phone", model.getPhone());
        params.put("zipCode", model.getZipCode());
        params.put("province", model.getProvince());
        params.put("city", model.getCity());
        params.put("district", model.getDistrict());
        params.put("pcd", model.getPcd());
        requester.doPostWithAccessToken("https://api.insure.example/v1/delivery_address/update", accessToken, params);
    }

    public void deleteAddress(String accessToken, String addressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("addressId", addressId);
        requester.doPostWithAccessToken("https://api.insure.example/v1/delivery_address/delete", accessToken, params);
    }

    public void getAddressList(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/delivery_address/list", accessToken, params);
    }

    public void getDefaultAddress(String accessToken, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/delivery_address/default", accessToken, params);
    }

    public void getDetailAddress(String accessToken, String addressId) {
        Map<String, Object> params = new HashMap<>();
        params.put("addressId", addressId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/delivery_address/detail", accessToken, params);
    }

    public void getProvinceInfo(String accessToken) {
        // Passes null rather than a parameter map, because the province list needs no query
        // values.
        requester.doGetWithAccessToken("https://api.insure.example/v1/region/province", accessToken, null);
    }

    public void getCityInfo(String accessToken, String provinceId) {
        Map<String, Object> params = new HashMap<>();
        params.put("provinceId", provinceId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/region/city", accessToken, params);
    }

    public void getRegionInfo(String accessToken, String cityId) {
        Map<String, Object> params = new HashMap<>();
        params.put("cityId", cityId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/region/district", accessToken, params);
    }

    public void getStoreInfo(String accessToken, String regionId, String vehicleId, String insCompanyId) {
        Map<String, Object> params = new HashMap<>();
        // A null regionId leaves the key out of the query entirely, while a null vehicleId or
        // insCompanyId is still put into the map as a null value.
        if (regionId != null) {
            params.put("regionId", regionId);
        }
        params.put("vehicleId", vehicleId);
        params.put("insCompanyId", insCompanyId);
        requester.doGetWithAccessToken("https://api.insure.example/v1/shops", accessToken, params);
    }

}
