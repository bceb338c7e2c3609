/*
 * Shows a message thread in a list: position 0 holds the original message with its title, and
 * position i holds reply i - 1. Replies whose sender equals username use the left layout with the
 * title, and others use the right layout. A recycled view is reused only for the same side. Times
 * arrive as strings of epoch seconds and are shown as yyyy/MM/dd HH:mm.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.MessageDetailResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewMessageDetailAdapter extends BaseAdapter {

	private List<MessageDetailResult.Reply> datas;
	private LayoutInflater mInflater;

	private Context mContext;
	private String msgTitle;
	private MessageDetailResult.Detail detail;

	private String username;
	/**
	 * Shared between getItem and getView; it holds the side of whichever reply was read last.
	 */
	private boolean isSelf;

	public NewMessageDetailAdapter(Context con, List<MessageDetailResult.Reply> datas,
			MessageDetailResult.Detail detail, String userName, String msgTitle) {
		mContext = con;
		this.datas = datas;
		this.detail = detail;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		username = userName;
		this.msgTitle = msgTitle;
	}

	@Override
	public int getCount() {
		// One extra row for the original message at position 0.
		return datas.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (position == 0) {
			return detail;
		}
		if (datas.size() > 0) {
			// isSelf is also set here; getView sets it again for the row it draws.
			isSelf = username.equals(datas.get(position - 1).getFrom_user());
			return datas.get(position - 1);
		} else {
			return detail;
		}

	}

	@Override
	public long getItemId(int position) {
		// Ids start at 1, one above the position.
		return position + 1;
	}

	public static class ViewHolder {
		public TextView txt_addtime;
		public TextView txt_content;
		public TextView txt_title;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The header row is inflated fresh on every call and never tagged, so if it is later
		// recycled into a reply row, the null-tag check inflates a new view.
		if (position == 0) {
			convertView = mInflater.inflate(R.layout.listview_message_left, null);
			TextView txt_addtime = (TextView) convertView.findViewById(R.id.tv_msg_addtime);
			TextView txt_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
			TextView txt_content = (TextView) convertView.findViewById(R.id.tv_msg_content);

			// add_time is a string of seconds since the epoch, multiplied by 1000 for
			// milliseconds: "60" gives 60000, one minute past the epoch. Non-numeric text throws
			// NumberFormatException.
			Date date = new Date(Long.parseLong(detail.getAdd_time()) * 1000);
			date.setYear(date.getYear());

			// Formats in the device's default time zone and locale.
			SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			String nowTime = ft.format(date);
			txt_addtime.setText(nowTime);
			txt_content.setText(detail.getContent());
			txt_title.setText(msgTitle);

		} else {
			if (datas.size() > 0) {
				MessageDetailResult.Reply reply = datas.get(position - 1);
				isSelf = username.equals(reply.getFrom_user());

				Date date = new Date(Long.parseLong(reply.getAdd_time()) * 1000);
				date.setYear(date.getYear());

				SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd HH:mm");
				String nowTime = ft.format(date);

				ViewHolder holder;
				// A recycled view is reused only if it has a holder tag for the same side.
				if (convertView == null || convertView.getTag() == null
						|| (((ViewHolder) convertView.getTag()).txt_title != null) != isSelf) {
					holder = new ViewHolder();
					if (isSelf) {
						convertView = mInflater.inflate(R.layout.listview_message_left, null);
						// Only self rows set txt_title, and the reuse check reads a non-null
						// txt_title as the left side; the title is written once here, so reused
						// left rows keep it.
						holder.txt_title = (TextView) convertView.findViewById(R.id.tv_msg_title);
						holder.txt_title.setText(msgTitle);
					} else {
						convertView = mInflater.inflate(R.layout.listview_message_right, null);
					}

					holder.txt_addtime = (TextView) convertView.findViewById(R.id.tv_msg_addtime);
					holder.txt_content = (TextView) convertView.findViewById(R.id.tv_msg_content);

					convertView.setTag(holder);
				}

				holder = (ViewHolder) convertView.getTag();

				// findViewById gives null when a layout lacks the id, so each field is checked
				// before use.
				if (holder.txt_addtime != null)
					holder.txt_addtime.setText(nowTime);

				if (holder.txt_content != null)
					holder.txt_content.setText(reply.getContent());
			}
		}
		return convertView;
	}

}
