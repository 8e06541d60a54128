/*
 * Shows the user's message thread, keeps a local database copy, and lets the user post new
 * messages. Requests go through FeedbackApi, and every reply comes back to onNetContent, which
 * sends submit replies to handleSubmitResult and all others to handleLoadResult. The first load
 * reply fills the list from the database. Later load replies append new type-1 messages.
 * lastPullTime is shared by all these paths and is persisted under "talk_lastPullTime". Lifecycle
 * order matters: onAttach sets context, onCreateView runs initData to build the adapter and api,
 * then onViewCreated wires the views to that adapter and sends the first request.
 */
package com.galmevio.oneday.ui.talkceo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.galmevio.oneday.R;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.core.api.FeedbackApi;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.db.helper.TalkHelper;
import com.galmevio.oneday.core.db.model.TalkDB;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.feedback.talk.LegacyTalkAdapter;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.PullListView;
import com.galmevio.oneday.widget.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TalkCeoFragment extends Fragment
        implements View.OnClickListener, NetContentCallback, OnRefreshListener {
    private EditText leaveWordEdit;
    private Button submitButton;

    private TextView titleView;
    private PullListView talkListView;

    ProgressView progressView;
    /**
     * Backing list shared with the adapter. Its size also serves as the paging offset for
     * loadLocalTalks.
     */
    private List<TalkDB> talks = new ArrayList<>();//要展示在列表里的
    private LegacyTalkAdapter adapter;
    FeedbackApi presenter;
    Handler handler;
    Context context;
    UserModel userModel;

    PollTask pollTask;
    int refreshInterval = 5000;// 5s刷新一次

    /**
     * False until the first load reply has filled the list from the database. refresh resets it.
     */
    private boolean historyLoaded;
    /**
     * Set while a submit is in flight. Cleared by a submit reply or an error reply, so the user
     * cannot post twice meanwhile.
     */
    private boolean submitting;

    long lastPullTime;

    private void initViews(View view) {
        titleView = (TextView) view.findViewById(R.id.top_center_view);
        view.findViewById(R.id.top_left_view).setOnClickListener(this);

        progressView = (ProgressView) view.findViewById(R.id.progress_view);

        talkListView = (PullListView) view.findViewById(R.id.talk_listview);
        talkListView.setAdapter(adapter);
        talkListView.setMode(2);
        talkListView.setOnRefreshListener(this);

        leaveWordEdit = (EditText) view.findViewById(R.id.leave_word_ed);
        submitButton = (Button) view.findViewById(R.id.leave_word_btn);
        submitButton.setOnClickListener(this);
    }

    private void handleSubmitResult(Object result) {
        // The reply is parsed into a single message and tagged with the current user before it is
        // shown and stored.
        TalkDB talk = JsonUtils.parseObject(result, TalkDB.class);
        talk.setUserId(userModel.getUserId());
        talks.add(talk);
        adapter.setData(talks);
        adapter.notifyDataSetChanged();
        saveTalk(talk);
        // Moves the pull point up to the new message's creation time so later requests start from
        // there.
        lastPullTime = talk.getCreatedDate();
        PreferenceStore.setLastPullTime("talk_lastPullTime", talk.getCreatedDate());
        ToastUtils.showShort(context, context.getString(R.string.submit_leave_word_success));
        talkListView.setSelection(talks.size());
        leaveWordEdit.setText("");
        // Clearing the flag here and in the error branch of onNetContent are the only ways to
        // allow another submit.
        submitting = false;
    }

    private void saveTalks(List<TalkDB> talks) {
        for (TalkDB talk : talks) {
            talk.setUserId(userModel.getUserId());
            // A message counts as stored when a row with the same feedBackId and userId exists, so
            // repeated polls do not insert duplicates.
            if (!isSaved(talk)) {
                TalkHelper.getInstance(context).insert(talk);
            }
        }
    }

    private boolean isSaved(TalkDB talk) {
        return TalkHelper.getInstance(context).query(talk.getFeedBackId(), talk.getUserId()) != null;
    }

    private void saveTalk(TalkDB talk) {
        talk.setUserId(userModel.getUserId());
        if (!isSaved(talk)) {
            TalkHelper.getInstance(context).insert(talk);
        }
    }

    private void handleLoadResult(Object result) {
        if (result instanceof JSONArray) {//拉取到的留言列表
            List<TalkDB> newTalks = JsonUtils.parseArray(result, TalkDB.class);
            if (newTalks != null && newTalks.size() > 0) {
                saveTalks(newTalks);
            }
            // On the first reply, the new rows are saved first so the database page read next
            // already includes them. The pull point then becomes the current time.
            if (!historyLoaded) {
                historyLoaded = true;
                loadLocalTalks();

                lastPullTime = System.currentTimeMillis();

            } else {//轮询到的数据
                // Later replies are all saved, but only their type-1 entries reach the visible
                // list.
                if (newTalks != null && newTalks.size() > 0) {//追加新增的留言

                    appendTalks(newTalks);

                }
            }
        }
        // This runs for any load reply, including non-array results, so the spinner always hides
        // and lastPullTime is persisted.
        progressView.hide();
        PreferenceStore.setLastPullTime("talk_lastPullTime", lastPullTime);
    }

    private void appendTalks(List<TalkDB> talkDBList) {
       List<TalkDB> tempList = new ArrayList<>();
        for (TalkDB talkDB : talkDBList) {

            if (talkDB.getType() == 1) {//只显示 type 为 1 的留言
                tempList.add(talkDB);
            }
        }
        if (tempList != null && tempList.size() > 0) {

            // The pull point becomes the creation date of the last kept entry in the filtered
            // list.
            lastPullTime = tempList.get(tempList.size() - 1).getCreatedDate();
            talks.addAll(tempList);
            // Setting the adapter again redraws the list with the appended items before scrolling
            // to the end.
            talkListView.setAdapter(adapter);
            talkListView.setSelection(talks.size());
        }
    }


    private void initData() {
        adapter = new LegacyTalkAdapter(context, talks);
        presenter = new FeedbackApi(this);
        handler = new Handler();
        userModel = UserInfoManager.getInstance().getUserInfo();
        // Restores the pull point saved by an earlier session.
        lastPullTime = PreferenceStore.getLastPullTime("talk_lastPullTime");
    }

    private void requestTalks() {
        // Skipped when no user is logged in, so nothing loads and progress is never hidden by a
        // reply.
        if (userModel != null) {
            presenter.getFeedbackList(userModel.getAccessToken(), userModel.getUserId(), lastPullTime);
        }

    }

    private void startPolling() {
        // Posts a new PollTask once, refreshInterval ms after each resume.
        pollTask = new PollTask(TalkCeoFragment.this);
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, refreshInterval);
    }

    private void loadLocalTalks() {
        // The offset equals the number of rows already shown, so each pull fetches the next page
        // of 10. For example, with 10 rows shown, offset 10 reads rows 10 to 19.
        int offset = 0;
        if (talks != null) {
            offset = talks.size();
        }
        List<TalkDB> talkDBs = TalkHelper.getInstance(context).pagingQuery(offset, 10, userModel.getUserId());

        // A short or null page means no older rows remain, so the list mode switches to 4.
        if (talkDBs == null || talkDBs.size() < 10) {
            talkListView.setMode(4);
        }
        // Offset 0 is the initial load rather than a pull gesture, so there is no refresh
        // indicator to close.
        if (offset != 0) {
            talkListView.onRefreshComplete(false);
        }
        // The page is reversed and inserted at index 0, above the rows already shown.
        Collections.reverse(talkDBs);
        talks.addAll(0, talkDBs);
        if (talks.size() == 0) {//没有留言时显示提示
            TalkDB talkDB = new TalkDB();
            talkDB.setCreatedDate(new Date().getTime());
            talkDB.setType(1);
            talkDB.setContent(context.getString(R.string.no_talk_hint));
            talks.add(talkDB);
        }
        adapter.setData(talks);
        talkListView.setAdapter(adapter);
        // Selecting index talkDBs.size() keeps the previously first row in view. After prepending
        // 10 rows, position 10 is the old top item.
        talkListView.setSelection(talkDBs.size());
    }

    private void submitLeaveWord() {
        if (userModel == null) {
            ToastUtils.showShort(context, context.getString(R.string.please_login));
            return;
        }
        if (submitting) {
            ToastUtils.showShort(context, context.getString(R.string.is_leaving));
            return;
        }
        String content = leaveWordEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(context, getString(R.string.submit_leave_word_hint));
        } else {
            submitting = true;
            // The reply returns through onNetContent, which matches the submit endpoint url.
            presenter.submitFeedback(userModel.getAccessToken(), userModel.getUserId(), content);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_word_btn:
                submitLeaveWord();
                break;
            case R.id.top_left_view:
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_talk, container, false);
        initData();
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
        pollTask = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        loadLocalTalks();
    }

    @Override
    public void onNetContent(NetReturnModel model) {
        // Replies arrive on the main thread; the error toast is shown by the Api.
        if (model.status == -1) {
            progressView.hide();
            submitting = false;
        } else if ("https://api.insure.example/v1/feedbacks/create".equals(model.url)) {
            handleSubmitResult(model.result);
        } else {
            handleLoadResult(model.result);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startPolling();
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleView is assigned in initViews during onViewCreated, which runs before onStart.
        titleView.setText(context.getString(R.string.talk_ceo));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        requestTalks();
    }

    public void refresh() {
        // Clears the shown rows and resets historyLoaded, so the next load reply rebuilds the list
        // from the database with offset 0.
        if (talks!=null&&talks.size()>0) {
            talks.clear();
            adapter.notifyDataSetChanged();
        }
        historyLoaded = false;
        requestTalks();
    }
}
