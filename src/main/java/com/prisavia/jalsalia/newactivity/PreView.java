/*
 * Builds a pull-to-refresh list of upcoming brands that a host screen places in its layout.
 * loadData starts a background task that fetches the brand list, collects the brands' store
 * numbers, and asks a favourites service which of them the user has favourited. The task returns
 * both results in a map, or returns the connection exception it caught. On the UI thread a
 * non-empty list fills a new adapter; any other outcome posts a fail-view event whose retry click
 * calls loadData again. The doing flag allows one load at a time, and isRefresh hides the progress
 * dialog when the load came from a pull.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.newadapter.NewPreListAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.BrandDateResult;
import com.jalsalia.sdk.middleware.model.CheckFavorBrandResult;
import com.jalsalia.sdk.middleware.model.DateOfJalsaliaResult;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.middleware.service.MyFavorService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 即将上线
 */
public class PreView extends NewBaseView implements AbsListView.OnScrollListener, XListView.IXListViewListener,View.OnClickListener {
	private NewPreListAdapter adapter;
	/**
	 * Makes sure the header and footer are added only on the first successful load, so reloads do
	 * not stack duplicate copies.
	 */
	private boolean haveHeadOrFoot = false;
	private Context mContext;
	private Fragment fragment;
	private View view;
	private View load_fail;
	/**
	 * Decides which service call doInBackground makes (13 versus any other value) and is passed on
	 * to the adapter.
	 */
	private int type = -1;
	private LayoutInflater inflater;
	/**
	 * Set by onRefresh and cleared in onComplete, so a pull-triggered load shows no progress
	 * dialog.
	 */
	private boolean isRefresh = false;
	/**
	 * Set by loadData and cleared in onPostExecute, so only one load task runs at a time.
	 */
	private boolean doing = false;
	private View headView;
	private View footView;
	/**
	 * Views are inflated here, so getView returns a ready view right after construction.
	 */
	public PreView(Context mContext,Fragment fragment,int type) {
		super();
		this.mContext = mContext;
		this.fragment = fragment;
		this.type = type;
		inflater = LayoutInflater.from(mContext);
		initViews();
	}
	/**
	 * Passes a null fragment, which the adapter receives as it is.
	 */
	public PreView(Context mContext,int type) {
		this(mContext,null,type);
	}
	/**
	 * Pull-refresh is on and load-more is off, which is why onLoadMore can stay empty; both list
	 * callbacks point back to this object.
	 */
	private void initViews(){
		view = inflater.inflate(R.layout.new_pulltorefreshview_preview, null);
		headView = inflater.inflate(R.layout.new_preview_head, null);
		footView = inflater.inflate(R.layout.new_preview_foot, null);
		listView = (XListView)view.findViewById(R.id.list_refresh_view_preview);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setShowTopView(false);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		load_fail = view.findViewById(R.id.load_fail);
		load_fail.setOnClickListener(this);
	}
	
	public View getView() {
		return this.view;
	}
	public int getViewType() {
		return this.type;
	}
	/**
	 * True while no rows are shown (no adapter yet, or an empty one); the host activity uses this
	 * to decide whether to reload on resume.
	 */
	public boolean getViewAdapterStatus() {
		return adapter == null || adapter.getCount() <= 0; 
	}
	/**
	 * A call made while a load is already running is dropped, not queued.
	 */
	public void loadData() {
		if(!doing){
			doing = true;
			loadDataTask task = new loadDataTask();
			task.execute("");
		}
	}
	
	/**
	 * Jumps to the first row, then starts the list's own refresh.
	 */
	public void autoLoadData() {
		if(!Utils.isNull(listView)) {
			listView.setSelection(0);
			listView.autoRefresh();
		}
	}
	
	/**
	 * 点亮预约按钮
	 */
	public void doPendingSubscirbe() {
		if(adapter != null){
			adapter.pendingSubcribe();
		}
	}
	
	@Override
	public void backFirstOne() {
		super.backFirstOne();
		if(!Utils.isNull(listView)){
			listView.setSelection(0);
		}
	}
	
	/**
	 * The result is either a NotConnectionException, a NetworkErrorException, or a map with keys
	 * "isBrandFavor" and "result", where either value may be null.
	 */
	class loadDataTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(!isRefresh){
				SimpleProgressDialog.show(mContext);
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			BrandDateResult  result = null;
			CheckFavorBrandResult is_brand_favor_result = null;
			try {
				// Type 13 requests page 1 and records a fixed cache key; every other type sends
				// "5" and the user token, and records the view type as the key.
				if(type == 13){
					BrandService service = new BrandService(mContext);
					result = service.getJalsaliaDateBrand(1);
					if(result != null){
						CacheManager.getInstance().updateBrandDate("1111_9999");
					}
				} else {
					BrandService service = new BrandService(mContext);
					result = service.getJalsaliaDateBrand_mobile_new("5", PreferencesUtils.getUserToken());
					if(result != null){
						CacheManager.getInstance().updateBrandDate("" + getViewType());
					}
				}
				
				// Any exception in the favourites lookup is printed and swallowed, so the brand
				// list is still returned with a null favourite result.
				try {
					// 获取收藏品牌列表 
					if(result instanceof BrandDateResult){ 
						ArrayList<BrandDateResult.BrandDateItemResult> list = result.getData();
						ArrayList<String> brand_ids = new ArrayList<String>();
						for (BrandDateResult.BrandDateItemResult brandDateItemResult : list) {
							for (DateOfJalsaliaResult item : brandDateItemResult.getBrands()) {
								// Brands whose store number Utils.isNull rejects are skipped.
								if(!Utils.isNull(item.getBrand_store_sn())) {
									brand_ids.add(String.valueOf(item.getBrand_store_sn()));
								}
							}
						}
						String[]  ids = brand_ids.toArray(new String[brand_ids.size()]);
						// The user id is read and the favourites service is called only when at
						// least one store number was collected.
						if(ids != null && ids.length>0){
							String user_id =  PreferencesUtils.getStringByKey("user_id");
							MyFavorService myFavorService = new MyFavorService(mContext);
							is_brand_favor_result = myFavorService.isBrandFavor(user_id, ids);
						}
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			} catch (NotConnectionException  de) {
				return de;
			} catch (NetworkErrorException pe) {
				return pe;
			}catch (Exception e) {
				e.printStackTrace();
			}
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("isBrandFavor", is_brand_favor_result);
			map.put("result", result);
			return map;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// Dismissed on every outcome, including refreshes where onPreExecute never showed the
			// dialog.
			SimpleProgressDialog.dismiss();
			doing = false;
			if(!Utils.isNull(result)) {
				if(result instanceof NotConnectionException) {
					// The last argument tells the fail view which case applies: 1 for no
					// connection, 3 for a network error, and 2 for empty data.
					EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					},load_fail,1));
				}else if(result instanceof NetworkErrorException){
					EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadData();
						}
					},load_fail,3));
				}else { 
					HashMap<String, Object> map = (HashMap<String, Object>) result;
					ArrayList<BrandDateResult.BrandDateItemResult> list = null;
					if(((HashMap<String, Object>)result).get("result") != null){
						list = ((BrandDateResult)map.get("result")).getData();
					}
					// For example, two date items with brands add the header and footer on the
					// first pass, then replace the adapter with one built from the list and the
					// favourite result.
					if(list != null && list.size() > 0){
						if(!haveHeadOrFoot ){
							haveHeadOrFoot = true;
							listView.addHeaderView(headView);
							listView.addFooterView(footView);
						}
						adapter = new NewPreListAdapter(mContext,fragment,list,(CheckFavorBrandResult)map.get("isBrandFavor"),type);
						listView.setAdapter(adapter);
						load_fail.setVisibility(View.GONE);
					}else{
						EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadData();
							}
						},load_fail,2));
					}
				} 
			} else {
				EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				},load_fail,2));
			}
			// Runs for every outcome, so the pull animation always stops and isRefresh is reset.
			onComplete();
		}
	}

	@Override
	public void onRefresh() {
		// If a load is already running, loadData ignores this call, but isRefresh stays true until
		// that load's onComplete.
		isRefresh = true;
		loadData();
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	private void onComplete(){
		isRefresh = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date();
		// Zero-pads hours and minutes from local time, so 9:05 becomes "09:05".
		String hours = date.getHours() > 9 ? date.getHours()+"" : "0"+date.getHours();
		String minutes = date.getMinutes() > 9 ? date.getMinutes()+"" : "0"+date.getMinutes();
		listView.setRefreshTime(hours+":"+minutes);
	}

	@Override
	public void onClick(View v) {
	}
}
