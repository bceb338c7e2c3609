/*
 * Lists the user's subscribed products 100 per request starting at page 1, and lets each one be
 * removed after confirmation. Each reply's on-sale and upcoming items go into two separate lists.
 * The shown list mData is rebuilt from them, so all on-sale items come before upcoming ones. A
 * removal deletes the SKU on the server, records it locally, drops it from all three lists and
 * posts a FavorChangedEvent. finish() then reports the change to the caller and starts the product
 * list screen when no running task is based on it. List load failures go to the network error view
 * given to the base class.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.DateDataManager;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.purchasenew.BaseExceptionActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.utility.PackageUtil;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.adapter.FavorAdapter;
import com.jalsalia.sdk.middleware.newmodel.NewFavorsResult;
import com.jalsalia.sdk.middleware.service.MyFavorService;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewMyFavorActivity extends
		BaseExceptionActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, FavorAdapter.ItemDeleteListener, XListView.IXListViewListener {

	private static final int GET_FAVOR_LIST = 1;
	private static final int REMOVE_FAVOR = 2;
	private static final String TITLE = "我的订阅";

	private XListView mListView;
	private View networkerror;
	private View noDataView;
	private View refreshButton;

	private boolean loading = false;
	private boolean load_toEnd = false;
	/**
	 * One-based page index that advances only after a successful reply, so a failed load asks for
	 * the same page again.
	 */
	private int page;
	
	/**
	 * Set by any successful removal; finish() uses it to set a result and post a sticky event.
	 */
	boolean favorDataChanged = false;
	
	public static final String FROM_FAV = "from_fav";

	FavorAdapter mAdapter;
	
	List<NewFavorsResult.NewFavoirsItem> mData;
	MyFavorService favorService;
	
	/**
	 * Kept apart from mData so each rebuild keeps on-sale items ahead of upcoming ones across
	 * pages.
	 */
	private List<NewFavorsResult.NewFavoirsItem> mWillSaleData;
	private List<NewFavorsResult.NewFavoirsItem> mOnSaleData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_my_favor_layout);
		initTileView(TITLE);
		
		favorService = new MyFavorService(this);
		findViewById(R.id.go_to_home).setOnClickListener(this);
		networkerror = findViewById(R.id.networkerror);
		refreshButton = findViewById(R.id.btn_reload);
		
		page = 1;
		mListView = (XListView) findViewById(R.id.listView);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setOnItemClickListener(this);
		mListView.setXListViewListener(this);
		mListView.setFooterHintText(getString(R.string.pull_to_load_footer_hint_order));

		mData = new ArrayList<NewFavorsResult.NewFavoirsItem>();
		mWillSaleData = new ArrayList<NewFavorsResult.NewFavoirsItem>();
		mOnSaleData = new ArrayList<NewFavorsResult.NewFavoirsItem>();
		
		mAdapter = new FavorAdapter(this, mData);
		mAdapter.setRemoveFavorListener(this);
		mListView.setAdapter(mAdapter);

		noDataView = findViewById(R.id.no_date_view);
		mListView.setEmptyView(noDataView);
		// The placeholder is attached as the list's empty view and then hidden, so it does not
		// show before the first reply.
		mListView.getEmptyView().setVisibility(View.GONE);
		
		SimpleProgressDialog.show(this);
		async(GET_FAVOR_LIST);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		CpPage.enter("page_weipintuan_collect");
	}
	
	public void initTileView(String title) {
		TextView titleTextView = (TextView) findViewById(R.id.title_view);
		if (titleTextView != null) {
			titleTextView.setText(title);
		}

		View btnRightView = findViewById(R.id.right_view);
		btnRightView.setVisibility(View.GONE);

		ImageView closeButton = (ImageView) findViewById(R.id.left_button);
		closeButton.setVisibility(View.VISIBLE);
		closeButton.setOnClickListener(this);
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		RestResult result = null;
		switch (action) {
		case GET_FAVOR_LIST:
			String user_token = "";
			// Set in the background step; cleared by the list result and by onException.
			loading = true;
			user_token = PreferencesUtils.getUserToken();
			// The page size of 100 matches the count < 100 end test in onProcessData.
			result = favorService.getNewFavorProducts(user_token, page, 100);
			break;
		case REMOVE_FAVOR:
			NewFavorsResult.NewFavoirsItem item = (NewFavorsResult.NewFavoirsItem) params[0];
			long sku = item.getSize_id();
			result = favorService.newRemoveFavorSkus(
					PreferencesUtils.getUserToken(), sku + "");
			// The local unsubscribe record is written only when the server reports code 1.
			if(validDeleteResult(result)){
				DateDataManager.dis_subscribe(this,sku, System.currentTimeMillis());
			}
			break;
		default:
			break;
		}
		
		return result;
	}
	
	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		SimpleProgressDialog.dismiss();
		switch (action) {
		case GET_FAVOR_LIST:
			SimpleProgressDialog.dismiss();
			loading = false;
			mListView.stopLoadMore();
			if(data != null){
				hideLoadFail();
				RestResult restResult = (RestResult) data;
				if (1 == restResult.code) {
					NewFavorsResult result = (NewFavorsResult) restResult.data;
					int count = 0;
					
					// Both groups add to count, so 60 on sale plus 30 upcoming gives 90 < 100 and
					// ends paging; exactly 100 keeps loading on.
					if(result.getOn_sale() != null && result.getOn_sale().size() != 0){
						count = result.getOn_sale().size();
						mOnSaleData.addAll(result.getOn_sale());
					}
					
					if(result.getFuture() != null && result.getFuture().size() != 0){
						count += result.getFuture().size();
						mWillSaleData.addAll(result.getFuture());
					}
					
					if(count < 100){
						load_toEnd = true;
					}
					
					page++;
					// mData is rebuilt from the two lists on each page rather than appended to,
					// which keeps the on-sale-first order.
					mData.clear();
					mData.addAll(mOnSaleData);
					mData.addAll(mWillSaleData);
					mAdapter.notifyDataSetChanged();
					if (load_toEnd) {
						mListView.setPullLoadEnable(false);
					}
				}else{
					ToastUtils.show(this, restResult.msg);
				}
			}
			break;
		case REMOVE_FAVOR:
			SimpleProgressDialog.dismiss();
			if(data != null){
				NewFavorsResult.NewFavoirsItem param = (NewFavorsResult.NewFavoirsItem) params[0];
				RestResult<Integer> result = (RestResult<Integer>) data;
				if (result.code == 1) {
					favorDataChanged = true;
					// params[0] is the same item object taken from mData when the delete was
					// confirmed, so the remove calls find it in each list.
					mData.remove(params[0]);
					// keep the source lists in sync so the item does not return on the next page load
					mOnSaleData.remove(params[0]);
					mWillSaleData.remove(params[0]);
					mAdapter.notifyDataSetChanged();
					Events.FavorChangedEvent event = new Events.FavorChangedEvent();
					event.productId = param.getGoods_id() + "";
					event.skuId = param.getSize_id() + "";
					event.isFavor = false;
					EventBus.getDefault().post(event);
				}else{
					ToastUtils.show(this, result.msg);
				}
			}
			break;
		default:
			break;
		}
		// The base class also receives every result after the local handling.
		super.onProcessData(action, data, params);
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		loading = false;
		SimpleProgressDialog.dismiss();
		// The network error view is used only for list failures, and only while the empty
		// placeholder is not showing.
		if (action==GET_FAVOR_LIST && !noDataView.isShown()) {
			super.onException(action, exception, params);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_to_home:
			Intent i = new Intent(this, NewVipProductsActivity.class);
			i.putExtra(FROM_FAV, true);
			startActivity(i);
			finish();
			break;
		case R.id.left_button:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(parent == null || parent.getAdapter() == null){
			return;
		}
		NewFavorsResult.NewFavoirsItem product = (NewFavorsResult.NewFavoirsItem) parent
				.getAdapter().getItem(position);
		int origin = 5;
		ProductDetailActivity.startMe(this, product.getGoods_id()+"", null, false, origin);
	}

	@Override
	public void onItemDelete(final int position) {
		// Rejects stale or out-of-range positions from the adapter before any dialog opens.
		if (mData == null || position < 0 || position >= mData.size()) {
			return;
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				DialogViewer dialogViewer = new DialogViewer(
						NewMyFavorActivity.this, "确定删除该商品吗",
						getString(R.string.button_cancel),
						getString(R.string.button_comfirm), new DialogListener() {

							@Override
							public void onDialogClick(Dialog dialog,
									boolean isLeftButonClick,
									boolean isRightButtonClick) {
								// With no network, tapping either button shows the network toast
								// and nothing is removed.
								if( !Utils.isNetworkAvailable(getActivity())){
									ToastUtils.show(getActivity(), getString(R.string.tips_networkerror));
								} else if(isRightButtonClick){
	                                CpEvent.trig("active_weipintuan_cancel_goods_like");
									// 删除收藏
									NewFavorsResult.NewFavoirsItem favor = mData
											.get(position);
									SimpleProgressDialog
											.show(NewMyFavorActivity.this);
									async(REMOVE_FAVOR, favor);
								}
							}
						});
				dialogViewer.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On this request and result pair, paging restarts at page 1. The two lists are emptied,
		// and mData is rebuilt from them when the reply arrives.
		if (requestCode == 14 && resultCode == 10) {
			page = 1;
			load_toEnd = false;
			mOnSaleData.clear();
			mWillSaleData.clear();
			mListView.setPullLoadEnable(true);
			SimpleProgressDialog.show(this);
			async(GET_FAVOR_LIST);
		}
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Ignores pulls while a list fetch is running.
		if (!loading) {
			SimpleProgressDialog.show(this);
			async(GET_FAVOR_LIST);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back dismisses any progress dialog and goes through the overridden finish(), so the
		// main-screen and result handling still run.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				SimpleProgressDialog.dismiss();
				finish();
				return true;
			default:
				break;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		boolean hasMain = false;
		PackageUtil.getAppRunningCode(this);

		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		// Every running task is scanned; hasMain is set when any task's base activity is the
		// product list screen.
		List<ActivityManager.RunningTaskInfo> runningAppProcesses = activityManager
				.getRunningTasks(Integer.MAX_VALUE);

		if(runningAppProcesses!=null)
		{
			for (ActivityManager.RunningTaskInfo runningTaskInfo : runningAppProcesses) {
				if(runningTaskInfo!=null&&runningTaskInfo.baseActivity.getClassName().equals(NewVipProductsActivity.class.getName()))
				{
					hasMain = true;
				}
			}
		}
		
		// With no such task, the product list screen is started before this screen closes.
		if(!hasMain)
		{
			startActivity(new Intent(this,NewVipProductsActivity.class));
		}
		
		// The result and the sticky change event are sent only when at least one removal
		// succeeded.
		if(favorDataChanged){
			setResult(RESULT_OK, new Intent().putExtra("favorDataChanged", true));
			EventBus.getDefault().postSticky(new Events.FavorChangedEvent());
		}
		super.finish();
		
	}
	
	/**
	 * True only for a RestResult with code 1; a null result fails the instanceof test.
	 */
	private boolean validDeleteResult(Object result){
		return result !=null && result instanceof RestResult && ((RestResult)result).code == 1;
	}

	@Override
	protected View initExceptionView() {
		return networkerror;
	}

	@Override
	protected void defaultFreshData() {
		SimpleProgressDialog.show(this);
		async(GET_FAVOR_LIST);
	}

	@Override
	protected View initRefreshBtnView() {
		return refreshButton;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
