/*
 * Base for detail panels that implements every lifecycle hook as a no-op, so subclasses override
 * only the hooks they need. Both constructors ignore their arguments, so each subclass stores what
 * it uses itself.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.view.ViewGroup;

import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailItemHolder;

public abstract class BaseDetailItemPanel implements IDetailItemHolder {

	/**
	 * All arguments are discarded.
	 */
	public BaseDetailItemPanel(Context context, ProductResultWrapper mProductResultWrapper,
			ViewGroup parent, IDetailDataStatus detaildata) {
	}

	public BaseDetailItemPanel(Context context) {
	}

	@Override
	public void onActivityStop() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onAttached() {

	}

	@Override
	public void onDetached() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityRestart() {

	}
}
