/*
 * Decides whether locally cached data for a type and region is still current by comparing the
 * stored server digest with the local one, and marks the cache current after a refresh. Both
 * methods read the record through DigestHelper. updateLocalDigest is meant to follow a successful
 * cache update, so that isSameLocalAndServer then returns true.
 */
package com.galmevio.oneday.util;

import android.content.Context;
import android.text.TextUtils;

import com.galmevio.oneday.core.db.helper.DigestHelper;
import com.galmevio.oneday.core.db.model.DigestModel;

import java.util.List;

/**
 * 数据摘要：serverDigest由启动时的摘要接口写入，localDigest为本地缓存数据对应的摘要。
 * 两者相同时本地缓存可用。
 */
public class DigestManager {

    private static DigestManager instance;

    private DigestManager() {
    }

    public static synchronized DigestManager getInstance() {
        if (instance == null) {
            instance = new DigestManager();
        }
        return instance;
    }

    private DigestModel find(Context context, String type, String regionId) {
        List<DigestModel> models = DigestHelper.getInstance(context).query(type, regionId);
        // When several records match, only the first is used; no match yields null.
        if (models != null && models.size() > 0) {
            return models.get(0);
        }
        return null;
    }

    /**
     * 本地摘要与服务端摘要一致（且非空）时返回true
     */
    public boolean isSameLocalAndServer(Context context, String type, String regionId) {
        DigestModel model = find(context, type, regionId);
        // A missing record or an empty server digest counts as stale, so two empty digests are not
        // treated as equal.
        if (model == null || TextUtils.isEmpty(model.getServerDigest())) {
            return false;
        }
        return model.getServerDigest().equals(model.getLocalDigest());
    }

    /**
     * 本地缓存已按服务端数据更新：localDigest = serverDigest
     */
    public void updateLocalDigest(Context context, String type, String regionId) {
        DigestModel model = find(context, type, regionId);
        if (model != null) {
            model.setLocalDigest(model.getServerDigest());
            DigestHelper.getInstance(context).update(model);
        }
    }
}
