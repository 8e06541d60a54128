/*
 * Shows the user's coupon code and shares a link containing it to a WeChat chat or timeline, or
 * through the weibo button. Each onStart sets the title and fires two requests with the stored
 * user's token, one for share entries and one for the coupon code. Both answers arrive in
 * onRequestSuccess and are posted as a ShareResponseRunnable to the fragment's Handler.
 * onShareInfoLoaded fills shareList, and onShareCodeLoaded shows the code and hides the progress
 * view. Share links are built from shareList and the code text on screen, so sharing before
 * loading ends shows a toast or carries whatever code text is displayed.
 */
package com.galmevio.oneday.ui.sharecode;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareCodeModel;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.core.net.request.DevicePresenter;
import com.galmevio.oneday.core.net.request.ShareCodeRequester;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.update.UpdateManager;
import com.galmevio.oneday.util.BackgroundTask;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.wxapi.share.WeixinShareHelper;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠码分享界面
 *
 */
public class MyShareCodeFragment extends Fragment implements View.OnClickListener, RequestCallback {

    /**
     * Host saved in onAttach; it supplies strings, toasts, finishing and the share helpers.
     */
    Activity activity;
    private TextView titleView;
    TextView codeTextView;
    private Button weiboButton;
    private Button weixinSessionButton;
    private Button weixinTimelineButton;
    ProgressView progressView;

    private ShareCodeRequester shareCodeRequester; // 请求优惠码数据
    private DevicePresenter shareInfoRequester;

    private Handler handler;
    private UserModel user;
    /**
     * Starts as an empty list, so the share buttons only show the empty-info toast until share
     * data is parsed.
     */
    private List<ShareModel> shareList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_code, container, false);
        // initData runs here, before initView and onStart, so the requesters, handler and user
        // exist before loadShareData fires.
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View rootView) {
        titleView  = (TextView) rootView.findViewById(R.id.top_center_view);
        rootView.findViewById(R.id.top_left_view).setOnClickListener(this);
        codeTextView = (TextView) rootView.findViewById(R.id.share_code_content_tv);
        weiboButton = (Button) rootView.findViewById(R.id.share_weibo_btn);
        weixinSessionButton = (Button) rootView.findViewById(R.id.share_weixin_session_btn);
        weixinTimelineButton = (Button) rootView.findViewById(R.id.share_weixin_timeline_btn);
        progressView = (ProgressView) rootView.findViewById(R.id.progress_view);

        weiboButton.setOnClickListener(this);
        weixinSessionButton.setOnClickListener(this);
        weixinTimelineButton.setOnClickListener(this);
        // A long press on the code goes to a separate listener that holds this fragment.
        codeTextView.setOnLongClickListener(new ShareCodeLongClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_view:
                activity.finish();
                break;
            case R.id.share_weixin_timeline_btn:
                shareWeixin(true);
                break;
            case R.id.share_weixin_session_btn:
                shareWeixin(false);
                break;
            case R.id.share_weibo_btn:
                shareWeibo();
                break;
            default:
                break;
        }
    }

    /**
     * 分享微博
     */
    private void shareWeibo() {
        if (shareList != null && shareList.size() > 0) {
            // If no entry has shareWay 0, title, desc and url stay empty strings and are still
            // sent.
            String title = "";
            String desc = "";
            String url = "";
            for (ShareModel m : shareList) {
                if (m.getShareWay() == 0) {
                    title = m.getTitle();
                    desc = m.getDesc();
                    // For a link L and the displayed code AB12, the result is L?couponCode=AB12.
                    url = StringUtils.concat(m.getLink(), "?couponCode=", codeTextView.getText().toString());
                    break;
                }
            }
            WeixinShareHelper helper = new WeixinShareHelper(activity);
            helper.send(title, desc, url);
        } else {
            ToastUtils.showShort(activity, activity.getString(R.string.share_info_empty));
        }
    }

    /**
     * 分享微信
     */
    private void shareWeixin(boolean isShareTimeline) {
        if (shareList != null && shareList.size() > 0) {
            // Always takes the first entry, whatever its shareWay.
            ShareModel m = shareList.get(0);
            final String title = m.getTitle();
            final String desc = m.getDesc();
            final String url = StringUtils.concat(m.getLink(), "?couponCode=", codeTextView.getText().toString());
            final String picUrl = m.getImgUrl();
            BackgroundTask task = new BackgroundTask(null);
            task.setOnFinishListener(new ShareFinishListener(this, isShareTimeline, title, desc, picUrl, url));
            // The task gets picUrl, and its finish listener holds the timeline flag, title, desc,
            // picUrl and link for the actual send.
            task.execute(picUrl);
        } else {
            ToastUtils.showShort(activity, activity.getString(R.string.share_info_empty));
        }
    }

    /**
     * 加载分享数据
     */
    private void loadShareData() {
        // Without a logged-in user neither request is sent, and nothing here hides the progress
        // view.
        if (user != null) {
            // 获取分享信息
            String shareInfoUrl = "https://api.carinsure.example/app-alpha/v1/share/info/new";
            shareInfoRequester.getShareInfo(shareInfoUrl, user.getAccessToken(), 1);

            // 获取优惠码
            String shareCodeUrl = "https://api.carinsure.example/app-alpha/v1/coupons/code";
            shareCodeRequester.getShareCode(shareCodeUrl, user.getUserId(), user.getAccessToken());
        }
    }

    @Override
    public void onRequestSuccess(String requestedUrl, Object data) {
        // requestedUrl is passed along with the data; it is the only thing here that tells the
        // share-info and share-code responses apart.
        HandlerUtils.postHandler(handler, new ShareResponseRunnable(this, requestedUrl, data));
    }

    @Override
    public void onRequestFailure(String requestedUrl) {
        // Failure and exception both end up in a message posted through the handler; failure uses
        // the generic network text, exception uses the server's message.
        showMessage(activity.getString(R.string.net_exception));
    }

    @Override
    public void onRequestException(String requestedUrl, int code, String message) {
        showMessage(message);
    }

    /**
     * 显示提示信息
     *
     * @param message
     */
    private void showMessage(String message) {
        HandlerUtils.postHandler(handler, new ShareMessageRunnable(this, message));
    }

    protected void onShareInfoLoaded(Object data) {
        // Replaces the whole list with the parsed result, dropping any earlier entries.
        shareList = JsonUtils.parseArray(data, ShareModel.class);
    }

    protected void onShareCodeLoaded(Object data) {
        ShareCodeModel model = JsonUtils.parseObject(data, ShareCodeModel.class);
        if (model != null) {
            // Shown in upper case, so a code "ab12" is displayed as "AB12", and that text is what
            // goes into share links.
            codeTextView.setText(model.getCouponCode().toUpperCase());
        }
        // The progress view is hidden even when the model is null, so a failed parse leaves the
        // code view unchanged.
        progressView.hide();
    }

    private void initData() {
        shareCodeRequester = new ShareCodeRequester(this);
        shareInfoRequester = new DevicePresenter(this);
        handler = new Handler();
        user = UserInfoManager.getInstance().getUserInfo();
        shareList = new ArrayList<>();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the red point flag under this key every time the screen is resumed.
        PreferenceStore.setUIRedPoint("share_code_red_point", false);
        UpdateManager.getInstance().update(17);
    }

    @Override
    public void onStart() {
        super.onStart();
        titleView.setText(activity.getString(R.string.share_code));
        // Runs on every start, so coming back to this screen reloads both the share entries and
        // the code.
        loadShareData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handler reference is dropped here, so anything posted through HandlerUtils after
        // destroy gets a null handler.
        handler = null;
    }
}
