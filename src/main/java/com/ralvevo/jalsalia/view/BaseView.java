/*
 * Base for views built from a layout resource. The constructor inflates the layout and then calls
 * initUI, so subclasses bind their widgets by overriding that hook and reading mView.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseView {
	public View mView;
	public Context mContext;
	public LayoutInflater mInflater;

	/**
	 * 构造函数
	 * 
	 * @param layoutId
	 * @param context
	 */
	public BaseView(int layoutId, Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root means the layout root gets no layout params from a parent.
		// Its size comes from wherever the caller later adds mView.
		mView = mInflater.inflate(layoutId, null);
		// This runs before subclass constructor bodies and field initializers, so overrides must
		// not rely on fields those set.
		initUI();
	}

	/**
	 * 获取View
	 */
	public View getView() {
		return mView;
	}

	/**
	 * 设置Tag
	 * 
	 * @param object
	 */
	public void setTag(Object object) {
		mView.setTag(object);
	}

	/**
	 * 初始化UI
	 * 
	 * @descrip 由子类重写
	 */
	public void initUI() {
	}
}
