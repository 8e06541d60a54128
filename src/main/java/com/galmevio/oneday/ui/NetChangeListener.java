/*
 * Reacts to network changes for MainActivity. After skipping the first callback, it logs the
 * status, reruns the app version check and passes the status to the home and center fragments if
 * they exist.
 */
package com.galmevio.oneday.ui;

import com.galmevio.oneday.receiver.NetworkChangeListener;
import com.galmevio.oneday.util.LogUtils;

class NetChangeListener implements NetworkChangeListener {

    final MainActivity activity;

    NetChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNetWorkChange(int content) {
        //忽略第一次网络变化回调
        if (activity.ignoreNetworkChange) {
            activity.ignoreNetworkChange = false;
        } else {
            LogUtils.i("network - status : " + content);
            activity.versionChecker.checkAppVersion();
            if (activity.homeFragment != null)
                activity.homeFragment.networkChangeStatus(content);
            if (activity.centerFragment != null)
                activity.centerFragment.networkChangeStatus(content);
        }
    }
}
