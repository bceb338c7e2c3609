/*
 * Activity that shows brands in a pinned-header list, either for a menu entry taken from the app's
 * shared menu list or for a single brand passed in the intent. onCreate reads the intent, sets up
 * the header and list, and starts an async ACTION_BRAND fetch. onConnection makes the service call
 * and returns connection exceptions as values; onProcessData turns the result into either a
 * failure event or adapter data. Picking another menu entry, pulling to refresh and tapping a
 * failure view all run the same fetch again.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseLeftSliding;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.LeftMenuButton;
import com.prisavia.jalsalia.view.NewPinnedHeaderListView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.NewBrandsListViewAdapter;
import com.prisavia.jalsalia.view.slidingmenu.SlidingMenu;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.NewAppStartInfoResult;
import com.jalsalia.sdk.middleware.model.NewBrandResult;
import com.jalsalia.sdk.middleware.service.BrandService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

public class NewBrandListActivity extends BaseLeftSliding implements View.OnClickListener, XListView.IXListViewListener,AdapterView.OnItemClickListener {
	
	private NewPinnedHeaderListView  xListView;

	/**
	 * Intent extra keys read by initData.
	 */
	public static final String BRAND_ID = "brand_id";
	public static final String BRAND_NAME = "brand_name";
	public static final String BRAND_SPECIAL = "brand_special";
	public static final String FROMWAP = "fromwap";

	/**
	 * Action code passed to async and sync and matched in onConnection and onProcessData.
	 */
	public static int ACTION_BRAND = 1;

	private TextView titleTextView; // 标题
	private NewBrandsListViewAdapter normalAdapter = null;
	private View mPinnedHeader;

	private ArrayList<BrandResult> brandResultList;
	private SlidingMenu slidingMenu;

	/**
	 * Index into the shared menus list; -1 means none was given.
	 */
	private int position = -1;
	private NewAppStartInfoResult.AppMenu appMenu;
	private String brandName = null;
	/**
	 * -1 means no brand id, in which case onConnection makes no call for a special launch and
	 * returns null.
	 */
	private int brandId = -1;
	private boolean isSpecial = false;
	private boolean fromwap = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normalgoods_list);
		initData();
		initView();
		initCommonView();
	}

	/*
	 * 取出传递过来的值
	 */
	private void initData() {
		Intent intent = getIntent();
		if (intent != null) {
			isSpecial = intent.getBooleanExtra(BRAND_SPECIAL, false);
			fromwap = intent.getBooleanExtra(FROMWAP, false);
			// Non-special launches look up the menu and title by index in the shared list; special
			// launches take the name and id straight from the extras.
			if (isSpecial == false) {
				position = intent.getIntExtra("position", -1);
				if (position != -1
						&& BaseApplication.getInstance().menus != null) {
					appMenu = BaseApplication.getInstance().menus.get(position);
					if (appMenu != null)
						brandName = appMenu.name;
				}
			} else {
				brandName = intent.getStringExtra(BRAND_NAME);
				brandId = intent.getIntExtra(BRAND_ID, -1);
			}
		}
	}
	

	@Override
	public void showMenuActivity(int position) {
		super.showMenuActivity(position);
		if (position != -1 && BaseApplication.getInstance().menus != null) {
			appMenu = BaseApplication.getInstance().menus.get(position);
			if (appMenu != null) {
				brandName = appMenu.name;
				titleTextView.setText(brandName);

				setSelectMenuData(appMenu.id);
			}

			// Old rows are cleared first so the previous menu's brands are not shown while the new
			// fetch runs.
			if(brandResultList != null){
				brandResultList.clear();
				normalAdapter.notifyDataSetChanged();
			}

			xListView.setPinnedHeaderHide();
			async(ACTION_BRAND);
			SimpleProgressDialog.show(this);
		}

	}

	private View loadFailView;

	private void initView() {

		titleTextView = (TextView) findViewById(R.id.vipheader_title);
		if (brandName != null)
			titleTextView.setText(brandName);

		// Launches flagged fromwap get a back button and a sliding menu that cannot be dragged
		// open; all others get the left menu button and full-screen swipe.
		if (fromwap) {
			have_left_menu = false;
			getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_back).setOnClickListener(this);
		} else {
			have_left_menu = true;
			getSlidingMenu().setTouchModeAbove(
					SlidingMenu.TOUCHMODE_FULLSCREEN);
			leftmenu_btn = (LeftMenuButton) findViewById(R.id.vipheader_leftmenu_btn);
			leftmenu_btn.setVisibility(View.VISIBLE);
			leftmenu_btn.setOnClickListener(this);
			leftmenu_btn.registerOrderCountEvent();
		}
		loadFailView = findViewById(R.id.load_fail);
		loadFailView.setOnClickListener(this);
		
		xListView = (NewPinnedHeaderListView) findViewById(R.id.normalgoods_list);
		// Pull-to-load starts off; onRefresh turns it on and onComplete turns it off again.
		xListView.setPullLoadEnable(false);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		
		initSlidingMenu();
		async(ACTION_BRAND);
		SimpleProgressDialog.show(this);
	}

	private void initSlidingMenu() {
		slidingMenu = getSlidingMenu();
		// The side menu is filled only when a menu entry was resolved.
		if (appMenu != null)
			setMenuData(
					BaseApplication.getInstance().menus,
					BaseApplication.getInstance().isCloseFavorite(),
					appMenu.id);
	}

	@Override
	public Object onConnection(int act, Object... param) throws Exception {
		if (act == ACTION_BRAND) {
			Object result = null;
			try {
				// Menu-based lists query by menu id and parent id; a stored area id replaces the
				// default whenever it is not null.
				if (isSpecial == false && appMenu != null) {
					String area_id = "104104";
					if (!Utils.isNull(VSDataManager
								.getAreaId(this))) {
							area_id = VSDataManager
									.getAreaId(this);
					}
					result = new BrandService(this).getNewJalsaliaSelling(
							appMenu.id + "", appMenu.parentId + "",
							PreferencesUtils.getStringByKey(this, "user_id"),
							BaseApplication.getInstance().sales_switch, area_id,
							"0");
					// A non-null result updates the cache entry keyed as id_parentId, so menu id 5
					// with parent 2 gives "5_2".
					if (result != null)
						CacheManager.getInstance().updateBrandDate(
								appMenu.id + "_" + appMenu.parentId);
				} else if (brandId != -1)
					result = new BrandService(this).getBrandSelling(brandId, PreferencesUtils.getStringByKey(this, "user_id"));

			} catch (NotConnectionException e) {
				// Connection failures are returned rather than thrown so that onProcessData can
				// pick a failure type from the object; other exceptions are printed and the method
				// returns result as assigned so far.
				return e;
			} catch (NetworkErrorException e) {
				return e;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;

		}

		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onProcessData(int act, Object jsonObj, Object... param) {
		 
		// The dialog is dismissed and the pull-refresh is stopped before branching, so every
		// outcome clears both.
		SimpleProgressDialog.dismiss();
		onComplete();
		// Failure types are 2 for an empty result, 1 for NotConnectionException and 3 for
		// NetworkErrorException. Each posts an event carrying loadFailView and a retry listener
		// that calls freshData; only the empty-result case also hides the list.
		if (Utils.isNull(jsonObj)) {
			xListView.setVisibility(View.GONE);
			EventBus.getDefault().post(
					new Events.SetFailViewEvent(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							freshData();
						}
					}, loadFailView, 2));
			return;
		} else if (jsonObj instanceof NotConnectionException) {
			EventBus.getDefault().post(
					new Events.SetFailViewEvent(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							freshData();
						}
					}, loadFailView, 1));
			return;
		} else if (jsonObj instanceof NetworkErrorException) {
			EventBus.getDefault().post(
					new Events.SetFailViewEvent(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							freshData();
						}
					}, loadFailView, 3));
			return;
		} else {
			xListView.setVisibility(View.VISIBLE);
			loadFailView.setVisibility(View.GONE);
		}

		if (act == ACTION_BRAND) {
			// Menu lists arrive as a NewBrandResult, while special brands arrive as a bare
			// ArrayList of BrandResult.
			if (isSpecial == false) {
				NewBrandResult newBrandResult = (NewBrandResult) jsonObj;
				if (newBrandResult.getData() != null){
					brandResultList = newBrandResult.getData();
					// When sales_switch is 0 and the size image switch is 1, the list is padded
					// into matching pairs before it is shown.
					if (BaseApplication.getInstance().sales_switch == 0
							&& newBrandResult.getSize_img_switch() == 1) {
						resetListDataSequeue();
					}

					if (BaseApplication.getInstance().sales_switch == 0) {
						// The pinned header is inflated once and reused on later loads.
						if (mPinnedHeader == null) {
							LayoutInflater mLayoutInflater = LayoutInflater
									.from(this);
							mPinnedHeader = mLayoutInflater.inflate(
									R.layout.new_vipbrands_group_item,
									xListView, false);
							xListView.setPinnedHeader(mPinnedHeader);
						}
					}

					// The adapter is created once and later loads swap its data list; setAdapter
					// is called again in both cases.
					if (normalAdapter == null) {
						normalAdapter = new NewBrandsListViewAdapter(this,
								brandResultList, xListView, appMenu);
					} else {
						normalAdapter.setDataList(brandResultList);
					}
					normalAdapter.setSizeImageSwitch(newBrandResult.getSize_img_switch());
					xListView.setAdapter(normalAdapter);
				}
			} else {
				brandResultList = (ArrayList<BrandResult>) jsonObj;
				if (brandResultList != null) {
					if (normalAdapter == null) {
						normalAdapter = new NewBrandsListViewAdapter(this,
								brandResultList, xListView, appMenu);
					} else {
						normalAdapter.setDataList(brandResultList);
					}
					normalAdapter.setSizeImageSwitch(0);
					xListView.setAdapter(normalAdapter);
				}
			}

		}
	}

	@Override
	public void onException(int act, Exception e, Object... param) {
		// Any exception reported here uses failure type 2, the same as an empty result.
		xListView.setVisibility(View.GONE);
		EventBus.getDefault().post(
				new Events.SetFailViewEvent(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						freshData();
					}
				}, loadFailView, 2));
		return;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Retry path used by the failure-view listeners: an async fetch plus the progress dialog.
	 */
	private void freshData() {
		async(ACTION_BRAND);
		SimpleProgressDialog.show(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.vipheader_leftmenu_btn: {
			slidingMenu.showMenu();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		xListView.setPullLoadEnable(true);
		// Pull-to-refresh calls sync rather than async and shows no dialog.
		sync(ACTION_BRAND);
	}

	@Override
	public void onLoadMore() {

	}

	private void onComplete() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		Date now = new Date();
		// Pads hour and minute with a leading zero below 10, so 9:05 becomes "09:05".
		String time = (now.getHours() > 9 ? ("" + now.getHours()) : ("0" + now
				.getHours()))
				+ ":"
				+ (now.getMinutes() > 9 ? ("" + now.getMinutes()) : ("0" + now
						.getMinutes()));
		xListView.setRefreshTime(time);
		xListView.setPullLoadEnable(false);
	}

	/**
	 * On any broadcast, asks the adapter to refresh the list's items, as long as both the adapter
	 * and the list exist.
	 */
	public class GetTimeCountDownRecever extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (normalAdapter != null && xListView != null) {
				normalAdapter.refreshListItem(xListView);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
	}

	/**
	 * Walks the list in pairs at even indices, (0,1), (2,3) and so on. When both sell mark values
	 * in a pair are non-null and differ, a placeholder flagged no-add that copies the first item's
	 * mark is inserted after that item, so the first item stands alone in its pair. For example,
	 * marks A,B,B become A,placeholder(A),B,B.
	 */
	public void resetListDataSequeue() {
		if (brandResultList != null) {
			for (int i = 0; i < brandResultList.size(); i++) {
				if (i % 2 == 0) {
					if ((i + 1) < brandResultList.size()) {
						BrandResult brand_1 = brandResultList
								.get(i);
						BrandResult brand_2 = brandResultList
								.get(i + 1);

						String header_title = brand_1.getSell_mark_value();
						String compared_header_title = brand_2
								.getSell_mark_value();
						if (compared_header_title != null
								&& header_title != null
								&& !header_title.equals(compared_header_title)) { // 产生错位
							BrandResult noAdd_2 = new BrandResult();
							noAdd_2.setNoAddMark(true);
							noAdd_2.setSell_mark_value(header_title);
							noAdd_2.setSell_mark(brand_1.getSell_mark());
							brandResultList.add(i + 1, noAdd_2);
							// Setting i to -1 restarts the scan at index 0 after the loop
							// increment, because the insertion shifts every later item. The method
							// returns once a full pass makes no insertion.
							i = -1;
						}
					}
				}
			}
		}
	}

}
