/*
 * Shows the quote tasks of one quote and lets the user pick one. The host activity's intent
 * supplies the quote id and an isFromIns flag. Setup is spread over the lifecycle: onCreateView
 * creates the API client, the user and an empty adapter; onViewCreated binds the views to that
 * adapter; onActivityCreated sets the title and sends the detail request. The network callback
 * arrives in onNetContent and fills the adapter. A tap on a task either returns its id to the
 * calling activity or opens the insurance detail screen, and the ActivityStack entry added on that
 * path is removed in onResume.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.QuoteDetailModel;
import com.galmevio.oneday.bean.QuoteTaskModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.api.QuoteApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.base.ActivityStack;
import com.galmevio.oneday.ui.quote.adapter.QuoteDetailAdapter;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.insurance.InsDetailNActivity;
import com.galmevio.oneday.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

public class QuoteDetailFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, NetContentCallback {

    private TextView titleView;
    private ListView listView;
    private ProgressView progressView;
    private Context context;
    private QuoteDetailAdapter adapter;

    /**
     * The id is read from the host intent in onAttach; it may be empty, and the request is still
     * sent with it.
     */
    private String quoteId;
    /**
     * Decides in onItemClick whether a tapped task is returned as an activity result or opened in
     * a new screen.
     */
    private boolean fromIns;
    /**
     * Read once in initData; when it is null, no detail request is ever sent and the progress view
     * stays shown.
     */
    private UserModel user;
    private QuoteApi quoteApi;

    /**
     * Runs from onViewCreated, which follows onCreateView, so initData has already created the
     * adapter that is bound here.
     */
    private void initViews(View v) {
        titleView = (TextView) v.findViewById(R.id.top_center_view);
        v.findViewById(R.id.top_left_view).setOnClickListener(this);

        progressView = (ProgressView) v.findViewById(R.id.progress_view);
        listView = (ListView) v.findViewById(R.id.quote_detail_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

    }


    /**
     * The adapter is updated only when the parsed model and its insurance product are both
     * non-null, but the progress view is hidden in every case.
     */
    private void handleQuoteDetail(Object obj) {
        final QuoteDetailModel quoteDetailModel = JsonUtils.parseObject(obj, QuoteDetailModel.class);
        if (null != quoteDetailModel && null != quoteDetailModel.getInsProduct()) {
            // 过滤掉状态为 -1 的报价任务
            List<QuoteTaskModel> quoteTaskModels = new ArrayList<>();
            // Tasks with status -1 are dropped and the rest keep their server order; for example,
            // statuses [0, -1, 2] give the adapter two tasks.
            for (QuoteTaskModel quoteTask : quoteDetailModel.getQuoteTasks()) {
                if (quoteTask.getStatus() != -1) {
                    quoteTaskModels.add(quoteTask);
                }
            }
            adapter.setData(quoteTaskModels);
        }
        progressView.hide();
    }

    private void initData() {
        quoteApi = new QuoteApi(this);
        user = UserInfoManager.getInstance().getUserInfo();
        // The adapter starts with null data, so the list stays empty until handleQuoteDetail
        // supplies tasks.
        adapter = new QuoteDetailAdapter(getActivity(), null);
    }

    private void requestQuoteDetail() {
        if (user != null) {
            quoteApi.getQuoteDetail(user.getAccessToken(), quoteId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // titleView is assigned in onViewCreated, which runs before onActivityCreated, so it is
        // non-null here.
        titleView.setText(getString(R.string.quote_detail));
        requestQuoteDetail();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;

        // The extras are read from the host activity's intent, not from fragment arguments. An
        // empty quoteId only shows a warning toast and does not stop the screen.
        Intent intent = activity.getIntent();
        fromIns = intent.getBooleanExtra("isFromIns", false);
        quoteId = intent.getStringExtra("quoteId");
        if (TextUtils.isEmpty(quoteId)) {
            ToastUtils.showWarnShort(activity, activity.getString(R.string.quoteId_is_empty));
        }
    }

    /**
     * This is not a framework override; it is reached through the top-left view. When
     * getRunStatus() returns false, MainActivity is started before the host activity finishes.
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
        View view = inflater.inflate(R.layout.fragment_quote_detail, container, false);

        initData();

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        QuoteTaskModel quoteTaskModel = (QuoteTaskModel) adapter.getItem(position);

        // The host's own incoming intent is reused as the result data, with quoteTaskId added, and
        // then returned with RESULT_OK to whichever activity started it.
        if (fromIns) {
            Intent intent = getActivity().getIntent();
            intent.putExtra("quoteTaskId", quoteTaskModel.getQuoteTaskId());
            getActivity().setResult(Activity.RESULT_OK, intent);

            getActivity().finish();
        } else {
            // The host activity is pushed onto ActivityStack after the detail screen opens;
            // onResume removes it again when the user comes back.
            InsDetailNActivity.startActivity(getContext(), quoteTaskModel.getQuoteTaskId(), "");

            ActivityStack.getInstance().addActivity(getActivity());
        }
    }

    @Override
    public void onNetContent(NetReturnModel netReturnModel) {
        // Any response with status -1 only hides the progress view. Other responses are handled
        // only when their URL is the quote-detail endpoint, and any other URL leaves the progress
        // view shown.
        if (netReturnModel.status == -1) {
            progressView.hide();
        } else if ("https://api.app.example/v1/quotes/show".equals(netReturnModel.url)) {
            handleQuoteDetail(netReturnModel.result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ActivityStack.getInstance().removeActivity(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);
    }
}
