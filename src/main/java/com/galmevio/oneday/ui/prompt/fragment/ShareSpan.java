/*
 * Clickable span for the home-pos prompt's share text. A tap starts the share screen with the
 * fragment's loaded share content, or shows a warning when none has arrived yet.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

class ShareSpan extends ClickableSpan {

    final HomePosPromptFragment fragment;

    ShareSpan(HomePosPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        if (fragment.shareModel != null) {
            WXEntryActivity.startActivity(fragment.getActivity(), fragment.shareModel, 4, true, true);
        } else {
            // shareModel stays null until ShareContentManager calls back through onShareContent,
            // so a tap before that lands here.
            ToastUtils.showWarnShort(fragment.getActivity(), fragment.getString(R.string.share_info_empty));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super, so this color replaces the default link color while the underline
        // set by ClickableSpan stays.
        ds.setColor(fragment.context.getResources().getColor(R.color.color_37A473));
        ds.clearShadowLayer();
    }
}
