/*
 * Runnable that writes a list of HtmlConfigModel rows into the local table, replacing any row with
 * the same app path. For each item it queries by app path, deletes any match and then inserts the
 * new row. As a result, a later duplicate in the list replaces an earlier one. It uses the
 * application context, not a caller's context.
 */
package com.galmevio.oneday.core.dispatch;

import android.content.Context;

import com.galmevio.oneday.app.UxinbaoApplication;
import com.galmevio.oneday.core.db.helper.HtmlConfigHelper;
import com.galmevio.oneday.core.db.model.HtmlConfigModel;

import java.util.Iterator;
import java.util.List;

class HtmlConfigSaveTask implements Runnable {
    final HtmlSourceManager owner;
    /**
     * A raw list: each element is cast to HtmlConfigModel in run, so any other element type throws
     * ClassCastException.
     */
    final List configs;

    HtmlConfigSaveTask(HtmlSourceManager manager, List list) {
        owner = manager;
        configs = list;
    }

    @Override
    public void run() {
        Context context = UxinbaoApplication.getAppContext();
        for (Iterator iterator = configs.iterator(); iterator.hasNext();) {
            HtmlConfigModel htmlconfigmodel = (HtmlConfigModel) iterator.next();
            HtmlConfigModel htmlconfigmodel1 = HtmlConfigHelper.getInstance(context).query(htmlconfigmodel.getAppPath());
            if (htmlconfigmodel1 != null) {
                HtmlConfigHelper.getInstance(context).delete(htmlconfigmodel1);
            }
            HtmlConfigHelper.getInstance(context).insert(htmlconfigmodel);
        }

    }
}
