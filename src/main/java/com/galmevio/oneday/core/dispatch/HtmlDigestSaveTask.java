/*
 * Saves H5 digest records on an executor thread, with source path as the key. When a row already
 * exists for that path, it is deleted and the new record inserted; otherwise the record is simply
 * inserted. Database access goes through the application context.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.core.db.helper.HtmlSourceHelper;
import com.galmevio.oneday.core.db.model.HtmlDigestModel;

import java.util.List;

class HtmlDigestSaveTask implements Runnable {

    final HtmlSourceManager manager;
    final List digests;

    HtmlDigestSaveTask(HtmlSourceManager manager, List digests) {
        this.manager = manager;
        this.digests = digests;
    }

    @Override
    public void run() {
        Context context = UxinbaoApplication.getAppContext();
        for (HtmlDigestModel htmlDigest : (List<HtmlDigestModel>) digests) {
            HtmlDigestModel cacheDigest = HtmlSourceHelper.getInstance(context).query(htmlDigest.getSourcePath());
            if (cacheDigest == null) {
                HtmlSourceHelper.getInstance(context).insert(htmlDigest);
            } else {
                // Delete then insert replaces the stored record for that path, so one row per path
                // remains.
                HtmlSourceHelper.getInstance(context).delete(cacheDigest);
                HtmlSourceHelper.getInstance(context).insert(htmlDigest);
            }
        }
    }

}
