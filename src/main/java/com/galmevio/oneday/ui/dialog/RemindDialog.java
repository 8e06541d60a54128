/*
 * Shows a reminder built from a DialogCommonText that newInstance stores in the arguments under
 * "CommonText". onViewCreated binds the views, then onActivityCreated reads the text and fills or
 * hides them. The close and confirm buttons share onClick: confirm also opens PolicyActivity, and
 * both then send the never-notify request when its box is ticked and dismiss the dialog.
 */
package com.galmevio.oneday.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galmevio.oneday.bean.DialogCommonText;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.NotifyApi;
import com.galmevio.oneday.ui.policy.PolicyActivity;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;

/**
 * 普通提醒
 * 
 */

public class RemindDialog extends DialogFragment implements View.OnClickListener {

    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 副标题
     */
    private TextView subTitleView;
    /**
     * 不再提示
     */
    private TextView neverNotifyView;
    /**
     * 内容
     */
    private TextView contentView;
    /**
     * 再不提示按钮
     */
    private CheckBox neverNotifyCheckBox;
    /**
     * 不再提示布局
     */
    private View neverNotifyLayout;
    /**
     * 关闭按钮
     */
    private View closeButton;

    private Button confirmButton;

    /**
     * Null until onActivityCreated; submitNoRemind reads its notify id, so clicks rely on that
     * having run.
     */
    private DialogCommonText commonText;

    /**
     * Only the close and confirm buttons get click listeners, and both use this dialog.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.remind_title_view);
        subTitleView = (TextView) view.findViewById(R.id.remind_sub_title_view);
        neverNotifyView = (TextView) view.findViewById(R.id.remind_never_notify_view);
        contentView = (TextView) view.findViewById(R.id.remind_content_tv);
        neverNotifyCheckBox = (CheckBox) view.findViewById(R.id.remind_never_notify_cb);
        neverNotifyLayout = view.findViewById(R.id.remind_never_notify_layout);
        closeButton = view.findViewById(R.id.remind_close_ib);
        closeButton.setOnClickListener(this);
        confirmButton = (Button) view.findViewById(R.id.remind_button_view);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Empty or null text hides the view with GONE so it takes no space; otherwise the text is set.
     */
    private void setTextOrHide(TextView view, String text) {
        if (!TextUtils.isEmpty(text))
            view.setText(text);
        else
            ViewUtils.viewVisible(view, View.GONE);
    }

    /**
     * Sends the request only when the box is ticked and a user is logged in; the reply goes to
     * NoRemindCallback, which just logs it.
     */
    private void submitNoRemind() {
        /* 再不提示 */
        if (neverNotifyCheckBox.isChecked()) {
            UserModel user = UserInfoManager.getInstance()
                    .getUserInfo();
            if (user != null) {
                NotifyApi api = new NotifyApi(new NoRemindCallback(this));
                api.setNotificationDisable(user.getAccessToken(), commonText.getMsgNotifyId());
            }
        }
    }

    public static RemindDialog newInstance(DialogCommonText commonText) {
        RemindDialog rd = new RemindDialog();
        Bundle args = new Bundle();
        args.putSerializable("CommonText", commonText);
        rd.setArguments(args);
        return rd;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so the views from bindViews exist here.
        commonText = (DialogCommonText) getArguments().get(
                "CommonText");
        setTextOrHide(titleView, commonText.getTitle());
        setTextOrHide(subTitleView, commonText.getSubTitle());
        setTextOrHide(neverNotifyView, commonText.getNerverText());
        // A value of 1 shows the close button; any other value hides it.
        if (1 == commonText.getIsCloseAble())
            ViewUtils.viewVisible(closeButton, View.VISIBLE);
        else
            ViewUtils.viewVisible(closeButton, View.GONE);
        // A value of 1 hides the whole never-notify row, so its checkbox cannot be ticked; other
        // values leave the layout as inflated.
        if (1 == commonText.getIsNeverNotify())
            ViewUtils.viewVisible(neverNotifyLayout, View.GONE);
        // Content is rendered as HTML through Html.fromHtml.
        contentView.setText(Html.fromHtml(commonText.getContent()));
    }

    @Override
    public void onClick(View v) {
        // Only confirm has its own step; the close button falls straight through to the shared
        // steps.
        switch (v.getId()) {
            case R.id.remind_button_view:
                PolicyActivity.startActivity(getActivity());
                break;
        }
        // The checkbox is read before dismissing.
        submitNoRemind();
        getDialog().dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // attachToRoot is false; the returned view becomes the dialog's content.
        return inflater.inflate(R.layout.dialog_remind,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Commits with state loss allowed, so showing after the host's state is saved does not
        // throw IllegalStateException, though the transaction may be lost on restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

}
