/*
 * Shows a paged list of purchase items in either a large-row or a compact-row XListView, and lets
 * the user filter the items by a category picked from a popup list. Requests go out through sync
 * with the GET_PURCHASE_DATA or GET_PURCHASE_CATEGORY action. onConnection fetches from
 * PurchaseService for that action, and onProcessData applies the result to the lists or the popup.
 * The page, isMore, isLoading and canClick flags are shared across these methods. Pull-to-refresh
 * goes back to page 1, while load-more appends the next pageSize items to the single
 * purchaseResults list that backs both adapters. After each item load, when a user token is
 * stored, a background task reads the cart and passes its count to startCartService.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.model.CategoryResult;
import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.manage.service.PurchaseService;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.XListView.IXListViewListener;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseBigAdapter;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseSmallAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PuchaseHomeActivity extends BaseActivity implements
		IXListViewListener, OnClickListener {

	/**
	 * Action codes passed to sync and switched on in onConnection, onProcessData and onException.
	 */
	public final int GET_PURCHASE_DATA = 3563565;
	public final int GET_PURCHASE_CATEGORY = 9087609;
	private XListView big_listView, small_listView;
	private ImageView img_divider, img_watch_style;
	private RelativeLayout layout_top, layout_cate;
	private View classify_popunwindwow;
	private PopupWindow mPopupWindow;
	private List<PurchaseResult> purchaseResults;
	private List<CategoryResult> categoryResults;
	/**
	 * Toggled by img_watch_style; setListView and onComplete read it to pick which list is visible
	 * and which one stops its animations.
	 */
	private boolean isBig; // isBig:大单品 false:小单品
	private ListView categoryListView;
	private Context context;
	private TextView noData, txt_cate_name;
	/**
	 * page starts at 1 and is advanced by onLoadMore; cat_id 0 is the value set for the 全部 entry
	 * of the category popup.
	 */
	private int page, pageSize = 10, cat_id = 0;
	/**
	 * isMore marks the pending item load as an append rather than a replace; isLoading stops a
	 * second refresh, load-more or category fetch from starting while one is pending.
	 */
	private boolean isMore, isLoading;
	private PurchaseBigAdapter purchaseBigAdapter;
	private PurchaseSmallAdapter purchaseSmallAdapter;
	private String usertoken;
	private Button txt_category;
	/**
	 * Cleared when onConnection starts a request and set again in onProcessData and onException;
	 * while it is false, onConnection returns null for either action.
	 */
	private boolean canClick = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pucharse_home);
		// Starts in large-row mode on page 1 with no request pending; initView must run before
		// setListView because it is what looks up the list views.
		isBig = true;
		context = this;
		isMore = false;
		isLoading = false;
		page = 1;
		initView();
		setListView(isBig);
		// The token is read only when logged in; a null or empty token makes onProcessData skip
		// the cart check.
		if (PreferencesUtils.isLogin(this)) {
			usertoken = PreferencesUtils.getUserToken(this);
		}
	}

	private void initView() {
		big_listView = (XListView) findViewById(R.id.lst_purcharse_big);
		small_listView = (XListView) findViewById(R.id.lst_purcharse_small);
		big_listView.setPullLoadEnable(true);
		small_listView.setPullLoadEnable(true);
		big_listView.setXListViewListener(this);
		small_listView.setXListViewListener(this);
		big_listView.setOnItemClickListener(purchaseItemClickListener);
		small_listView.setOnItemClickListener(purchaseItemClickListener);
		noData = (TextView) findViewById(R.id.text_no_data);
		img_watch_style = (ImageView) findViewById(R.id.img_watch_style);
		img_watch_style.setOnClickListener(this);
		txt_category = (Button) findViewById(R.id.txt_category);
		txt_category.setOnClickListener(this);
		purchaseResults = new ArrayList<PurchaseResult>();
		categoryResults = new ArrayList<CategoryResult>();
		layout_top = (RelativeLayout) findViewById(R.id.layout_top);
		txt_cate_name = (TextView) findViewById(R.id.txt_cate_name);
		layout_cate = (RelativeLayout) findViewById(R.id.layout_cate);
		layout_cate.setOnClickListener(this);
		img_divider = (ImageView) findViewById(R.id.img_divider);
	}

	/**
	 * Runs the fetch for the given action and returns its result; if canClick is already false, no
	 * request is made and null is returned, which onProcessData handles like an empty result.
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
		case GET_PURCHASE_DATA:
			if (canClick) {
				canClick = false;
				result = new PurchaseService().getPurchase(page, pageSize, cat_id);
			}
			break;
		case GET_PURCHASE_CATEGORY:
			if (canClick) {
				canClick = false;
				result = new PurchaseService().getCategory();
			}
			break;
		}
		return result;
	}

	/**
	 * Dismisses the progress dialog, then either replaces or appends the item list, or fills and
	 * shows the category popup; both branches end by clearing isLoading and restoring canClick so
	 * the next request can start.
	 */
	@Override
	public void onProcessData(int action, Object data, Object... params) {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_PURCHASE_DATA:
			if (usertoken != null && !usertoken.equals("")) {
				checkBag();
			}
			if (data != null) {
				onComplete();
				if (!isMore) {
					purchaseResults.clear();
				}
				// Items are copied into the activity's own list and the returned list is then
				// emptied; both adapters wrap purchaseResults, so this one addAll feeds both
				// views.
				purchaseResults.addAll((List<PurchaseResult>) data);
				((List<PurchaseResult>) data).clear();
				// A fresh load (isMore false) sets new adapters on both lists; an append keeps the
				// existing adapters and only notifies them of the change.
				if (purchaseBigAdapter == null || !isMore) {
					purchaseBigAdapter = new PurchaseBigAdapter(this,
							(List) purchaseResults);
					big_listView.setAdapter(purchaseBigAdapter);
				} else {
					purchaseBigAdapter.notifyDataSetChanged();
				}
				if (purchaseSmallAdapter == null || !isMore) {
					purchaseSmallAdapter = new PurchaseSmallAdapter(this,
							(List) purchaseResults);
					small_listView.setAdapter(purchaseSmallAdapter);
				} else {
					purchaseSmallAdapter.notifyDataSetChanged();
				}
				setListView(isBig);
				noData.setVisibility(View.GONE);
			} else {
				MyLog.debug(getClass(), "i am in no result");
				// A null page during load-more means the end was reached, so pull-to-load is
				// turned off on both lists until onRefresh enables it again; a null first page
				// hides both lists and shows the empty-data text.
				if (isMore) {
					onComplete();
					Toast.makeText(this, "已到达尾页", 2000).show();
					small_listView.setPullLoadEnable(false);
					big_listView.setPullLoadEnable(false);
				} else {
					big_listView.setVisibility(View.GONE);
					small_listView.setVisibility(View.GONE);
					noData.setVisibility(View.VISIBLE);
				}
			}
			break;
		case GET_PURCHASE_CATEGORY:

			if (data != null) {
				categoryResults.clear();
				categoryResults.addAll((List<CategoryResult>) data);
				((List<CategoryResult>) data).clear();
				// The rows come from getData, whose last row is the 全部 entry, so the popup holds
				// one more row than categoryResults.
				categoryListView.setAdapter(new SimpleAdapter(context,
						getData(), R.layout.purchase_category_item,
						new String[] { "name" },
						new int[] { R.id.txt_category_name }));
				mPopupWindow.showAtLocation(img_divider, Gravity.BOTTOM
						| Gravity.LEFT, 0, 0);
			} else {
				Toast.makeText(this, "对不起，现在还没有分类数据！", 2000).show();
			}
			break;
		}
		isLoading = false;
		canClick = true;
	}

	/**
	 * Builds one SimpleAdapter row keyed by "name" for each category, in order, plus a final 全部
	 * row; with three categories there are four rows and position 3 is 全部.
	 */
	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (CategoryResult categoryResult : categoryResults) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", categoryResult.getCat_name());
			list.add(map);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "全部");
		list.add(map);
		return list;
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
		SimpleProgressDialog.dismiss();
		canClick = true;
		isLoading = false;
		// A failed load-more undoes the page++ from onLoadMore so that the next attempt asks for
		// the same page again; page is never taken below 1.
		if (action == GET_PURCHASE_DATA && isMore && page > 1) {
			page--;
		}
		onComplete();
		Toast.makeText(this, e.getMessage(), 2000).show();
	}

	@Override
	protected void onDisplay(String caller, Activity from, Object... params) {
		setHomeTitle(true);
		// Items are requested only when none are loaded yet, so coming back to this screen with
		// items already loaded keeps them.
		if (purchaseResults == null || purchaseResults.size() < 1) {
			SimpleProgressDialog.show(this);
			sync(GET_PURCHASE_DATA);
		}
	}

	@Override
	protected void onLeave(String caller, Activity to, Object... params) {
	}

	/**
	 * Shows exactly one of the two lists and sets the toggle icon to the drawable for that mode.
	 */
	private void setListView(boolean isBig) {
		if (isBig) {
			small_listView.setVisibility(View.GONE);
			big_listView.setVisibility(View.VISIBLE);
			img_watch_style.setImageResource(R.drawable.purchase_list);
		} else {
			small_listView.setVisibility(View.VISIBLE);
			big_listView.setVisibility(View.GONE);
			img_watch_style.setImageResource(R.drawable.purchase_big);
		}
	}

	@Override
	public void onRefresh() {
		// Ignored while a request is pending. Otherwise it resets to the first page and re-enables
		// load-more; cached categories are cleared only when cat_id is 0, so the next popup open
		// fetches them again.
		if (!isLoading) {
			page = 1;
			isMore = false;
			if (cat_id == 0) {
				categoryResults.clear();
			}
			small_listView.setPullLoadEnable(true);
			big_listView.setPullLoadEnable(true);
			sync(GET_PURCHASE_DATA);
			isLoading = true;
		}
	}

	@Override
	public void onLoadMore() {
		// Loading more goes on only while the loaded count is a multiple of 10; for example, 20
		// items asks for page 3, while 23 items means the last page came back short and loading
		// stops.
		if (purchaseResults.size() % 10 == 0) {
			if (!isLoading) {
				isMore = true;
				page++;
				SimpleProgressDialog.show(this);
				sync(GET_PURCHASE_DATA);
				isLoading = true;
			}
		} else {
			onComplete();
			small_listView.setPullLoadEnable(false);
			big_listView.setPullLoadEnable(false);
			Toast.makeText(this, "已到达尾页", 2000).show();
		}
	}

	/**
	 * Stops the refresh and load-more animations on the visible list. After a fresh load it also
	 * writes the current time as HH:mm into both lists' refresh labels, zero-padding each part, so
	 * 9:05 becomes 09:05.
	 */
	private void onComplete() {
		if (isBig) {
			big_listView.stopRefresh();
			big_listView.stopLoadMore();
			if (!isMore) {
				Date date = new Date();
				String currentTime = (date.getHours() > 9) ? date.getHours()
						+ "" : "0" + date.getHours();
				currentTime += ":"
						+ ((date.getMinutes() > 9) ? date.getMinutes()
								: "0" + date.getMinutes());
				big_listView.setRefreshTime(currentTime);
				small_listView.setRefreshTime(currentTime);
			}
		} else {
			small_listView.stopRefresh();
			small_listView.stopLoadMore();
			if (!isMore) {
				Date date = new Date();
				String currentTime = (date.getHours() > 9) ? date.getHours()
						+ "" : "0" + date.getHours();
				currentTime += ":"
						+ ((date.getMinutes() > 9) ? date.getMinutes()
								: "0" + date.getMinutes());
				big_listView.setRefreshTime(currentTime);
				small_listView.setRefreshTime(currentTime);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_watch_style:
			isBig = !isBig;
			setListView(isBig);
			break;
		case R.id.txt_category:
		case R.id.layout_cate:
			// The popup height fills the screen below the top bar, the status bar and the category
			// bar; for example, 1920 minus (150 + 60 + 100) gives 1610. The value is used only
			// when the popup is first created.
			int cateHeight = layout_cate.getHeight();
			int pHeight = BaseApplication.screenHeight
					- (layout_top.getHeight() + Configure.statusBarHeight + cateHeight);
			// The popup and its category list are built once and then reused; categoryListView
			// must exist before category data arrives, because onProcessData sets its adapter.
			if (mPopupWindow == null) {
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				classify_popunwindwow = inflater.inflate(
						R.layout.purchase_categroy_popwindow, null);
				mPopupWindow = new PopupWindow(classify_popunwindwow,
						LayoutParams.FILL_PARENT, pHeight);
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.setFocusable(true);
				mPopupWindow.setOutsideTouchable(true);
				mPopupWindow.update();
				categoryListView = (ListView) classify_popunwindwow
						.findViewById(R.id.lst_categroy);
				categoryListView
						.setOnItemClickListener(categoryItemClickListener);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			}

			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			} else {
				// Cached categories are shown at once; otherwise they are fetched, and
				// onProcessData opens the popup after it fills the list.
				if (categoryResults.size() > 0) {
					mPopupWindow.showAtLocation(img_divider, Gravity.BOTTOM
							| Gravity.LEFT, 0, 0);
				} else {
					if (!isLoading) {
						SimpleProgressDialog.show(this);
						sync(GET_PURCHASE_CATEGORY);
						isLoading = true;
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Back first closes an open category popup and consumes the key; when no popup is open, back
	 * returns false without going to the superclass, and every other key is passed to the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				bool = true;
			}
			break;
		default:
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * Reads the user's cart with usertoken off the UI thread; any exception gives a null result,
	 * which onPostExecute ignores. A non-empty cart passes the first item's add time and the count
	 * from BagService.getCartCount to startCartService.
	 */
	private class CheckBagTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected Object doInBackground(Object... params) {
			Object result = null;
			try {
				MyLog.debug(getClass(), "i am in checkbag background");
				result = new BagService().getCart(usertoken);
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			MyLog.debug(getClass(), "i am in checkbag postexcute result");
			if (result != null) {
				MyLog.debug(getClass(), "i am in checkbag postexcute result !=null");
				List<CartResult> cartResults = (List<CartResult>) result;
				if (cartResults.size() > 0) {
					MyLog.debug(getClass(), "=============================" + cartResults.size());
					startCartService(0, cartResults.get(0).getAdd_time(),
							BagService.getCartCount(cartResults));

				}
			}
		}
	}

	private void checkBag() {
		MyLog.debug(getClass(), "i am in check bag");
		new CheckBagTask().execute("");
	}

	/**
	 * Calls onDestroy on each adapter that was created; either adapter can still be null if no
	 * items were ever loaded.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!Utils.isNull(purchaseBigAdapter)) {
			purchaseBigAdapter.onDestroy();
		}
		if (!Utils.isNull(purchaseSmallAdapter)) {
			purchaseSmallAdapter.onDestroy();
		}
	}

	/**
	 * A position equal to categoryResults.size() is the trailing 全部 row and resets cat_id to 0;
	 * any other row sets cat_id from that category's id. A refresh runs only when the chosen name
	 * differs from the one shown, so picking the current category just closes the popup.
	 */
	private OnItemClickListener categoryItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mPopupWindow.dismiss();
			if (categoryResults.size() == position) {
				if (!txt_cate_name.getText().equals("全部")) {
					txt_cate_name.setText("全部");
					cat_id = 0;
					SimpleProgressDialog.show(context);
					onRefresh();
				}
			} else {
				CategoryResult category = categoryResults.get(position);
				if (!txt_cate_name.getText().equals(category.getCat_name())) {
					txt_cate_name.setText(category.getCat_name());
					cat_id = Integer.valueOf(category.getCat_id());
					SimpleProgressDialog.show(context);
					onRefresh();
				}
			}
		}
	};

	/**
	 * Clicks with id -1 are skipped. Otherwise the item at position - 1 is read from the large-row
	 * adapter, which wraps the same purchaseResults list as the compact one, and is sent to
	 * PurchaseDetailActivity as the "purchase" extra.
	 */
	private OnItemClickListener purchaseItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (id != -1) {
				Intent intent = new Intent();
				intent.setClass(context, PurchaseDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("purchase",
						(PurchaseResult) purchaseBigAdapter.getItem(position - 1));
				showActivity(intent);
			}
		}
	};
}
