/*
 * Shows why a quote failed: the vehicle's plate number and the quote's description. The quote id
 * comes from the host activity's intent in onAttach, and the host finishes at once if that id is
 * empty. onCreateView sets up the API client and the user, onViewCreated binds the views, and
 * onActivityCreated sets the title and requests the quote detail. onNetContent then fills the
 * views from the response.
 */
package com.galmevio.oneday.ui.quote.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QuoteModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.widget.ProgressView;

public class QuoteFailureFragment extends Fragment implements View.OnClickListener, NetContentCallback {

    private TextView titleView;
    private TextView plateNoView;
    private TextView descView;
    private ProgressView progressView;
    private Context context;

    private UserModel user;
    private QuoteApi quoteApi;
    /**
     * Read from the host intent; an empty value makes onAttach finish the host activity.
     */
    private String quoteId;

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);

        plateNoView = (TextView) view.findViewById(R.id.quote_fail_plateNo_tv);
        descView = (TextView) view.findViewById(R.id.quote_fail_desc_tv);

        progressView = (ProgressView) view.findViewById(R.id.progress_view);
    }

    /**
     * Called from onCreateView so that the client and the user exist before onActivityCreated uses
     * them.
     */
    private void initData() {
        quoteApi = new QuoteApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // context is set in onAttach, which runs before this method, so it is non-null here.
        titleView.setText(context.getString(R.string.quote_failure));

        // Without a logged-in user no request is sent, onNetContent is never called, and the
        // progress view stays visible.
        if (user != null) {
            quoteApi.getQuoteDetail(user.getAccessToken(), quoteId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        context = activity;

        Intent intent = activity.getIntent();
        quoteId = intent.getStringExtra("quoteId");

        // This screen finishes its host when the id is empty, where the detail screen only shows a
        // warning.
        if (TextUtils.isEmpty(quoteId)) {
            activity.finish();
        }
    }

    /**
     * This is not a framework override; it is reached through the top-left view. When
     * getRunStatus() returns false, MainActivity is started before the host finishes.
     */
    public void onBackPressed() {
        if (!PreferenceStore.getRunStatus()) {
            Intent intent = new Intent(context, MainActivity.class);
            context.startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_left_view:
                onBackPressed();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quote_fail, container, false);
        initData();
        return view;
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {
        // The progress view is hidden on every callback, failures included, before the status is
        // checked; a status of -1 changes nothing else on screen.
        progressView.hide();
        if (netReturnModel.status != -1) {
            // Unlike the detail screen, this callback does not check the request URL, so any
            // successful response is parsed as a QuoteModel.
            final QuoteModel quoteModel = JsonUtils.parseObject(netReturnModel.result, QuoteModel.class);
            if (null != quoteModel) {
                plateNoView.setText(quoteModel.getVehicle().getPlateNo());
                // The description replaces the layout's text only when it is non-empty, so an
                // empty description keeps the text the layout supplies.
                if (!TextUtils.isEmpty(quoteModel.getDescription())) {
                    descView.setText(quoteModel.getDescription());
                }
            } else {
                // A successful status whose result cannot be parsed shows a request-failure toast
                // and leaves the views unchanged.
                ToastUtils.showWarnShort(getActivity(), getString(R.string.resultMessage_request_fail));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }
}
