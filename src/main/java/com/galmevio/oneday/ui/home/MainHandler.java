/*
 * Runs HomeNewFragment's load and spinner actions on its own thread's looper, holding the fragment
 * only through a weak reference so delayed messages don't keep it alive. Messages 1, 2 and 3 act
 * only while the fragment exists and its MainActivity is present and not finishing; any other
 * message is ignored.
 */
package com.galmevio.oneday.ui.home;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class MainHandler extends Handler {

    private WeakReference<HomeNewFragment> fragmentRef;

    public MainHandler(HomeNewFragment it) {
        fragmentRef = new WeakReference<>(it);
    }

    @Override
    public void handleMessage(Message msg) {
        HomeNewFragment fragment = fragmentRef.get();
        if (fragment != null && fragment.getMainActivity() != null && !fragment.getMainActivity().isFinishing()) {
            switch (msg.what) {
                case 1:
                    fragment.loadIndexData();
                    break;
                case 2:
                    fragment.refreshLayout.setRefreshing(false);
                    break;
                case 3:
                    fragment.loadUserData();
                    break;
            }
        }
    }
}
