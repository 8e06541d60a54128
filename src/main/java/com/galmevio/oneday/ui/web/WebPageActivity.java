/*
 * Hosts WebPageFragment as a full-screen web page. Callers open it through startActivity with a
 * title and url, and the fragment reads both from this activity's intent.
 */
package com.galmevio.oneday.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import cn.jpush.android.api.JPushInterface;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity2;

public class WebPageActivity extends BaseActivity2 {
    private WebPageFragment webPageFragment;

    /**
     * The "title" and "url" extra keys must match the ones WebPageFragment reads when it attaches.
     */
    public static void startActivity(Context context, String title, String url){
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the fragment, so a pending web file chooser gets its picked or
        // photographed image.
        if(webPageFragment != null){
            webPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_container);
        FragmentManager fm = getSupportFragmentManager();
        webPageFragment = (WebPageFragment) fm.findFragmentById(R.id.fragment_web_container);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        // The receiver is registered in onResume and removed here, so it is active only while the
        // page is in the foreground.
        unregReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        regReceiver();
    }
}
