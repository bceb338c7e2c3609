/*
 * Builds its whole layout in code when first shown: an optional title from getTitleView, a
 * ListView that fills the space left, and a cancel button, all in a white column pinned to the
 * screen bottom at full width. setData copies items into the private list that the inner adapter
 * reads. Row drawing and clicks both go back to the abstract methods with the item at that
 * position, so a subclass never touches the list.
 */
package com.prisavia.jalsalia.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.prisavia.jalsalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog at the bottom of the screen: an optional title, a list of items and a cancel button.
 * Subclasses draw the rows and the title and handle the chosen item; setData fills the list.
 */
public abstract class BottomListDialog<T> extends Dialog {

	protected LayoutInflater inflater;
	protected Button cancel;
	protected ListView listView;
	/**
	 * Owned copy of the items: setData replaces its contents, so later changes to the caller's
	 * list don't show until setData is called again.
	 */
	private final List<T> data = new ArrayList<T>();
	private final ItemAdapter adapter = new ItemAdapter();

	public BottomListDialog(Activity context) {
		super(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView below, since window features can't be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		View title = getTitleView(root);
		if (title != null) {
			root.addView(title);
		}
		listView = new ListView(getContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BottomListDialog.this.onItemClick(parent, view, position, data.get(position));
			}
		});
		// Height 0 with weight 1 lets the list take only the space left after the title and the
		// button, so the cancel button stays on screen.
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		cancel = new Button(getContext());
		cancel.setText(R.string.button_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	/**
	 * Null clears the list. Calling this before the dialog is shown is fine, because the adapter
	 * already exists and the list view reads it in onCreate.
	 */
	public void setData(List<T> list) {
		data.clear();
		if (list != null) {
			data.addAll(list);
		}
		adapter.notifyDataSetChanged();
	}

	protected abstract void onItemClick(AdapterView<?> parent, View view, int position, T item);

	protected abstract View getView(int position, View convertView, T item, ViewGroup parent);

	/** The view above the list, or null for none. */
	protected abstract View getTitleView(ViewGroup parent);

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public T getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return BottomListDialog.this.getView(position, convertView, data.get(position), parent);
		}
	}
}
