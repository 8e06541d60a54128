/*
 * Shows the signed-in user's share code and lets them share or copy it. onCreate loads the code
 * through CouponApi and asks ShareContentManager for share content. The code arrives in
 * onNetContent and is shown upper-cased, while the share content arrives separately through
 * onShareContent. The title's right icon shares through WXEntryActivity with the code appended to
 * the link, and a long press on the code opens a copy action mode.
 */
package com.galmevio.oneday.ui.sharecode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.ShareCodeModel;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.CouponApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.core.dispatch.ShareCallback;
import com.galmevio.oneday.core.dispatch.ShareContentManager;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.WXEntryActivity;

public class MyShareCodeActivity extends TitleActivity implements View.OnClickListener, ShareCallback, NetContentCallback {

    private CouponApi couponPresenter;
    /**
     * Read once in initHelpers, so a user who signs in later is not seen until the activity is
     * created again.
     */
    private UserModel userInfo;
    /**
     * Null until onShareContent delivers it; until then the share icon only shows a warning toast.
     */
    private ShareModel shareModel;

    /**
     * Package-private so ShareCodeActionCallback can read and copy its text.
     */
    TextView shareCodeView;

    private void initHelpers() {

        couponPresenter = new CouponApi(this);
        userInfo = UserInfoManager.getInstance().getUserInfo();
    }

    private void initViews() {

        titleView.setText(R.string.my_share_code);

        leftImage.setOnClickListener(this);
        rightImage.setImageResource(R.drawable.share);
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setOnClickListener(this);

        shareCodeView = (TextView) findViewById(R.id.share_code_content_tv);
        shareCodeView.setOnLongClickListener(new ShareCodeLongClickListener(this));
    }

    private void loadData() {

        // Without a user no code is requested, so the code view keeps its layout text. Share
        // content is still fetched, with a null user id.
        if (userInfo != null) {
            couponPresenter.getCouponCode(userInfo.getAccessToken(), userInfo.getUserId());
            ShareContentManager.getInstance().getShareContent(
                    userInfo.getUserId(), 1, this);
        } else {
           ShareContentManager.getInstance().getShareContent(
                    null, 1, this);
        }
    }

    private void shareCode() {

        if (shareModel != null) {

            String shareCode = shareCodeView.getText().toString();
            // The code is appended only once: a link that already contains the code text is left
            // as it is, so repeated shares do not stack parameters. For example, link L with code
            // AB12 becomes L?couponCode=AB12.
            if (!shareModel.getLink().contains(shareCode)) {
                shareModel.setLink(StringUtils.concat(shareModel.getLink(), "?couponCode=", shareCode));
            }
            WXEntryActivity.startActivity(this, shareModel, 1, true, true);
        } else {
            ToastUtils.showWarnShort(this, getString(R.string.share_info_empty));
        }
    }

    public static void startActivity(Context context) {

        Intent intent = new Intent(context, MyShareCodeActivity.class);
        // NEW_TASK lets this screen be started from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected void showShareCode(Object result) {

        // The raw result is parsed as ShareCodeModel. If parsing yields null the view is
        // unchanged, but the progress view is hidden either way.
        ShareCodeModel model = JsonUtils.parseObject(result, ShareCodeModel.class);
        if (model != null) {
            shareCodeView.setText(model.getCouponCode().toUpperCase());
        }
        progressView.hide();
    }

    @Override
    public int initContentView() {

        return R.layout.activity_share_code;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                finish();
                break;
            case R.id.top_right_view:
                shareCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHelpers();
        initViews();
        loadData();
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {

        // Every successful reply is treated as the share code response, and a failure only hides
        // the progress view.
        if (netReturnModel.status == -1) {
            progressView.hide();
        } else {
            showShareCode(netReturnModel.result);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // clear the share code red point
        PreferenceStore.setUIRedPoint("share_code_red_point", false);
        // Publishing RED_POINT after clearing the flag lets observers redraw their badges. It runs
        // on every resume, not only the first.
        MainObservable.getInstance().update(MainObserverModel.RED_POINT);
    }

    @Override
    public void onShareContent(ShareModel shareModel) {

        this.shareModel = shareModel;
    }
}
