/*
 * Lists messages with an image, name, text, a read or unread icon and a time label. The
 * constructor copies the given messages into its own list, notifyDataChange swaps in a new set and
 * redraws, and rows are recycled through a ViewHolder tag. Read state comes from a comma-separated
 * id string in preferences, and times are shown against server time as same day, one or two days
 * earlier, or a plain date. Images load through a BitmapManager that destory releases.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.ralvevo.jalsalia.util.DateHelper;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.ralvevo.jalsalia.util.bitmap.BitmapManager;
import com.prisavia.jalsalia.R;
import com.ralvevo.jalsalia.common.BaseApplication;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InfoCenterAdapter extends BaseAdapter {

	private Context con;
	/**
	 * Never null, since the constructor creates it; a null or empty list passed in just leaves it
	 * empty.
	 */
	private List<AdvertiResult> datas;
	private BitmapManager bitManager;

	private LayoutInflater mInflater;

	public InfoCenterAdapter(Context con, List<AdvertiResult> datas,
			ListView istview) {
		this.con = con;
		this.datas = new ArrayList<AdvertiResult>();
		// 传入的数据不为空时，将其拷贝到本地
		if (datas != null && datas.size() > 0) {
			this.datas.addAll(datas);
		}

		bitManager = new BitmapManager();
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		return (datas != null ? datas.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces every shown item with the given list and redraws; the list must not be null,
	 * because ArrayList.addAll throws NullPointerException for null.
	 */
	public void notifyDataChange(List<AdvertiResult> data) {

		datas.clear();
		datas.addAll(data);

		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.info_center_item, null);
			holder = new ViewHolder();

			holder.img = (ImageView) convertView.findViewById(R.id.img_info);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			holder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);

			holder.img_read = (ImageView) convertView
					.findViewById(R.id.img_read);

			convertView.setTag(holder);
		} else {
			// Logs each reuse of a recycled row with its position.
			MyLog.debug(this.getClass(), "i am old " + position);

			holder = (ViewHolder) convertView.getTag();

		}

		final AdvertiResult adverti = (AdvertiResult) getItem(position);
		holder.txt_name.setText(adverti.getCampaignname());
		holder.txt_content.setText(adverti.getComments());

		// An item counts as read when its banner id is one of the comma-separated ids in the stored
		// "is_Read" string.
		String isRead = PreferencesUtils.getStringByKey(con, "is_Read");
		// Padding both sides with commas stops partial matches: with "12,305" stored, id 30 is
		// tested as ",30," against ",12,305," and does not match, while id 305 does.
		if (("," + isRead + ",").contains("," + adverti.getBannerid() + ",")) {
			holder.img_read.setImageResource(R.drawable.read_true);
		} else {
			holder.img_read.setImageResource(R.drawable.read_false);
		}
		// "Now" is the server's time (the device clock corrected by BaseApplication.SERVIER_TIME).
		Date now = new Date(System.currentTimeMillis() + BaseApplication.SERVIER_TIME);
		// Stays null if the activation time cannot be parsed, and the label is then left blank.
		Date time = null;
		try {
			time = new Date(DateHelper.getTimeInMillis(adverti
					.getActivate_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (time == null) {
			holder.txt_time.setText("");
		} else if (now.getYear() == time.getYear()
				&& now.getMonth() == time.getMonth()
				&& now.getDate() == time.getDate()) {
			// Hours, minutes and seconds are joined without zero padding, so 9:05:03 reads as
			// 9:5:3; the same holds for the two branches below.
			holder.txt_time.setText("今天" + " " + time.getHours() + ":"
					+ time.getMinutes() + ":" + time.getSeconds());
		} else if (now.getYear() == time.getYear()
				&& now.getMonth() == time.getMonth()
				&& now.getDate() - time.getDate() == 1) {
			// The day checks compare day of month only within the same year and month, so an item
			// from the last day of the previous month, seen on the 1st, falls through to the plain
			// date.
			holder.txt_time.setText("昨天" + " " + time.getHours() + ":"
					+ time.getMinutes() + ":" + time.getSeconds());
		} else if (now.getYear() == time.getYear()
				&& now.getMonth() == time.getMonth()
				&& now.getDate() - time.getDate() == 2) {
			holder.txt_time.setText("前天" + " " + time.getHours() + ":"
					+ time.getMinutes() + ":" + time.getSeconds());
		} else {
			// Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1; month and
			// day are not zero-padded.
			holder.txt_time.setText(time.getYear()+1900	+ "-" + (time.getMonth() + 1) + "-" + time.getDate());
		}

		// The placeholder is decoded again on every getView call, just before the row's image is
		// requested.
		bitManager.setPlaceholder(BitmapFactory.decodeResource(con
				.getResources(), R.drawable.apps_icon));
		bitManager.loadBitmap(adverti.getSfilename(), holder.img);

		return convertView;
	}

	/**
	 * Hands the release on to the bitmap manager, if one was made.
	 */
	public void destory() {
		if (bitManager != null) {
			bitManager.destory();
		}
	}

	public static class ViewHolder {

		public ImageView img_read;

		public ImageView img;

		public TextView txt_name;

		public TextView txt_content;

		public TextView txt_time;

	}

}
