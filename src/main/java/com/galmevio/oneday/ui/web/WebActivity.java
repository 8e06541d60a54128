/*
 * Opens a given URL in the shared web screen. startActivity puts the URL, and the extra's toString
 * when the extra is not null, into the intent. initUrl reads the URL back and shows a bundled
 * error page when it is null or empty.
 */
package com.galmevio.oneday.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmevio.oneday.base.WebActivity2;

public class WebActivity extends WebActivity2 {

    public static void startActivity(Context context, String url, Object extra) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        if (extra != null) {
            intent.putExtra("web_extra", extra.toString());
        }
        context.startActivity(intent);
    }

    @Override
    public String initUrl() {
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return "file:///android_asset/error.html";
        }
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
