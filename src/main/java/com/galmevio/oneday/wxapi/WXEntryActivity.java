/*
 * Bottom-sheet activity that shares a ShareModel to WeChat (timeline or session) or to Weibo and
 * reports the outcome. startActivity packs the model and flags into extras; onCreate reads them,
 * creates both SDK APIs and shows only the requested button groups. A tap records shareTarget and
 * calls shareToWeChat or shareToWeibo. These add the user id to the link and usually load the
 * image first, so that ShareImageListener does the send. SDK replies reach onResp or onResponse
 * through the handlers in initShareApis and onNewIntent; these toast, broadcast "share_callback",
 * report successes and finish.
 */
package com.galmevio.oneday.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.galmevio.oneday.R;
import com.galmevio.oneday.base.BaseActivity;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.AppApi;
import com.galmevio.oneday.lib.image.ImageLoader;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.wxapi.share.WeChatShare;
import com.galmevio.oneday.wxapi.share.WeiboShare;

public class WXEntryActivity extends BaseActivity implements OnClickListener,
    IWeiboHandler.Response, IWXAPIEventHandler {

    /**
     * Package-private so that ShareImageListener can read the title, text, description, image URL,
     * link and type when sending.
     */
    ShareModel shareModel;
    private boolean showWeixin;
    private boolean showWeibo;
    private int shareType;

    // 微博 接口
    private IWeiboShareAPI weiboApi;
    // 微信 接口
    private IWXAPI wxApi;


    /**
     * Logged-in user fetched by appendUserToLink; reportShareResult reads its id.
     */
    private UserModel userModel;
    /**
     * Records which button was tapped: 1 is WeChat session, 2 is WeChat timeline, 3 is Weibo, and
     * it stays 0 until a tap. Response handlers broadcast it as shareWay.
     */
    private int shareTarget;
    /**
     * The link as first read from shareModel; it is null until the first share and lets
     * appendUserToLink restart from it.
     */
    private String originalLink;

    public static void startActivity(Activity activity, ShareModel shareModel, int shareType,
                                     boolean showWeixin, boolean showWeibo) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These keys must match those in readIntentExtras, which reads the model back with
        // getSerializableExtra.
        intent.putExtra("shareModel", shareModel);
        intent.putExtra("type", shareType);
        intent.putExtra("isShowWeiXin", showWeixin);
        intent.putExtra("isShowWeibo", showWeibo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the sheet do not close it, so dismissal goes through back or the cancel
        // view, and both of these send the cancel broadcast.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.activity_share);

        setWindowLayout();

        // Extras must be read before setupShareButtons, which uses showWeixin and showWeibo to
        // decide what is visible.
        readIntentExtras();

        initShareApis();

        setupShareButtons();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the SDK's reply instead of the launch
        // intent. The reply is then passed to both SDK handlers, which call back into onResponse
        // or onResp.
        setIntent(intent);
        weiboApi.handleWeiboResponse(intent, this);
        wxApi.handleIntent(intent, this);
    }

    private void sendShareBroadcast(int status,int shareWay, boolean isCanceled){
        Intent intent = new Intent("share_callback");
        // A cancel broadcast carries only the cancel extra. Otherwise it carries status (0 cancel
        // or unknown, 1 failed, 2 success) and shareWay, the shareTarget value. For example, a
        // successful timeline share sends status 2 with shareWay 2.
        if (isCanceled){
            intent.putExtra("cancel",isCanceled);
        }else{
            intent.putExtra("status",status);
            intent.putExtra("shareWay",shareWay);
        }
        sendBroadcast(intent);
    }

    private void shareToWeChat(boolean isFriendCircle) {
        if (shareModel != null) {
            // The user id is added to the link before the helper is built. Sending waits for the
            // image load and happens in ShareImageListener.onComplete, with isFriendCircle passed
            // as the timeline flag.
            appendUserToLink();
            WeChatShare weChatShare = new WeChatShare(WXEntryActivity.this);
            ImageLoader.create(this)
                    .load(shareModel.getImgUrl())
                    .addListener(new ShareImageListener(this, weChatShare, isFriendCircle))
                    .execute();
        }
    }

    private void setWindowLayout() {
        // layout to bottom
        getWindow().setGravity(Gravity.BOTTOM);

        // Full width, with the height wrapping the content, so the window sits as a sheet along
        // the bottom edge.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void readIntentExtras() {
        try {
            shareModel = (ShareModel) getIntent().getSerializableExtra("shareModel");
            // Missing extras default to type 0 and both flags false, which hides every share
            // group.
            shareType = getIntent().getIntExtra("type", 0);
            showWeixin = getIntent().getBooleanExtra("isShowWeiXin", false);
            showWeibo = getIntent().getBooleanExtra("isShowWeibo", false);
        } catch (NullPointerException e) {
            finish();
        }


    }

    private void initShareApis() {
        // 微博
        weiboApi = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        // The launch intent is given to each SDK, so a reply that itself started this activity is
        // also handled.
        weiboApi.handleWeiboResponse(getIntent(), this);

        // 微信
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    private void setupShareButtons() {
        View wxCircleBtn = findViewById(R.id.share_weixin_timeline_btn);
        View weixinFriendBtn = findViewById(R.id.share_weixin_session_btn);
        View weiBoBtn = findViewById(R.id.share_weibo_btn);

        if (showWeixin) {
            // Visibility is set on each button's parent, which hides the whole container and not
            // just the button.
            ViewUtils.viewVisible((View) wxCircleBtn.getParent(), View.VISIBLE);
            ViewUtils.viewVisible((View) weixinFriendBtn.getParent(), View.VISIBLE);
        } else {
            ViewUtils.viewVisible((View) wxCircleBtn.getParent(), View.GONE);
            ViewUtils.viewVisible((View) weixinFriendBtn.getParent(), View.GONE);
        }
        if (showWeibo) {
            ViewUtils.viewVisible((View) weiBoBtn.getParent(), View.VISIBLE);
        } else {
            ViewUtils.viewVisible((View) weiBoBtn.getParent(), View.GONE);
        }

        wxCircleBtn.setOnClickListener(this);
        weixinFriendBtn.setOnClickListener(this);
        weiBoBtn.setOnClickListener(this);
        // All four views use this activity as their listener, and onClick dispatches by view id.
        findViewById(R.id.share_cancle_view).setOnClickListener(this);
    }

    /**
     * Called only after a successful share. Does nothing when shareModel is null. userId is null
     * unless appendUserToLink found a logged-in user.
     */
    private void reportShareResult() {
        if (shareModel == null) {
            return;
        }
        AppApi api = new AppApi(new ShareReportListener(this));

        String userId = userModel != null ? userModel.getUserId() : null;

        String shareWay = "";
        int businessType = 1;

        // For example, shareTarget 2 reports "WXSceneTimeline" with businessType 1. Weibo (3)
        // reports an empty shareWay with businessType 3, and any other value reports businessType
        // 0.
        if (shareTarget == 2){
            // 微信朋友圈
            shareWay = "WXSceneTimeline";
            businessType = 1;
        }else if (shareTarget == 1){
            // 微信好友
            shareWay = "WXSceneSession";
            businessType = 1;
        }else if (shareTarget == 3){
            // 微博
            shareWay = "";
            businessType = 3;
        }else{
            shareWay = "";
            businessType = 0;
        }
        // The model's own business type is sent alongside the platform businessType computed
        // above.
        api.shareCallback(userId, businessType, shareWay, shareModel.getBusinessType());
    }

    private void shareToWeibo() {
        if (shareModel != null) {
            appendUserToLink();
            WeiboShare weiBoShare = new WeiboShare(WXEntryActivity.this);
            // If the helper says sharing is not possible, nothing is sent and no toast is shown.
            if (weiBoShare.checkCanShare()) {
                // Image, empty and link types (matched case-sensitively) need the picture loaded
                // first, so they send through ShareImageListener with timeline false. Text is sent
                // at once, with the text passed as the title argument. Any other type sends
                // nothing.
                if ("image".equals(shareModel.getType())
                        || TextUtils.isEmpty(shareModel.getType())
                        || "link".equals(shareModel.getType())) {
                    ImageLoader.create(this)
                            .load(shareModel.getImgUrl())
                            .addListener(new ShareImageListener(this, weiBoShare, false))
                            .execute();
                } else if ("text".equals(shareModel.getType())) {
                    if (!weiBoShare.send(true, false, false,
                            shareModel.getText(),
                            shareModel.getDesc(),
                            shareModel.getImgUrl(),
                            shareModel.getLink())) {
                        ToastUtils.showWarnShort(WXEntryActivity.this,
                                getString(R.string.weibosdk_demo_toast_share_failed));
                    }
                }
            }
        }
    }

    /**
     * Rewrites shareModel's link in place, starting each call from the original link. For example,
     * ".../a?x=1" becomes ".../a?x=1&u=…", and a second tap still gives a single u.
     */
    private void appendUserToLink() {
        if (originalLink == null) {
            originalLink = shareModel.getLink();
        } else {
            shareModel.setLink(originalLink);
        }
        // An empty link is left unchanged, and userModel keeps its previous value, which is null
        // if it was never fetched.
        if (!TextUtils.isEmpty(shareModel.getLink())) {
            userModel = UserInfoManager.getInstance().getUserInfo();
            if (userModel != null) {
                // The separator depends on whether a query string is already present: ".../a"
                // becomes ".../a?u=" followed by the encrypted and encoded user id.
                if (shareModel.getLink().contains("?")) {
                    shareModel.setLink(StringUtils.concat(shareModel.getLink(), "&u=",
                            AppUtils.encryptAndEncode(userModel.getUserId(),
                                    "YOUR_SHARE_ENCRYPT_KEY")));

                } else {
                    shareModel.setLink(StringUtils.concat(shareModel.getLink(), "?u=",
                            AppUtils.encryptAndEncode(userModel.getUserId(),
                                    "YOUR_SHARE_ENCRYPT_KEY")));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, and the broadcast still goes out afterwards with cancel set
        // and no status or shareWay.
        super.onBackPressed();
        sendShareBroadcast(0, 0, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_weixin_timeline_btn:
                shareToWeChat(true);
                // shareTarget is read later by the response handlers and by reportShareResult when
                // the SDK reply arrives.
                shareTarget = 2;
                break;
            case R.id.share_weixin_session_btn:
                shareToWeChat(false);
                shareTarget = 1;
                break;
            case R.id.share_weibo_btn:
                shareToWeibo();
                shareTarget = 3;
                break;
            case R.id.share_cancle_view:
                // Routed through onBackPressed so that the cancel view also finishes the activity
                // and sends the cancel broadcast.
                onBackPressed();
                break;
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every WeChat reply toasts and broadcasts. Cancel and unknown codes send status 0, auth
        // denied sends 1, and success sends 2 and also reports the share. The activity finishes in
        // every case.
        switch (resp.errCode) {
            default:
                ToastUtils.showWarnShort(WXEntryActivity.this, R.string.errcode_unknown);
                sendShareBroadcast(0,shareTarget,false);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showWarnShort(WXEntryActivity.this,
                        R.string.weibosdk_demo_toast_share_canceled);
                sendShareBroadcast(0,shareTarget,false);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showWarnShort(WXEntryActivity.this,
                        R.string.weibosdk_demo_toast_share_failed);
                sendShareBroadcast(1,shareTarget,false);
                break;
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showOKShort(WXEntryActivity.this,
                        R.string.weibosdk_demo_toast_share_success);
                sendShareBroadcast(2,shareTarget,false);
                reportShareResult();
                break;
        }
        finish();
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        switch (baseResp.errCode) {
            // Weibo replies mirror onResp. Codes other than these three get no toast or broadcast
            // but still finish the activity.
            case WBConstants.ErrorCode.ERR_OK:
                ToastUtils.showOKShort(WXEntryActivity.this,
                        getString(R.string.weibosdk_demo_toast_share_success));
                sendShareBroadcast(2,shareTarget,false);
                reportShareResult();
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                ToastUtils.showWarnShort(WXEntryActivity.this,
                        getString(R.string.weibosdk_demo_toast_share_canceled));
                sendShareBroadcast(0,shareTarget,false);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                ToastUtils.showWarnShort(WXEntryActivity.this,
                        StringUtils.concat(
                                getString(R.string.weibosdk_demo_toast_share_failed),
                                "Error Message: ",
                                baseResp.errMsg));
                sendShareBroadcast(1,shareTarget,false);
                break;
        }
        finish();
    }

}
