// Stand-in for the app's HTTPS backend: a user's own records other than insurance business:
// delivery addresses, vehicles (with the licence and avatar uploads), messages, feedback, devices
// and share callbacks.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stub.backend.BackendServer.*;

public class Records {
    private final BackendServer s;
    private final Catalog catalog;

    Records(BackendServer s) {
        this.s = s;
        this.catalog = new Catalog(s);
    }

    static final String[] ADDRESS_FIELDS = {"address", "receiver", "phone", "zipCode", "province", "city", "district", "pcd", "regionId"};

    void register(Map<String, Handler> r) {
        // ---- delivery addresses ----
        r.put("/delivery_address/create", c -> {
            JSONObject a = new JSONObject(true);
            a.put("userId", c.user().getString("userId"));
            copy(c, a, ADDRESS_FIELDS);
            if (a.getString("receiver") == null || a.getString("address") == null)
                throw error(PARAM_EMPTY, "receiver or address is empty");
            a.put("modifiedDate", System.currentTimeMillis());
            return s.store.create("address", "addressId", a);
        });
        r.put("/delivery_address/update", c -> {
            JSONObject a = ownAddress(c);
            copy(c, a, ADDRESS_FIELDS);
            a.put("modifiedDate", System.currentTimeMillis());
            return a;
        });
        r.put("/delivery_address/delete", c -> s.store.remove("address", ownAddress(c).getString("addressId")));
        r.put("/delivery_address/detail", this::ownAddress);
        r.put("/delivery_address/list", c -> s.store.by("address", "userId", c.user().getString("userId")));
        r.put("/delivery_address/default", c -> {
            // The one used for the last payment, else the last changed one.
            String userId = c.user().getString("userId");
            List<JSONObject> l = s.store.by("address", "userId", userId);
            if (l.isEmpty()) return null; // success with no address: the pay screen offers to add one
            l.sort(Comparator.comparingLong(a -> a.getLongValue("modifiedDate")));
            return l.get(l.size() - 1);
        });

        // ---- vehicles ----
        r.put("/vehicles/create/check", c -> {
            int max = s.data.getJSONObject("vehicleRules").getIntValue("maxVehicles");
            int n = s.store.by("vehicle", "userId", c.user().getString("userId")).size();
            JSONObject out = new JSONObject(true);
            out.put("status", n < max ? 1 : 0);
            out.put("errorMessage", n < max ? null : "每个账号最多添加" + max + "辆车");
            return out;
        });
        r.put("/vehicles/create/info", c -> {
            String userId = c.user().getString("userId");
            String plate = c.need("plateNo").toUpperCase();
            if (!s.store.list("vehicle", v -> userId.equals(v.getString("userId")) && plate.equals(v.getString("plateNo"))).isEmpty())
                throw error(VEHICLE_EXIST, "vehicle exists");
            JSONObject v = new JSONObject(true);
            v.put("userId", userId);
            v.put("owner", c.need("owner"));
            v.put("seating", c.str("seating"));
            setPlate(v, plate);
            boolean needLicense = s.data.getJSONObject("vehicleRules").getJSONArray("licenseRegions").contains(v.getString("regionId"));
            v.put("isNeedUploadLicense", needLicense ? 1 : 0);
            v.put("status", needLicense ? 3 : 1);
            v.put("createdDate", System.currentTimeMillis());
            s.store.create("vehicle", "vehicleId", v);
            JSONObject out = new JSONObject(true);
            out.put("vehicleId", v.getString("vehicleId"));
            out.put("regionId", v.getString("regionId"));
            out.put("title", needLicense ? "请上传行驶证" : plate + " 添加成功");
            out.put("nextPage", needLicense ? "VEHICLE_UPLOAD_LICENSE" : "VEHICLE_CREATE_SUCCESS");
            return out;
        });
        r.put("/vehicles/list", c -> {
            String userId = c.user().getString("userId");
            List<JSONObject> l = s.store.by("vehicle", "userId", userId);
            int sortType = c.integer("sortType", -1);
            if (c.integer("sort", -1) != -1) {
                l.sort(Comparator.comparingLong(v -> v.getLongValue("createdDate")));
                if (sortType == 0) java.util.Collections.reverse(l);
            }
            for (int i = 0; i < l.size(); i++) l.set(i, Insurance.vehicleView(s, l.get(i)));
            return l;
        });
        r.put("/vehicles/show", c -> Insurance.vehicleView(s, Insurance.ownVehicle(s, c, c.str("vehicleId"))));
        r.put("/vehicles/check_channel", c -> {
            JSONObject v = Insurance.ownVehicle(s, c, c.str("vehicleId"));
            // a served region with no tip answers no model at all; a tip answers the model
            List<JSONObject> l = Catalog.filter(s.data.getJSONArray("channelTips"),
                    t -> t.getString("regionId").equals(v.getString("regionId")));
            if (l.isEmpty()) return null;
            JSONObject out = new JSONObject(true);
            out.put("tips", l.get(0).getString("tips"));
            return out;
        });
        r.put("/vehicles/checkNeedUploadLicense", c -> {
            JSONObject out = new JSONObject(true);
            out.put("isNeedUploadLicense", s.store.list("vehicle", v -> c.user().getString("userId").equals(v.getString("userId"))
                    && v.getIntValue("isNeedUploadLicense") == 1).isEmpty() ? 0 : 1);
            return out;
        });
        Handler license = c -> {
            JSONObject v = Insurance.ownVehicle(s, c, c.str("vehicleId"));
            if (c.str("owner") != null) v.put("owner", c.str("owner"));
            if (c.str("seating") != null) v.put("seating", c.str("seating"));
            if (c.str("plateNo") != null) setPlate(v, c.str("plateNo").toUpperCase());
            if (c.file != null) {
                v.put("drivingImgUrl", s.saveFile(c.fileName, "image/jpeg", c.file));
                v.put("drivingImgId", v.getString("drivingImgUrl").substring(v.getString("drivingImgUrl").lastIndexOf('/') + 1));
                v.put("isNeedUploadLicense", 0);
                v.put("status", 1);
            } else if (c.path.endsWith("upload/license")) {
                throw error(FILE_UPLOAD_FAIL, "no file");
            }
            return Insurance.vehicleView(s, v);
        };
        r.put("/vehicles/upload/license", license);
        r.put("/vehicles/update_license", license);
        r.put("/users/avatar", c -> {
            JSONObject u = c.user();
            if (c.file == null) throw error(FILE_UPLOAD_FAIL, "no file");
            u.put("avatarUrl", s.saveFile(c.fileName, "image/jpeg", c.file));
            return s.auth.view(u);
        });

        // ---- messages, feedback, devices, shares ----
        r.put("/notifications/list", c -> since(c, "notification"));
        r.put("/feedbacks/list", c -> since(c, "feedback"));
        r.put("/feedbacks/create", c -> {
            JSONObject f = new JSONObject(true);
            f.put("userId", c.user().getString("userId"));
            f.put("content", c.need("content"));
            f.put("type", 0);
            f.put("createdDate", System.currentTimeMillis());
            return s.store.create("feedback", "feedBackId", f);
        });
        r.put("/devices/create", c -> {
            c.optionalUser();
            JSONObject d = new JSONObject(true);
            d.putAll(c.params);
            d.put("createdDate", System.currentTimeMillis());
            return s.store.create("device", "deviceId", d);
        });
        r.put("/share/callback", c -> {
            JSONObject d = new JSONObject(true);
            d.putAll(c.params);
            return s.store.create("share", "shareId", d);
        });
    }

    private void setPlate(JSONObject v, String plate) {
        v.put("plateNo", plate);
        v.put("plateNoProvince", plate.substring(0, 1));
        v.put("plateNoCity", plate.length() > 1 ? plate.substring(1, 2) : "");
        v.put("plateNoSequence", plate.length() > 2 ? plate.substring(2) : "");
        v.put("regionId", catalog.plateRegion(plate));
    }

    private JSONObject ownAddress(Call c) {
        JSONObject a = s.store.get("address", c.str("addressId"));
        if (a == null || !a.getString("userId").equals(c.user().getString("userId")))
            throw error(ADDRESS_EMPTY, "no such delivery address");
        return a;
    }

    private List<JSONObject> since(Call c, String kind) {
        String userId = c.user().getString("userId");
        long last = (long) c.number("lastPullTime", 0);
        return s.store.list(kind, o -> userId.equals(o.getString("userId")) && o.getLongValue("createdDate") > last);
    }

    private static void copy(Call c, JSONObject to, String[] fields) {
        for (String f : fields) {
            String v = c.str(f);
            if (v != null) to.put(f, v);
        }
    }

    static JSONObject notify(BackendServer s, String userId, String content) {
        JSONObject m = new JSONObject(true);
        m.put("userId", userId);
        m.put("content", content);
        m.put("createdDate", System.currentTimeMillis());
        return s.store.create("notification", "notificationId", m);
    }
}
