/*
 * Shows four tabs labelled with the next four days and a grid of results. Tapping a tab starts a
 * PopupDismissListener task with that tab's code, and tapping a grid item opens a dialog that asks
 * whether to subscribe to that brand's date or cancel it. The five result lists are created in
 * onStart and emptied in onStop. Only firstResults is indexed by the item handler, and each tab
 * click clears it, so grid taps work only while firstResults matches the grid. A menu button opens
 * a drop-down list, and onResume reports the page to tracking and then starts the initial load
 * with taskCode.
 */
package com.prisavia.jalsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.AppInitializer2;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.ralvevo.jalsalia.util.PreferenceUtils;
import com.ralvevo.jalsalia.util.TimeUtils;
import com.ralvevo.jalsalia.view.adapter.DateOfJalsaliaAdapter;
import com.ralvevo.jalsalia.view.adapter.MenuAdapter;
import com.mobclick.android.MobclickAgent;
import com.prisavia.jalsalia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DateOfJalsalia extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;
	private TextView fourthTab;

	/**
	 * These codes are passed to execute: taskCode for the load that starts on every resume, and 11
	 * to 14 for the first to fourth tab.
	 */
	private final int taskCode = 123456;
	private final int firstTabCode = 11;
	private final int secondTabCode = 12;
	private final int thirdTabCode = 13;
	private final int fourthTabCode = 14;
	private final int firstExtraCode = 123;
	private final int secondExtraCode = 456;
	GridView gridView;
	private LayoutInflater titleInflater;
	PopupWindow popupWindow;
	Dialog dialog;
	private LayoutInflater inflater;
	private LinearLayout dialogLayout;
	/**
	 * getDaysLater must return epoch milliseconds, because its result goes straight into new
	 * Date(long).
	 */
	TimeUtils dateHelper = new TimeUtils();
	DateOfJalsaliaAdapter adapter;
	/**
	 * All five lists are null until onStart runs, so no handler that touches them may fire before
	 * then.
	 */
	ArrayList<DateOfJalsaliaResult> firstResults;
	ArrayList<DateOfJalsaliaResult> secondResults;
	ArrayList<DateOfJalsaliaResult> thirdResults;
	ArrayList<DateOfJalsaliaResult> fourthResults;
	ArrayList<DateOfJalsaliaResult> fifthResults;
	BrandService service;
	private RelativeLayout anchorLayout;
	private ImageButton menuButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.brandlistofvipshop);
		// initViews must run before bindListeners, because bindListeners dereferences the views
		// that initViews looks up.
		initViews();
		bindListeners();
	}

	// initialize layouts
	private void initViews() {
		firstTab = (TextView) findViewById(R.id.first);
		secondTab = (TextView) findViewById(R.id.second);
		thirdTab = (TextView) findViewById(R.id.third);
		fourthTab = (TextView) findViewById(R.id.fourth);
		gridView = (GridView) findViewById(R.id.gridView);
		// The pattern gives a short weekday name, a space, a line break, then two-digit month and
		// day, so each tab shows the weekday above the date. It uses the device's default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("E \nMM/dd");

		// The tabs cover one to four days ahead; today gets no tab.
		firstTab.setText(sdf.format(new Date(dateHelper.getDaysLater(1))));
		secondTab.setText(sdf.format(new Date(dateHelper.getDaysLater(2))));
		thirdTab.setText(sdf.format(new Date(dateHelper.getDaysLater(3))));
		fourthTab.setText(sdf.format(new Date(dateHelper.getDaysLater(4))));
		anchorLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
		menuButton = (ImageButton) findViewById(R.id.imageButton);
	}

	// bind listeners to components
	private void bindListeners() {
		firstTab.setOnClickListener(this);
		secondTab.setOnClickListener(this);
		thirdTab.setOnClickListener(this);
		fourthTab.setOnClickListener(this);
		menuButton.setOnClickListener(this);
		gridView.setOnItemClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The lists are rebuilt on every start, while onStop only empties them, so between stop
		// and the next start they exist but hold nothing.
		firstResults = new ArrayList<DateOfJalsaliaResult>();
		secondResults = new ArrayList<DateOfJalsaliaResult>();
		thirdResults = new ArrayList<DateOfJalsaliaResult>();
		fourthResults = new ArrayList<DateOfJalsaliaResult>();
		fifthResults = new ArrayList<DateOfJalsaliaResult>();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Tracking failures are caught and printed so they cannot prevent the load started below.
		try {
			MobclickAgent.onResume(this);
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackOtherPage(getClass().getName(), "特卖会ANDROID客户端",
					getClass().getName());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The load runs on every resume, including a return from another screen, not only on first
		// display.
		new PopupDismissListener(this).execute(taskCode);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
			TrackingHelper.stopActivity(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// After this runs, a grid tap hits the size guard in onItemClick and does nothing until
		// new data is added.
		firstResults.clear();
		secondResults.clear();
		thirdResults.clear();
		fourthResults.clear();
		fifthResults.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adapter is package-visible and no method of this class assigns it, so it may still be
		// null here.
		if (adapter != null)
			adapter.destory();
		System.gc();
	}

	/**
	 * Resets all four tabs to dark grey and then paints the given one black, so exactly one tab
	 * looks selected. tabId must be one of the four tab ids in this layout, or findViewById
	 * returns null.
	 */
	private void highlightTab(int tabId) {
		this.firstTab.setBackgroundResource(android.R.color.darker_gray);
		this.secondTab.setBackgroundResource(android.R.color.darker_gray);
		this.thirdTab.setBackgroundResource(android.R.color.darker_gray);
		this.fourthTab.setBackgroundResource(android.R.color.darker_gray);
		this.findViewById(tabId).setBackgroundResource(android.R.color.black);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.imageButton:
			showTitlePopup();
		break;
		// Each tab click highlights its tab, empties firstResults so stale items can't be tapped,
		// and then starts a task with that tab's code.
		case R.id.first:
			highlightTab(R.id.first);
			this.firstResults.clear();
			new PopupDismissListener(this).execute(firstTabCode);
			break;
		case R.id.second:
			highlightTab(R.id.second);
			this.firstResults.clear();
			new PopupDismissListener(this).execute(secondTabCode);
			break;
		case R.id.third:
			highlightTab(R.id.third);
			this.firstResults.clear();
			new PopupDismissListener(this).execute(thirdTabCode);
			break;
		case R.id.fourth:
			highlightTab(R.id.fourth);
			this.firstResults.clear();
			new PopupDismissListener(this).execute(fourthTabCode);
			break;
		}
	}
	/**
	 * 显示弹出框
	 */
	private void showTitlePopup() {
		titleInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = titleInflater.inflate(R.layout.title_top, null);
		
		// The popup is half the screen wide and a quarter high: a 720×1280 screen gives 360 by
		// 320. The Double round trip yields the same whole number as the division.
		popupWindow = new PopupWindow(view,BaseApplication.screenWidth / 2,
				Double.valueOf(String.valueOf(BaseApplication.screenHeight / 4))
						.intValue(),
				true);
		popupWindow.setAnimationStyle(R.style.dialog);
		// An empty background drawable is needed on older platform versions for
		// setOutsideTouchable to dismiss the popup on an outside touch.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		ListView listView = (ListView) view
				.findViewById(R.id.classify_listview);
		listView.setFocusable(true);
		listView.setItemsCanFocus(true);
		MenuAdapter menuAdapter = new MenuAdapter(
				DateOfJalsalia.this);
		listView.setAdapter(menuAdapter);
		menuAdapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new JalsaliaMenuClickListener(this));
		// The offset from the anchor's lower-left corner is half the screen width across, and the
		// anchor's height plus AppInitializer2.topMargin down.
		popupWindow.showAsDropDown(anchorLayout, BaseApplication.screenWidth/2,
				anchorLayout.getHeight()+AppInitializer2.topMargin);
		popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, 0);
		popupWindow.update();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores taps on positions that firstResults no longer holds, for example after a tab
		// click or onStop emptied it.
		if (position >= this.firstResults.size())
			return;
		final DateOfJalsaliaResult result = this.firstResults.get(position);
		if (result != null) {

			inflater = LayoutInflater.from(this);
			dialogLayout = (LinearLayout) inflater.inflate(
					R.layout.submit_dialog, null);

			dialog = new Dialog(this, R.style.dialog);
			dialog.getWindow().setContentView(dialogLayout);
			dialog.show();
			TextView textView = (TextView) dialog.findViewById(R.id.textView);
			Button okBtn = (Button) dialog.findViewById(R.id.ok);
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);

			// The brand id is looked up in preferences as a string (id 42 checks for "42"). If it
			// is present, the prompt offers to cancel that brand's date; otherwise it offers to
			// subscribe.
			if (PreferenceUtils.contains(this, firstResults.get(position).getBrand_id() + "")) {
				textView.setText("取消“  " + result.getBrand_name() + " ”的品牌约会吗？");
			} else {
				textView.setText("订阅“  " + result.getBrand_name() + " ”的品牌约会吗？");
			}
			// The confirm handler gets the tapped view and position so it acts on the same entry;
			// the cancel handler gets only the activity.
			okBtn.setOnClickListener(new JalsaliaConfirmClickListener(this,view,position));
			cancelBtn.setOnClickListener(new JalsaliaCancelClickListener(this));
			
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
			
			// Back finishes the activity, and the event is still passed on to the superclass
			// afterwards.
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;
				
		}
		return super.onKeyDown(keyCode, event);
	}
}
