/*
 * Wraps the screen in one SlidingMenu. Each setContentView form ends in the three-argument one,
 * which swaps the menu's content and attaches the menu to the window only once. The menu is made
 * lazily and also in onCreate, so it exists before subclasses set their content.
 */
package com.prisavia.jalsalia.activity.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.view.slidingmenu.SlidingMenu;

/**
 * An activity whose content lies over a sliding menu: setContentView puts the screen above the
 * menu, setBehindContentView fills the menu.
 */
public abstract class BaseSlidingActivity extends BaseActivity {

	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes the menu early. The returned value is not needed here.
		getSlidingMenu();
	}

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		SlidingMenu menu = getSlidingMenu();
		menu.setContent(view);
		// Only the first call attaches the menu. Later calls just replace the content inside it.
		if (menu.getParent() == null) {
			super.setContentView(menu, params);
		}
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, null));
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
