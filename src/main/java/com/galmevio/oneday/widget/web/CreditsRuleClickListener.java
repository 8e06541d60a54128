/*
 * Opens the fixed credits-rule page in WebActivity when the header's regular text view is clicked,
 * passing null as the third argument.
 */
package com.galmevio.oneday.widget.web;

import android.view.View;

import com.galmevio.oneday.ui.web.WebActivity;

class CreditsRuleClickListener implements View.OnClickListener {
    final WebHeaderView header;

    CreditsRuleClickListener(WebHeaderView header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        WebActivity.startActivity(v.getContext(), "https://page.shop.example/web/static/page/credits-rule.html", null);
    }
}
