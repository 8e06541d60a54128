/*
 * Binds MessageDB rows to list items, showing each message's content and a formatted date. The
 * date is hidden when the item falls within five minutes of the item above it.
 */
package com.galmevio.oneday.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmevio.oneday.R;
import com.galmevio.oneday.util.DateUtils;
import com.galmevio.oneday.util.ViewUtils;
import com.galmevio.oneday.core.db.model.MessageDB;

import java.util.List;

/**
 * 用户消息adapter
 */
public class MessageAdapter extends BaseAdapter {

	private Context context = null;
	private List<MessageDB> messages = null;
	/**
	 * 消息时间间隔五分钟
	 */
	private long timeThreshold = 5 * 60 * 1000L;

	public MessageAdapter(Context context, List<MessageDB> messages) {
		this.context = context;
		this.messages = messages;
	}

	/**
	 * Compares only with the previous position, using the absolute difference, so list order does
	 * not matter. 10:00 then 10:03 gives 180000 ms, under the 300000 ms threshold, so the date is
	 * hidden; 10:00 then 10:06 gives 360000 ms, so it is shown. Visibility is set in every branch
	 * because recycled views may carry the other state.
	 */
	private void bindDate(TextView dateTv, MessageDB message, int position) {
		if (position > 0) {
			MessageDB previous = getItem(position - 1);
			long previousDate = previous.getCreatedDate();
			long cd = message.getCreatedDate();
			long distance = Math.abs(previousDate - cd);
			if (distance < timeThreshold) {
				ViewUtils.viewVisible(dateTv, View.GONE);
			} else {
				dateTv.setText(DateUtils.format(message.getCreatedDate(),
						"yyyy-MM-dd HH:mm"));
				ViewUtils.viewVisible(dateTv, View.VISIBLE);
			}
		} else {
			dateTv.setText(DateUtils.format(message.getCreatedDate(),
					"yyyy-MM-dd HH:mm"));
			ViewUtils.viewVisible(dateTv, View.VISIBLE);
		}
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public MessageDB getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;

		// Inflates the row and caches its two text views in a holder only for new views; recycled
		// views reuse the holder stored in their tag.
		if (convertView == null) {
			holder = new MessageViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.message_list_item, null);
			holder.dateTv = (TextView) convertView
					.findViewById(R.id.message_list_item_created_date_tv);
			holder.contentTv = (TextView) convertView
					.findViewById(R.id.message_list_item_content_tv);
			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		MessageDB message = getItem(position);
		holder.contentTv.setText(message.getContent());
		bindDate(holder.dateTv, message, position);
		return convertView;
	}

	/**
	 * Null or empty input is ignored, leaving the current list and display unchanged.
	 */
	public void setData(List<MessageDB> messages) {
		if (messages == null || messages.size() == 0) {
			return;
		}
		this.messages = messages;
		notifyDataSetChanged();
	}

}
