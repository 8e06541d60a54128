/*
 * Loads province codes for ProvinceWheelDialog. When the local province digest matches the
 * server's for the current region (or for the default region when none is set), the codes come
 * from the local database and the dialog is told through its handler. Otherwise, or when the
 * database returns nothing, the table is cleared and a server request is made; its answer arrives
 * in the dialog's onNetContent.
 */
package com.galmevio.oneday.ui.dialog;

import android.text.TextUtils;

import com.galmevio.oneday.bean.constants.Constants;
import com.galmevio.oneday.core.db.helper.ProvinceCodeHelper;
import com.galmevio.oneday.util.DigestManager;
import com.galmevio.oneday.util.RegionHelper2;

class ProvinceLoadTask implements Runnable {

    final ProvinceWheelDialog owner;

    ProvinceLoadTask(ProvinceWheelDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String region = RegionHelper2.getInstance().getRegionId();
        if (TextUtils.isEmpty(region)) region = Constants.DEFAULT_REGION_ID;
        boolean same = DigestManager.getInstance().isSameLocalAndServer(owner.getActivity(), "provinceCodeDigest", region);
        if (same) {
            owner.provinceCodes = ProvinceCodeHelper.getInstance(owner.getActivity()).query();
            if (owner.provinceCodes != null && owner.provinceCodes.size() > 0) {
                owner.handler.sendEmptyMessage(owner.loadedMessage);
                return;
            }
        }
        ProvinceCodeHelper.getInstance(owner.getActivity()).deleteAll();

        owner.plateNoService.getPrefixForPlateNo(owner.userModel.getAccessToken());
    }
}
