/*
 * Inflates the given layout once in the constructor and exposes it through getView; subclasses set
 * up their widgets by overriding initUI.
 */
package com.prisavia.jalsalia.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView {
	public LayoutInflater mInflater;
	public Context mContext;
	public View mView;

	public BaseView(int resource_id, Context c) {
		mContext = c;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = mInflater.inflate(resource_id, null);

		// Runs inside this constructor, before subclass field initializers, so an override must
		// not rely on them.
		initUI();
	}

	public View getView() {
		return this.mView;
	}

	public void setTag(Object o) {
		mView.setTag(o);
	}

	public void initUI() {

	}
}
