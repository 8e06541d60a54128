/*
 * Shows a success prompt whose trailing text is a tappable share link. onAttach keeps the context,
 * and onViewCreated reads the current user and builds the views. onActivityCreated then asks
 * ShareContentManager for share content of type 4. The result arrives through onShareContent, and
 * ShareSpan reads it later when the link is tapped.
 */
package com.galmevio.oneday.ui.prompt.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.dispatch.ShareCallback;
import com.galmevio.oneday.core.dispatch.ShareContentManager;
import com.galmevio.oneday.manager.UserInfoManager;

public class HomePosPromptFragment extends Fragment implements ShareCallback{

    /**
     * Null until onShareContent delivers a result; ShareSpan checks for null before sharing.
     */
    ShareModel shareModel;

    Context context;

    private UserModel userModel;


    private void initViews(View topView) {
        TextView centerTv = (TextView) topView.findViewById(R.id.top_center_view);
        centerTv.setText(context.getString(R.string.commit_success));

        View leftView = topView.findViewById(R.id.top_left_view);
        leftView.setOnClickListener(new HomePosBackListener(this));

        TextView okTv = (TextView) topView.findViewById(R.id.ok_i_know);
        setupShareText(okTv);
    }

    private void setupShareText(TextView okTv) {
        String substring = context.getString(R.string.home_pos_success_share);
        SpannableString spanableInfo = new SpannableString(substring);
        // Characters from index 17 to the end become the link, so the string resource must hold at
        // least 17 characters or setSpan throws. With a 25-character string, characters 17 through
        // 24 are clickable.
        spanableInfo.setSpan(new ShareSpan(this), 17, substring.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        okTv.setText(spanableInfo);
        // Without LinkMovementMethod, the TextView would not deliver taps to the ClickableSpan.
        okTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadUserInfo() {
        userModel = UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // userModel is set in onViewCreated, which runs before onActivityCreated. When no user
        // info is stored, the request goes out with a null id.
        if (userModel != null) {
            ShareContentManager.getInstance().getShareContent(userModel.getUserId(), 4, this);
        } else {
            ShareContentManager.getInstance().getShareContent(null, 4, this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_pos, container, false);
    }

    @Override
    public void onShareContent(ShareModel shareModel) {
        this.shareModel = shareModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUserInfo();
        initViews(view);
    }

}
