/*
 * An adapter that shows one ImageView per MenuInfo, using its imgsrc resource and hiding it when
 * ishide is set. A null list shows no cells.
 */
package com.ralvevo.jalsalia.view.menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 菜单格子: one icon per menu item; a hidden item shows nothing.
 */
public class MenuAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<MenuInfo> menulists;

	public MenuAdapter(Context context, List<MenuInfo> menulists) {
		this.mContext = context;
		this.menulists = menulists;
	}

	@Override
	public int getCount() {
		return menulists == null ? 0 : menulists.size();
	}

	@Override
	public Object getItem(int position) {
		return menulists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
		MenuInfo info = menulists.get(position);
		imageView.setImageResource(info.imgsrc);
		// INVISIBLE, not GONE, keeps the cell's space, so the other items do not shift. Both
		// states are set each time, so a recycled cell does not stay hidden.
		imageView.setVisibility(info.ishide ? View.INVISIBLE : View.VISIBLE);
		return imageView;
	}
}
