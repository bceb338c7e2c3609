/*
 * Binds a list of message results to the platform's two-line row layout and reuses recycled rows.
 * The first line shows the message name. The second shows the add time as "yyyy-MM-dd HH:mm", or
 * the raw value when that time is not a number.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.MessageListResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The user's left messages: each row shows the message's title and the time it was left
 * (add_time, in seconds).
 */
public class MessagesListAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final List<MessageListResult> messages;
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public MessagesListAdapter(Context context, List<MessageListResult> messages) {
		this.inflater = LayoutInflater.from(context);
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public MessageListResult getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MessageListResult message = messages.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(message.getName());
		String time = "";
		try {
			// add_time is read as whole seconds and multiplied by 1000 for Date's milliseconds, so
			// 1700000000 becomes 1700000000000; the formatter uses the default time zone.
			time = format.format(new Date(Long.valueOf(message.getAdd_time()).longValue() * 1000L));
		} catch (NumberFormatException e) {
			// A value that does not parse as a number, such as text, is shown unchanged in place
			// of a time.
			time = String.valueOf(message.getAdd_time());
		}
		((TextView) convertView.findViewById(android.R.id.text2)).setText(time);
		return convertView;
	}
}
