/*
 * Clickable span on the result screen's share text. On a tap it opens the share activity with the
 * fragment's share content, or shows a warning toast if that content has not arrived yet. It draws
 * the text in color_37A473 with no shadow.
 */
package com.galmevio.oneday.ui.qting.fragment;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

class ResultShareSpan extends ClickableSpan {
    final QtingResultFragment fragment;

    ResultShareSpan(QtingResultFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View widget) {
        if (fragment.shareModel != null) {
            // The vehicle id is appended only if the link does not already contain it, so repeated
            // taps never append it twice. For example, a link ending in /share becomes
            // /share?vehicleId= followed by the id.
            if (!fragment.shareModel.getLink().contains(fragment.resultModel.getVehicleId())) {
                fragment.shareModel.setLink(StringUtils.concat(fragment.shareModel.getLink(), "?vehicleId=", fragment.resultModel.getVehicleId()));
            }
            WXEntryActivity.startActivity(fragment.getActivity(), fragment.shareModel, 2, true, true);
        } else {
            ToastUtils.showWarnShort(fragment.context, fragment.context.getString(R.string.share_info_empty));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(fragment.context.getResources().getColor(R.color.color_37A473));
        ds.clearShadowLayer();
    }
}
