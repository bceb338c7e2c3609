/*
 * Shows a screen with three image buttons, choosing a layout builder from the exact display size
 * and giving each button its own touch listener. onCreate reads the width and height, picks a
 * builder, sets the content view and only then looks the buttons up by id, so the lookups must
 * come after setContentView. Each listener receives the activity itself. The static accessors at
 * the bottom take the activity as an argument and expose its buttons, enabled flag, prefix and
 * resource loader. The back key finishes the activity.
 */
package com.brilavia.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ImageButton;

import unnamed.BaseActivity;
import unnamed.FirstButtonTouchListener;
import unnamed.Layout240x320Builder;
import unnamed.Layout320x480Builder;
import unnamed.LayoutDefaultBuilder;
import unnamed.ResourceLoader;
import unnamed.ResourcePrefixes;
import unnamed.SecondButtonTouchListener;
import unnamed.ThirdButtonTouchListener;
import unnamed.ViewIds;

/**
 *	Qmoney付款方式
 */
public class BrilaviaPayMoneyWayActivity extends BaseActivity {
	private ImageButton leftButton;
	private ImageButton centerButton;
	private ImageButton rightButton;
	/**
	 * Starts true and changes only through setEnabledFlag, so any listener that reads and writes
	 * it through the static pair shares one value.
	 */
	private boolean enabledFlag = true;

	private ResourceLoader resourceLoader;
	
	public float touchStartX = 0;
	public float touchStartY = 0;
	public float touchThreshold = 50;
	private int screenWidth = 0;// 屏幕宽度
	private int screenHeight = 0;// 屏幕高度
	
	/**
	 * Gets a prefix only on a 240x320 or 320x480 display and stays empty on every other size.
	 */
	private String languagePrefix = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		resourceLoader = new ResourceLoader();
		// Matching is exact. For example, 320x480 picks the medium builder, and 480x854 takes the
		// third branch, which builds the same default layout as the final else. Any other size,
		// such as 720x1280, also gets the default layout, with an empty prefix.
		if (screenWidth == 240 && screenHeight == 320) {
			languagePrefix = ResourcePrefixes.smallScreen;
			Layout240x320Builder layoutBuilder = new Layout240x320Builder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		} else if (screenWidth == 320 && screenHeight == 480) {
			languagePrefix = ResourcePrefixes.mediumScreen;
			Layout320x480Builder layoutBuilder = new Layout320x480Builder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		} else if (screenWidth == 480 && screenHeight >= 800) {
			LayoutDefaultBuilder layoutBuilder = new LayoutDefaultBuilder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		} else {
			LayoutDefaultBuilder layoutBuilder = new LayoutDefaultBuilder();
			setContentView(layoutBuilder.build(this, resourceLoader));
		}
		// The left and right ids come from LayoutDefaultBuilder's constants whichever builder ran.
		// If a layout lacks such an id, findViewById returns null and the next setOnTouchListener
		// throws.
		centerButton = (ImageButton) findViewById(ViewIds.backButtonId);
		centerButton.setOnTouchListener(new FirstButtonTouchListener(this));
		leftButton = (ImageButton) findViewById(LayoutDefaultBuilder.leftButtonId);
		leftButton.setOnTouchListener(new SecondButtonTouchListener(this));
		rightButton = (ImageButton) findViewById(LayoutDefaultBuilder.rightButtonId);
		rightButton.setOnTouchListener(new ThirdButtonTouchListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// After finishing, the event still reaches the superclass, and its result is returned.
		case KeyEvent.KEYCODE_BACK:
			// 释放内存，并退出程序。
			System.gc();
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		System.gc();
	}

	@Override
	public void runTask(Object data, int type) {
	}

	@Override
	public void handleMessage(Message msg) {
	}

	public static boolean isEnabledFlag(BrilaviaPayMoneyWayActivity tag) {
		return tag.enabledFlag;
	}

	/**
	 * Returns the value just stored, so a caller can set and test the flag in one expression.
	 */
	public static boolean setEnabledFlag(BrilaviaPayMoneyWayActivity tag, boolean enabledFlag) {
		return tag.enabledFlag = enabledFlag;
	}

	public static ImageButton getLeftButton(BrilaviaPayMoneyWayActivity tag) {
		return tag.leftButton;
	}

	public static ImageButton getCenterButton(BrilaviaPayMoneyWayActivity tag) {
		return tag.centerButton;
	}

	public static ImageButton getRightButton(BrilaviaPayMoneyWayActivity tag) {
		return tag.rightButton;
	}

	public static String getLanguagePrefix(BrilaviaPayMoneyWayActivity tag) {
		return tag.languagePrefix;
	}

	public static ResourceLoader getResourceLoader(BrilaviaPayMoneyWayActivity tag) {
		return tag.resourceLoader;
	}
}
