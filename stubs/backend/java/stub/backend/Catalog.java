// Stand-in for the app's HTTPS backend: read-only catalogues from data.json (adverts, home sections,
// texts, regions, plate prefixes, banks, insurance companies, kinds and products, clauses, shops,
// share texts, version, H5 source list) and the digests of them the app compares with its cache.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stub.backend.BackendServer.*;

public class Catalog {
    private final BackendServer s;

    Catalog(BackendServer s) {
        this.s = s;
    }

    void register(Map<String, Handler> r) {
        r.put("/advertisements/list", c -> ads(region(c), c.integer("type", 1)));
        r.put("/datadigest/general", c -> {
            String region = region(c);
            JSONObject d = new JSONObject(true);
            d.put("regionId", region);
            d.put("announceDigest", md5(announce(region)));
            d.put("bankDigest", md5(s.data.get("banks")));
            d.put("indexAdsDigest", md5(ads(region, 1)));
            d.put("startPageAdsDigest", md5(ads(region, 2)));
            d.put("insCompanyDigest", md5(s.data.get("insCompanies")));
            d.put("insItemKindDigest", md5(s.data.get("insItemKinds")));
            d.put("insProductDigest", md5(s.data.get("insProducts")));
            d.put("provinceCodeDigest", md5(s.data.get("provinceCodes")));
            d.put("regionDigest", md5(s.data.get("regions")));
            return d;
        });
        r.put("/version/verify", c -> {
            JSONObject v = s.data.getJSONObject("version");
            int sent = c.integer("versionCode", 0);
            JSONObject out = new JSONObject(true);
            out.put("status", sent < v.getIntValue("minVersionCode") ? -1 : sent < v.getIntValue("versionCode") ? 1 : 0);
            JSONObject content = (JSONObject) v.clone();
            content.remove("minVersionCode");
            out.put("version", content);
            return out;
        });
        r.put("/htmlsource/zip", c -> {
            JSONObject h = s.data.getJSONObject("htmlSource");
            int sent = c.integer("htmlVersion", 0);
            JSONObject out = new JSONObject(true);
            out.put("configs", h.getJSONArray("configs"));
            out.put("zips", filter(h.getJSONArray("zips"), z -> z.getIntValue("htmlVersion") > sent));
            return out;
        });
        r.put("/jssdk/check", c -> {
            JSONObject out = new JSONObject(true);
            boolean known = s.data.getJSONObject("jssdk").getJSONArray("appIds").contains(c.str("appId"));
            out.put("status", known && c.str("signature") != null ? 1 : 0);
            return out;
        });
        r.put("/text/common", c -> {
            c.optionalUser();
            int type = c.integer("type", 0);
            List<JSONObject> l = filter(texts().getJSONArray("common"), t -> t.getIntValue("businessType") == type);
            if (l.isEmpty()) throw error(PARAM_FORMAT, "no text of type " + type);
            return l.get(0);
        });
        r.put("/text/service_tel_tips", c -> filter(texts().getJSONArray("serviceTel"), inRegion(region(c))));
        r.put("/text/coupon_tips", c -> texts().getString("couponTips"));
        r.put("/text/announce", c -> announce(region(c)));
        r.put("/lnk", c -> {
            int type = c.integer("type", 1);
            List<JSONObject> l = filter(s.data.getJSONArray("homeSections"),
                    t -> t.getIntValue("type") == type);
            if (l.isEmpty()) throw error(PARAM_FORMAT, "no home section of type " + type);
            return l.get(0);
        });
        r.put("/notify/text", c -> {
            c.optionalUser();
            String page = c.str("pageId");
            return filter(s.data.getJSONArray("notifyTexts"),
                    inRegion(region(c)).and(t -> t.getString("pageId").equals(page)));
        });
        r.put("/notify/dialog", c -> {
            JSONObject u = c.optionalUser();
            String page = c.str("pageId");
            return filter(s.data.getJSONArray("notifyDialogs"), inRegion(region(c))
                    .and(t -> t.getString("pageId").equals(page))
                    .and(t -> u == null || s.store.list("notifyDisable", d -> d.getString("userId").equals(u.getString("userId"))
                            && d.getIntValue("msgNotifyId") == t.getIntValue("msgNotifyId")).isEmpty()));
        });
        r.put("/notify/disable", c -> {
            JSONObject d = new JSONObject(true);
            d.put("userId", c.user().getString("userId"));
            d.put("msgNotifyId", c.integer("msgNotifyId", 0));
            return s.store.create("notifyDisable", "notifyDisableId", d);
        });
        r.put("/ins_clauses/show", c -> {
            String id = c.need("insCompanyId");
            List<JSONObject> l = filter(s.data.getJSONArray("clauses"), t -> id.equals(t.getString("insCompanyId")));
            if (l.isEmpty()) throw error(PARAM_FORMAT, "no clause for " + id);
            return l.get(0);
        });
        r.put("/share/info/new", c -> {
            int type = c.integer("businessType", 0);
            JSONObject u = s.store.get("user", c.str("userId"));
            List<JSONObject> l = new ArrayList<>();
            for (JSONObject t : filter(s.data.getJSONArray("shareInfos"), t -> t.getIntValue("businessType") == type)) {
                JSONObject o = (JSONObject) t.clone();
                String code = u == null ? "" : u.getString("couponCode");
                o.put("link", o.getString("link").replace("{couponCode}", code));
                o.put("text", o.getString("text").replace("{couponCode}", code));
                l.add(o);
            }
            return l;
        });
        r.put("/region/province", c -> regions(t -> t.getIntValue("level") == 1));
        r.put("/region/city", c -> regions(parent(c.str("provinceId"))));
        r.put("/region/district", c -> regions(parent(c.str("cityId"))));
        r.put("/region/children", c -> regions(parent(c.str("regionId"))));
        r.put("/province_code", c -> {
            JSONArray out = new JSONArray();
            for (Object o : s.data.getJSONArray("provinceCodes")) {
                JSONObject p = (JSONObject) ((JSONObject) o).clone();
                p.put("cityCode", new ArrayList<>(p.getJSONObject("regionIds").keySet()));
                p.remove("regionIds");
                out.add(p);
            }
            return out;
        });
        r.put("/bankcards/banks", c -> {
            c.optionalUser();
            return s.data.getJSONArray("banks");
        });
        r.put("/ins_item_kind/list", c -> {
            c.optionalUser();
            return filter(s.data.getJSONArray("insItemKinds"), inRegion(region(c)));
        });
        r.put("/ins_products/list/recommend", c -> {
            c.optionalUser();
            String region = region(c);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject p : filter(s.data.getJSONArray("insProducts"), inRegion(region))) {
                JSONObject o = (JSONObject) p.clone();
                JSONArray kinds = new JSONArray();
                for (Object id : o.getJSONArray("insItemKindIds")) {
                    JSONObject k = kind(String.valueOf(id));
                    if (k == null) continue;
                    k = (JSONObject) k.clone();
                    k.put("insProductId", o.getString("insProductId"));
                    // the product presets a real amount where the catalogue's default is 不投保
                    JSONArray options = k.getJSONArray("options");
                    for (int i = 0; i < options.size(); i++) {
                        if (options.getJSONObject(i).getString("value").equals(o.getJSONObject("presetAmounts").getString(String.valueOf(id)))) {
                            k.put("defaultOption", options.get(i));
                            k.put("currentItem", i);
                            // the older quote screen shows and changes a kind's amount by its label
                            k.put("insAmount", options.getJSONObject(i).getString("label"));
                        }
                    }
                    kinds.add(k);
                }
                o.remove("insItemKindIds");
                o.remove("presetAmounts");
                o.put("insItemKinds", kinds);
                out.add(o);
            }
            return out;
        });
        r.put("/ins_companies/main", c -> {
            c.optionalUser();
            String region = region(c);
            JSONObject block = (JSONObject) s.data.getJSONObject("companyBlock").clone();
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject ic : companies(region)) {
                JSONObject o = new JSONObject(true);
                o.put("insCompanyId", ic.getString("insCompanyId"));
                o.put("name", ic.getString("name"));
                o.put("logo", ic.getString("logo"));
                list.add(o);
            }
            block.put("regionId", region);
            block.put("content", JSON.toJSONString(list));
            return block;
        });
        r.put("/shops", c -> {
            c.optionalUser();
            String region = c.str("regionId");
            String company = c.str("insCompanyId");
            return filter(s.data.getJSONArray("shops"), t -> (region == null || region.equals(t.getString("regionId")))
                    && (company == null || company.equals(t.getString("insCompanyId"))));
        });
    }

    JSONObject texts() {
        return s.data.getJSONObject("texts");
    }

    String region(Call c) {
        String r = c.str("regionId");
        return r != null ? r : s.data.getString("defaultRegionId");
    }

    static Predicate<JSONObject> inRegion(String region) {
        return t -> t.getString("regionId") == null || t.getString("regionId").equals(region);
    }

    private Predicate<JSONObject> parent(String id) {
        return t -> id != null && id.equals(t.getString("parentId"));
    }

    private List<JSONObject> regions(Predicate<JSONObject> p) {
        return filter(s.data.getJSONArray("regions"), p);
    }

    List<JSONObject> announce(String region) {
        return filter(texts().getJSONArray("announce"), inRegion(region));
    }

    /** Adverts of a type for a region, live ones only, in sortNum order. */
    List<JSONObject> ads(String region, int type) {
        long now = System.currentTimeMillis();
        List<JSONObject> l = filter(s.data.getJSONArray("advertisements"), inRegion(region)
                .and(a -> a.getIntValue("type") == type && a.getLongValue("deadline") > now));
        l.sort(Comparator.comparingInt(a -> a.getIntValue("sortNum")));
        return l;
    }

    JSONObject kind(String id) {
        List<JSONObject> l = filter(s.data.getJSONArray("insItemKinds"), k -> id.equals(k.getString("insItemKindId")));
        return l.isEmpty() ? null : l.get(0);
    }

    List<JSONObject> companies(String region) {
        return filter(s.data.getJSONArray("insCompanies"), t -> {
            JSONArray rs = t.getJSONArray("regionIds");
            return rs == null || rs.contains(region);
        });
    }

    /** The region of a plate (province character + city letter) from the plate-prefix catalogue. */
    String plateRegion(String plateNo) {
        if (plateNo != null && plateNo.length() >= 2) {
            for (JSONObject p : filter(s.data.getJSONArray("provinceCodes"), t -> plateNo.startsWith(t.getString("provinceCode")))) {
                String id = p.getJSONObject("regionIds").getString(plateNo.substring(1, 2).toUpperCase());
                if (id != null) return id;
            }
        }
        return s.data.getString("defaultRegionId");
    }

    static List<JSONObject> filter(JSONArray a, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null)
            for (Object o : a)
                if (p.test((JSONObject) o)) out.add((JSONObject) o);
        return out;
    }

    static String md5(Object o) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(JSON.toJSONString(o, SerializerFeature.SortField,
                    SerializerFeature.MapSortField).getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
