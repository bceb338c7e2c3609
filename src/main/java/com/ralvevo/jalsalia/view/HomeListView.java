/*
 * A vertical LinearLayout that builds every adapter item at once instead of recycling views. Each
 * item is wrapped in a FrameLayout tagged with its position. Clicks on a wrapper are passed to an
 * AdapterView.OnItemClickListener.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class HomeListView extends LinearLayout implements View.OnClickListener {
	private HomeAdapter mAdapter;
	private int mSize;
	private AdapterView.OnItemClickListener mOnItemClickListener;
	
	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Views are only added here, never removed. Calling this twice appends the second adapter's
	 * items after the first adapter's items.
	 */
	public void setAdapter(HomeAdapter adapter) {
		mAdapter = adapter;
		mSize = mAdapter.getCount();
		int width = WindowManager.LayoutParams.MATCH_PARENT;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		// One params object, full width and wrap height, is shared by every wrapper.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		View itemView = null;
		for(int i = 0; i < mSize; i++) {
			// Each position gets a fresh view; no convertView is passed.
			itemView = mAdapter.getView(i, null);
			FrameLayout v = new FrameLayout(getContext());
			v.setLayoutParams(params);
			v.addView(itemView);
			v.setTag(i);
			v.setOnClickListener(this);
			addView(v);
		}
	}
	
	@Override
	public void onClick(View v) {
		if(mOnItemClickListener != null) {
			Integer id = (Integer) v.getTag();
			// The parent and view are passed as null, and the position is used for both position
			// and id. Listeners must rely only on those numbers.
			mOnItemClickListener.onItemClick(null, null, id, id);
		}
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}
	
	public interface HomeAdapter {
		int getCount();
		Object getItem(int position);
		View getView(int position, View convertView);
	}
}
