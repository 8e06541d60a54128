// Stand-in for the app's HTTPS backend (api.*.example): the in-memory record store.
// One generic store: records of a kind (user, vehicle, address, quote, quoteTask, order, policy,
// qting, coupon, notification, feedback, device, share, transaction, bankcard, file) are JSON
// objects kept in insertion order under their id field.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, LinkedHashMap<String, JSONObject>> kinds = new HashMap<>();
    private final Map<String, String> idFields = new HashMap<>();
    private long seq = 100000;

    public synchronized String newId() {
        return String.valueOf(++seq);
    }

    private LinkedHashMap<String, JSONObject> kind(String kind) {
        return kinds.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** Stores obj under a new id in idField (kept if already set) and returns it. */
    public synchronized JSONObject create(String kind, String idField, JSONObject obj) {
        String id = obj.getString(idField);
        if (id == null) {
            id = newId();
            obj.put(idField, id);
        }
        idFields.put(kind, idField);
        kind(kind).put(id, obj);
        return obj;
    }

    public synchronized JSONObject get(String kind, String id) {
        return id == null ? null : kind(kind).get(id);
    }

    public synchronized JSONObject remove(String kind, String id) {
        return id == null ? null : kind(kind).remove(id);
    }

    public synchronized List<JSONObject> list(String kind, Predicate<JSONObject> filter) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : kind(kind).values())
            if (filter == null || filter.test(o)) out.add(o);
        return out;
    }

    /** Records of a kind whose field equals value (compared as text). */
    public List<JSONObject> by(String kind, String field, Object value) {
        String v = value == null ? null : String.valueOf(value);
        return list(kind, o -> v != null && v.equals(o.getString(field)));
    }

    public JSONObject first(String kind, String field, Object value) {
        List<JSONObject> l = by(kind, field, value);
        return l.isEmpty() ? null : l.get(0);
    }

    public synchronized void clear() {
        kinds.clear();
    }
}
