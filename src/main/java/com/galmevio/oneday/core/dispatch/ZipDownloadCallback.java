/*
 * Continues the zip chain after one download. On success it unpacks into the extract folder and
 * saves the package's digests. It then stores the package's htmlVersion as html_source_version,
 * reports progress and starts index + 1. On failure it reports completion -1 and stops, so later
 * packages are not fetched and the stored version stays at the last one unpacked.
 */
package com.galmevio.oneday.core.dispatch;

import com.galmevio.oneday.bean.HtmlSourceZipModel;
import com.galmevio.oneday.util.PreferenceStore;

import java.io.File;
import java.util.List;

class ZipDownloadCallback implements BooleanCallback {

    final HtmlSourceManager manager;
    final File zipFile;
    final File extractDir;
    final HtmlSourceZipModel model;
    final List list;
    final int index;
    final int total;

    ZipDownloadCallback(HtmlSourceManager manager, File zipFile, File extractDir, HtmlSourceZipModel model,
            List list, int index, int total) {
        this.manager = manager;
        this.zipFile = zipFile;
        this.extractDir = extractDir;
        this.model = model;
        this.list = list;
        this.index = index;
        this.total = total;
    }

    @Override
    public void callback(boolean result) {
        if (result) {
            manager.unzipFile(zipFile, extractDir);
            manager.saveDigests(model.getDigestList());
            PreferenceStore.setIntegerExtra2Fixed("html_source_version",
                    ((HtmlSourceZipModel) (list).get(index)).getHtmlVersion());
            // The 1.0 forces floating-point division: index 1 of total 4 gives 2 * 1.0 / 4 = 0.5,
            // where integer division would give 0.
            manager.notifyProgress((index + 1) * 1.0 / total);
            manager.processZipAt(list, index + 1, total);
        } else {
            manager.notifyComplete(-1);
        }
    }

}
