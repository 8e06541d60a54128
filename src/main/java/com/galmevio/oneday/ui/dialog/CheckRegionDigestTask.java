/*
 * Compares the local and server "regionDigest" values for the current region id, or
 * Constants.DEFAULT_REGION_ID when that id is empty. On a match the dialog loads provinces from
 * the database; otherwise it clears the region caches, which ends in a server fetch.
 */
package com.galmevio.oneday.ui.dialog;

import android.text.TextUtils;

import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.RegionHelper2;

class CheckRegionDigestTask implements Runnable {

    final RegionPickerDialog dialog;

    CheckRegionDigestTask(RegionPickerDialog pd) {
        this.dialog = pd;
    }

    @Override
    public void run() {
        String digest = TextUtils.isEmpty(RegionHelper2.getInstance().getRegionId()) ? Constants.DEFAULT_REGION_ID
                : RegionHelper2.getInstance().getRegionId();
        boolean isSame = DigestManager.getInstance().isSameLocalAndServer(dialog.context, "regionDigest", digest);
        if (isSame) {
            dialog.loadProvincesFromDb();
        } else {
            dialog.clearCache();
        }

    }

}
