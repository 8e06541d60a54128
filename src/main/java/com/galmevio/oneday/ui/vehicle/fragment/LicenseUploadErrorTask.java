/*
 * Runnable that closes the license fragment's upload progress dialog and then shows the given
 * error text as a short warning toast on the fragment's host activity.
 */
package com.galmevio.oneday.ui.vehicle.fragment;

import com.galmevio.oneday.util.ToastUtils;

class LicenseUploadErrorTask implements Runnable {

    final LicenseUploadFragment fragment;
    final String message;

    LicenseUploadErrorTask(LicenseUploadFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.dismissLoading();
        ToastUtils.showWarnShort(fragment.activity, message);
    }
}
