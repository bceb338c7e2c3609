/*
 * Opens MessageDetailActivity for the tapped message in either list, passing the row's item as the
 * "message" extra through the screen's showActivity.
 */
package com.prisavia.jalsalia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * A message of either list of the messages screen: opens the message and its replies.
 */
public class MessageItemClickListener implements AdapterView.OnItemClickListener {

	private final MessageNewActivity activity;

	public MessageItemClickListener(MessageNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object message = parent.getItemAtPosition(position);
		// The extra is put as a Serializable, so a row whose item is null or not Serializable
		// opens nothing.
		if (message instanceof Serializable) {
			Intent intent = new Intent(activity, MessageDetailActivity.class);
			intent.putExtra("message", (Serializable) message);
			activity.showActivity(intent);
		}
	}
}
