/*
 * Shows the signed-in user's stored messages. It first syncs new ones from the server into the
 * local database, then pages them out of it ten at a time. onCreate builds the adapter and API and
 * wires the views, then loadMessages sends a request using the first stored message's created
 * date, or 0 when nothing is stored. onNetContent saves any returned rows not already stored and
 * then calls loadNextPage, whether the request succeeded or failed. Paging runs MessageQueryTask
 * through TaskExecutor, which hands the rows to MessageLoadHandler to append to messageList, the
 * same list instance the adapter was built with. Pull-to-load (onLoad) and refreshView re-enter
 * this same path.
 */
package com.galmevio.oneday.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galmevio.oneday.R;
import com.galmevio.oneday.base.TitleActivity;
import com.galmevio.oneday.bean.MainObserverModel;
import com.galmevio.oneday.bean.NetReturnModel;
import com.galmevio.oneday.bean.UserModel;
import com.galmevio.oneday.core.callback.NetContentCallback;
import com.galmevio.oneday.core.api.FeedbackApi;
import com.galmevio.oneday.core.db.helper.MessageHelper;
import com.galmevio.oneday.core.db.model.MessageDB;
import com.galmevio.oneday.core.dispatch.MainObservable;
import com.galmevio.oneday.manager.UserInfoManager;
import com.galmevio.oneday.ui.MainActivity;
import com.galmevio.oneday.ui.message.adapter.MessageAdapter;
import com.galmevio.oneday.util.JsonUtils;
import com.galmevio.oneday.util.PreferenceStore;
import com.galmevio.oneday.util.task.TaskExecutor;
import com.galmevio.oneday.widget.OnLoadListener;
import com.galmevio.oneday.widget.ProgressView;
import com.galmevio.oneday.widget.PullListView;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends TitleActivity implements
		View.OnClickListener, NetContentCallback, OnLoadListener {
	MessageAdapter adapter;
	List<MessageDB> messageList = new ArrayList<MessageDB>();
	PullListView pullListView;
	/**
	 * Created with the activity, so it is bound to the looper of the thread that constructs the
	 * activity. MessageQueryTask posts its results here so that MessageLoadHandler updates the
	 * views on that thread.
	 */
	Handler handler2 = new MessageLoadHandler(this);
	/**
	 * Number of rows already shown when the latest page was requested. MessageQueryTask sets it,
	 * and MessageLoadHandler uses it for the scroll position and the empty-list toast.
	 */
	int offset;
	/**
	 * Null when no one is signed in; then nothing is synced and pull-to-load ends immediately.
	 */
	UserModel user;

	private FeedbackApi messageRequest;

	/**
	 * Stamps each message with the current user's id before the duplicate check, because
	 * isMessageSaved queries by notification id and user id. Only rows the check reports as absent
	 * are inserted.
	 */
	private void saveMessages(List<MessageDB> messages) {
		for (MessageDB message : messages) {
			message.setUserId(user.getUserId());
			if (!isMessageSaved(message)) {
				MessageHelper.getInstance(this).insert(message);
			}
		}
	}

	/**
	 * Reports saved whenever the helper's query returns a non-null list for this notification id
	 * and user id.
	 */
	private boolean isMessageSaved(MessageDB message) {
		List<MessageDB> db = MessageHelper.getInstance(this).query(
				message.getNotificationId(), message.getUserId());
		if (db != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Must run before initView, which installs the adapter created here on the list view. It also
	 * reads the signed-in user that every later load depends on.
	 */
	private void initViews() {
		adapter = new MessageAdapter(this, messageList);
		messageRequest = new FeedbackApi(this);
		user = UserInfoManager.getInstance().getUserInfo();
	}

	private void initView() {
		titleView.setText(getString(R.string.message));
		leftImage.setOnClickListener(this);
		progressView = (ProgressView) findViewById(R.id.progress_view);
		pullListView = (PullListView) findViewById(R.id.message_listview);
		pullListView.setMode(1);
		pullListView.setAdapter(adapter);
		pullListView.setOnLoadListener(this);
	}

	/**
	 * Fetches one row from pagingQuery(0, 1, userId) and sends its created date as the request's
	 * date argument, or 0 when no rows are stored. The server reply arrives in onNetContent.
	 */
	private void loadMessages() {
		if (user != null) {
			List<MessageDB> list = MessageHelper.getInstance(this).pagingQuery(
					0, 1, user.getUserId());
			if (list != null && list.size() > 0) {
				Long date = list.get(0).getCreatedDate();
				messageRequest
						.getMessageList(user.getAccessToken(), user.getUserId(), date);
			} else {
				messageRequest.getMessageList(user.getAccessToken(),
						user.getUserId(), 0L);
			}
		}
	}

	private void loadNextPage() {
		TaskExecutor.executeTask(new MessageQueryTask(this));
	}

	public static void startActivity(Context activity) {
		Intent intent = new Intent(activity, MessageActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public int initContentView() {
		return R.layout.activity_message;
	}

	@Override
	public void onBackPressed() {
		// When PreferenceStore.getRunStatus() is false, MainActivity is launched first; in both
		// cases this activity then finishes.
		if (!PreferenceStore.getRunStatus()) {
			startActivity(new Intent(MessageActivity.this, MainActivity.class));
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_left_view:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initView();
		loadMessages();
	}

	@Override
	public void onLoad() {
		if (user == null) {
			pullListView.onLoadComplete(false);
			return;
		}
		loadNextPage();
	}

	@Override
	public void onNetContent(NetReturnModel model) {
		// Status -1 is a failed request; stored messages are still paged in, so the list shows
		// what the database already holds.
		if (model.status == -1) {
			progressView.hide();
			loadNextPage();
		} else {
			// Parsed rows are saved before paging, so the database query in loadNextPage can
			// include them.
			List<MessageDB> messages = JsonUtils.parseArray(model.result, MessageDB.class);
			if (messages != null && messages.size() > 0) {
				saveMessages(messages);
			}
			loadNextPage();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		refreshView();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the screen clears the unread marker and count, then notifies MainObservable so
		// the red point can be redrawn.
		PreferenceStore.setUIRedPoint("msg_red_point", false);
		PreferenceStore.setIntegerExtra("msg_count", 0);
		MainObservable.getInstance().update(MainObserverModel.RED_POINT);
	}

	/**
	 * 刷新消息列表
	 */
	public void refreshView() {
		// Clearing first makes MessageQueryTask compute offset 0, so the list is rebuilt from the
		// first page after the new sync.
		messageList.clear();
		loadMessages();
	}
}
