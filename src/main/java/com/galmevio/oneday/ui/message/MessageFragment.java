/*
 * Shows the current user's notifications in a pull-to-load list backed by the local database.
 * After the view is created it asks MessagePresenter for notifications newer than the newest
 * stored one. The success callback stores any not yet saved, then pages rows back out of the
 * database into the adapter ten at a time, the same path the list's load-more gesture uses. The
 * in-memory messages list is shared with the adapter, and its size is the offset of the next page.
 * initData must run in onCreateView before initViews in onViewCreated, because the list view is
 * given the adapter created there.
 */
package com.galmevio.oneday.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.util.HandlerUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.ToastUtils;
import com.galmevio.oneday.core.net.callback.RequestCallback;
import com.galmevio.oneday.core.net.presenter.MessagePresenter;
import com.galmevio.oneday.core.db.helper.MessageHelper;
import com.galmevio.oneday.core.db.model.MessageDB;
import com.galmevio.oneday.ui.Main2Activity;
import com.galmevio.oneday.ui.message.adapter.MessageAdapter;
import com.galmevio.oneday.widget.OnLoadListener;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment implements View.OnClickListener, RequestCallback, OnLoadListener {

    private PullListView listView;
    private TextView titleView;
    private MessagePresenter messageRequest;
    private MessageAdapter adapter;

    private UserModel user;
    /**
     * Created in initData on the thread that runs onCreateView and set to null in onDestroy; every
     * request callback posts its work through it.
     */
    private Handler handler;

    /**
     * Set in onAttach and used for database helper lookups and toasts, so it is null until the
     * fragment is attached.
     */
    Context context;
    ProgressView progressView;
    /**
     * Everything loaded into the list so far, in load order; the adapter is built over this same
     * list, and its size is the offset of the next database page.
     */
    private List<MessageDB> messages = new ArrayList<MessageDB>();

    private void initViews(View rootView) {
        titleView = (TextView) rootView.findViewById(R.id.top_center_view);
        rootView.findViewById(R.id.top_left_view).setOnClickListener(this);

        progressView = (ProgressView) rootView.findViewById(R.id.progress_view);

        listView = (PullListView) rootView.findViewById(R.id.message_listview);
        listView.setMode(1);
        // The adapter must already exist here, which is why initData has to run before initViews;
        // onCreateView followed by onViewCreated gives that order.
        listView.setAdapter(adapter);
        listView.setOnLoadListener(this);
    }

    /**
     * Stores each fetched message for the current user and skips ones already present, so fetching
     * overlapping ranges does not insert duplicate rows.
     */
    private void saveMessages(List<MessageDB> list) {
        for (MessageDB message : list) {
            // The user id is set before the lookup because isMessageSaved queries by notification
            // id and user id together.
            message.setUserId(user.getUserId());

            if (!isMessageSaved(message)) {
                MessageHelper.getInstance(context).insert(message);
            }
        }
    }

    private boolean isMessageSaved(MessageDB message) {
        MessageDB messageDB = MessageHelper.getInstance(context).query(message.getNotificationId(),
                message.getUserId());

        if (messageDB != null) {
            return true;
        }
        return false;
    }

    private void initData() {
        messageRequest = new MessagePresenter(this);
        adapter = new MessageAdapter(context, messages);
        handler = new Handler();
        user = UserInfoManager.getInstance().getUserInfo();
    }

    // Requests notifications newer than the latest stored one, or all of them if none is stored.
    private void requestMessages() {
        // With no logged-in user no request is sent and the list stays empty, with no hint shown.
        if (user != null) {
            List<MessageDB> list;

            // Reads a single row from offset 0; its created date is sent as the lower bound, and 0
            // is sent when the user has nothing stored yet.
            list = MessageHelper.getInstance(context).pagingQuery(0, 1, user.getUserId());
            if (list != null && list.size() > 0) {
                messageRequest.getMessage("https://api.app.example/uxbapp-alpha/v1/notifications/list", user.getUserId(),
                        user.getAccessToken(), list.get(0).getCreatedDate());
            } else {
                messageRequest.getMessage("https://api.app.example/uxbapp-alpha/v1/notifications/list", user.getUserId(),
                        user.getAccessToken(), 0L);
            }
        }
    }

    /**
     * Appends the next page of up to 10 stored messages, using the current list size as the
     * offset. For example, with 20 shown and 23 stored, the query returns 3 rows, the list is told
     * there is nothing more, and the view scrolls to position 20, the first new row.
     */
    final void loadMoreMessages() {
        if (user == null) {
            listView.onLoadComplete(false);
            return;
        }
        int start = messages != null ? messages.size() : 0;
        List<MessageDB> list = MessageHelper.getInstance(context).pagingQuery(start, 10,
                user.getUserId());
        // A full page of 10 means more rows may exist, so loading stays enabled; any shorter page
        // turns it off.
        if ((list != null) && (list.size() >= 10)) {
            listView.onLoadComplete(true);
        } else {
            listView.onLoadComplete(false);
        }

        messages.addAll(list);
        adapter.setData(messages);
        listView.setSelection(start);
        // The empty hint appears only when the very first page comes back empty, not when a later
        // page does.
        if ((start == 0) && (messages.size() == 0)) {
            ToastUtils.showShort(context, getString(R.string.no_message));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * When the stored run status is false, Main2Activity is started before the host activity
     * finishes.
     */
    public void onBackPressed() {
        if (!PreferenceStore.getRunStatus()) {
            Intent intent = new Intent(context, Main2Activity.class);
            context.startActivity(intent);
        }
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.top_left_view:
                onBackPressed();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    @Override
    public void onLoad() {
        loadMoreMessages();
    }

    @Override
    public void onRequestException(String url, int statusCode, final String message) {
        // Network callbacks are posted through handler so that the toast runs on the handler's
        // thread rather than the caller's.
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                ToastUtils.showShort(context, message);
            }
        });
    }

    @Override
    public void onRequestFailure(String url) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @Override
            public void run() {
                ToastUtils.showShort(context, getString(R.string.net_exception));
            }
        });
    }

    @Override
    public void onRequestSuccess(String url, final Object o) {
        HandlerUtils.postHandler(handler, new Runnable() {

            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // Saving first and then loading means the new rows are read back from the database
                // in its paging order rather than shown straight from the response.
                saveMessages((List<MessageDB>) o);
                loadMoreMessages();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // titleView is assigned in initViews, which runs from onViewCreated before onStart.
        titleView.setText(getString(R.string.message));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        requestMessages();
    }

    /**
     * Clearing the list resets the load offset to 0, so when the new fetch succeeds the list is
     * rebuilt from the first page.
     */
    public void refreshView() {
        messages.clear();
        requestMessages();
    }
}
