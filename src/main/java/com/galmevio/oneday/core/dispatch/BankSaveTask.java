/*
 * Executor step for a fetched bank list. Each model is updated when the helper reports it as
 * existing and inserted otherwise. The local bankDigest for the current region is then updated,
 * using the same default-region fallback as BankListLoader.loadBanks. Finally the whole list is
 * posted as MSG_SUCCESS (literal 3).
 */
package com.galmevio.oneday.core.dispatch;

import android.text.TextUtils;

import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.db.helper.BankHelper;
import com.galmevio.oneday.core.db.model.BankModel;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.RegionHelper2;

import java.util.List;

class BankSaveTask implements Runnable {

    final BankListLoader loader;
    final List datum;

    BankSaveTask(BankListLoader loader, List datum) {
        this.loader = loader;
        this.datum = datum;
    }

    @Override
    public void run() {
        for (BankModel bankModel : (List<BankModel>) datum) {
            if (BankHelper.getInstance(loader.context).exist(bankModel)) {
                BankHelper.getInstance(loader.context).update(bankModel);
            } else {
                BankHelper.getInstance(loader.context).insert(bankModel);
            }
        }
        String regionId = TextUtils.isEmpty(RegionHelper2.getInstance().getRegionId()) ?
                Constants.DEFAULT_REGION_ID : RegionHelper2.getInstance().getRegionId();
        // The digest is updated only after every row is written, so an interrupted save leaves the
        // old digest and forces a later refetch.
        DigestManager.getInstance().updateLocalDigest(loader.context, "bankDigest", regionId);
        loader.sendMessage(3, datum);
    }

}
