/*
 * Shows the result screen built from a QtingResultModel, following the fragment lifecycle.
 * onAttach reads the serialized model from the host activity's intent, and onCreateView inflates
 * the layout and loads the current user. onViewCreated binds the views, fills the record values
 * and makes the share text clickable. onActivityCreated fills the labels, the CO2 figure and the
 * result text, then requests share content. That content arrives later through onShareContent and
 * is kept in a field that ResultShareSpan reads on tap. initViews reads resultModel, so it depends
 * on onAttach having run first.
 */
package com.galmevio.oneday.ui.qting.fragment;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.QtingResultModel;
import com.galmevio.oneday.bean.ShareModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.dispatch.ShareCallback;
import com.galmevio.oneday.core.dispatch.ShareContentManager;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.AppUtils;
import com.galmevio.oneday.util.MoneyUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.StringUtils;
import com.galmevio.oneday.widget.RecordView;

public class QtingResultFragment extends Fragment implements View.OnClickListener, ShareCallback {
    private TextView topCenterView;
    private RecordView recordView;
    private TextView planRevenueView;
    private TextView expectProfitView;
    private TextView resultText;
    private TextView resultDayText;
    private TextView resultGramText;
    private TextView shareText;
    private ImageView successImage;

    /**
     * Set in onAttach from the intent's "qting_result" extra. ResultShareSpan also reads it for
     * the vehicle id.
     */
    QtingResultModel resultModel;
    /**
     * The host activity, stored in onAttach and used for strings, colors and toasts.
     */
    Context context;
    /**
     * Null until onShareContent delivers it, and while null a tap on the share text shows a
     * warning.
     */
    ShareModel shareModel;
    /**
     * May be null, in which case share content is requested without a user id.
     */
    private UserModel user;

    /**
     * Each side of the record view holds its label at child 0 and its value at child 1, so the
     * layout's child order must match these indexes.
     */
    private void initViews(View view) {
        topCenterView = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);

        // records
        recordView = (RecordView) view.findViewById(R.id.qting_result_record_view);
        RelativeLayout leftLayout = recordView.getLeftLayout();
        RelativeLayout rightLayout = recordView.getRightLayout();
        planRevenueView = (TextView) leftLayout.getChildAt(0);
        expectProfitView = (TextView) rightLayout.getChildAt(0);
        // value
        ((TextView) leftLayout.getChildAt(1)).setText(StringUtils.buildTwoDecimalString(resultModel.getExpectProfit()));
        ((TextView) rightLayout.getChildAt(1)).setText(StringUtils.buildTwoDecimalString(resultModel.getTotalProfit()));

        resultText = (TextView) view.findViewById(R.id.qting_result_tv);
        resultDayText = (TextView) view.findViewById(R.id.qting_result_day);
        resultGramText = (TextView) view.findViewById(R.id.qting_result_gram);
        shareText = (TextView) view.findViewById(R.id.qting_result_share_tv);
        successImage = (ImageView) view.findViewById(R.id.qting_success_image_iv);
    }

    private void loadUser() {
        user = UserInfoManager.getInstance().getUserInfo();
    }

    /**
     * The whole share string becomes one clickable span.
     */
    private void setupShareText() {
        String move = context.getString(R.string.move_finger_share);

        SpannableString spannableString = new SpannableString(move);
        // share
        ResultShareSpan shareSpan = new ResultShareSpan(this);
        spannableString.setSpan(shareSpan, 0, move.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        shareText.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to ResultShareSpan.
        shareText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Passes 2 together with the user id when there is a user, or null otherwise. The answer comes
     * back through onShareContent.
     */
    private void requestShareContent() {
        if (user != null) {
            ShareContentManager.getInstance().getShareContent(user.getUserId(), 2, this);
        } else {
            ShareContentManager.getInstance().getShareContent(null, 2, this);
        }
    }

    /**
     * Picks one of three texts. Zero cancelled days is treated as a pure apply, zero applied days
     * as a pure cancel, and both nonzero as a change. If both are zero, the apply branch is taken.
     * The cancel and change branches set the do-cancel preference that onActivityCreated checks.
     */
    private void showResultText() {
        if (resultModel.getCancelDays() == 0) {
            topCenterView.setText(context.getString(R.string.qting_success));
            resultText.setText(context.getString(R.string.qting_success_symbol));
            // Highlights the day count, which starts at index 4 of the formatted string. For
            // example, 7 days gives a span from 4 to 5, and 12 days from 4 to 6.
            int textLen = String.valueOf(resultModel.getApplyDays()).length();
            resultDayText.setText(AppUtils.createString(context, 4, 4 + textLen, R.color.color_yellow, context.getString(R.string.new_apply_qting_days, resultModel.getApplyDays())));
        } else {
            if (resultModel.getApplyDays() == 0) {
                PreferenceStore.setQtingDoCancel(true);
                topCenterView.setText(context.getString(R.string.cancel_success));
                resultText.setText(context.getString(R.string.cancel_success_with_symbol));
                int cancelDayLen = String.valueOf(resultModel.getCancelDays()).length();
                resultDayText.setText(AppUtils.createString(context, 4, 4 + cancelDayLen, R.color.color_yellow, context.getString(R.string.cancel_qting_days, resultModel.getCancelDays())));
            } else {
                PreferenceStore.setQtingDoCancel(true);
                topCenterView.setText(context.getString(R.string.change_success));
                resultText.setText(context.getString(R.string.change_success_with_symbol));
                int cancelDayLen = String.valueOf(resultModel.getCancelDays()).length();
                int applyDayLen = String.valueOf(resultModel.getApplyDays()).length();

                // With applyDays 12 and cancelDays 3 the digit lengths are 2 and 1, giving spanStarts
                // {4, 12} and spanEnds {6, 13}.
                int[] spanStarts = new int[2];
                spanStarts[0] = 4;
                // These offsets rely on the formatted change_qting_days text placing the first
                // count at index 4 and the second count 6 characters after the first one ends.
                spanStarts[1] = 10 + applyDayLen;
                int[] spanEnds = new int[2];
                spanEnds[0] = 4 + applyDayLen;
                spanEnds[1] = 10 + applyDayLen + cancelDayLen;
                resultDayText.setText(AppUtils.createArrayString(context, spanStarts, spanEnds, R.color.color_yellow,
                        context.getString(R.string.change_qting_days, resultModel.getApplyDays(), resultModel.getCancelDays())));
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The success image is set only for a pure apply when no cancel has been recorded in
        // preferences. Otherwise the image is left unchanged.
        if (resultModel.getCancelDays() == 0 && !PreferenceStore.getQtingDoCancel("qting_do_cancel")) {
            successImage.setImageResource(R.drawable.qting_success_image);
        }

        planRevenueView.setText(context.getString(R.string.plan_revenue));
        expectProfitView.setText(context.getString(R.string.expect_profit));
        resultGramText.setText(MoneyUtils.formatFee(resultModel.getCo2Reduced()));

        showResultText();

        // This request is made last, after all the text is shown. A tap before the content arrives
        // shows the warning toast.
        requestShareContent();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;

        // The host activity is also kept as the context used throughout the fragment.
        resultModel = (QtingResultModel) activity.getIntent().getExtras().getSerializable("qting_result");
        if (resultModel == null) {
            activity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the top-left view is registered with this listener, and it closes the host
        // activity.
        switch (v.getId()) {
            case R.id.top_left_view:
                getActivity().finish();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qting_result, container, false);
        // Loading the user here ensures it is set before requestShareContent runs in
        // onActivityCreated.
        loadUser();
        return view;
    }

    @Override
    public void onShareContent(ShareModel shareModel) {
        // Kept for ResultShareSpan, and a later call replaces it.
        this.shareModel = shareModel;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first, because setupShareText uses the shareText view it finds.
        initViews(view);
        setupShareText();
    }
}
