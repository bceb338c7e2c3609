/*
 * Drives a home screen whose swipeable flow holds seven pages: a category view, a search view and
 * five pull-to-refresh brand lists. Swiping to a list page turns its flow position into a list
 * index 0–4 and passes it to sync. onConnection switches on the same 0–4 values, stores the index
 * in CONNECTION_INDEX and fetches brands only when that list has no adapter yet or isRefresh is
 * set. onProcessData, onComplete and checkItem then read CONNECTION_INDEX to find the list that
 * the data or tap belongs to. Each onDisplay also starts AdvertTask, which fills a sliding top
 * panel with an advert pager and decides from stored times whether to open it.
 */
package com.prisavia.jalsalia.activity.jalsalia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.ralvevo.jalsalia.manage.notification.TrackingHelper;
import com.ralvevo.jalsalia.manage.service.BrandService;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.AsyncImageLoader;
import com.ralvevo.jalsalia.view.DialogManager;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.view.XListView;
import com.ralvevo.jalsalia.view.adapter.VipBrandSaleAdapter;
import com.ralvevo.jalsalia.view.widget.Panel;
import com.ralvevo.jalsalia.view.widget.viewflow.TViewAdapter;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CategoryBigView;
import com.prisavia.jalsalia.activity.FavourablesActivity;
import com.prisavia.jalsalia.activity.ProductDetailActivity;
import com.prisavia.jalsalia.activity.SearchView;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.prisavia.jalsalia.advert.DownService;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.taptwo.android.widget.TitleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

/**
 * Acts as the item-click and pull-to-refresh listener for all five lists, so every callback must
 * use CONNECTION_INDEX to tell which list it concerns.
 */
public class JalsaLiaActivity extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener,AbsListView.OnScrollListener {
	private CategoryBigView categoryView;
	private SearchView sView;

	private Context mContext;
	
	/**
	 * These five lists are flow pages 2 to 6, in this order.
	 */
	private XListView mBrandListView_1;
	private XListView mBrandListView_2;
	private XListView mBrandListView_3;
	private XListView mBrandListView_4;
	private XListView mBrandListView_5;
	
	/**
	 * Index 0–4 of the list most recently passed to onConnection. Results, refresh headers and
	 * item taps are all routed by it, so it must match the list on screen.
	 */
	private int CONNECTION_INDEX;//从0开始
	/**
	 * Each adapter stays null until its list's first data arrives. A null adapter is what makes
	 * onConnection fetch without a refresh.
	 */
	private VipBrandSaleAdapter listviewAdapter_1;
	private VipBrandSaleAdapter listviewAdapter_2;
	private VipBrandSaleAdapter listviewAdapter_3;
	private VipBrandSaleAdapter listviewAdapter_4;
	private VipBrandSaleAdapter listviewAdapter_5;
	
	private ViewFlow viewFlow;
	private ArrayList<View> views;
	
	/**
	 * Forces a fetch even for a list that already has an adapter. Pull-to-refresh sets it, and
	 * both onProcessData and onException clear it.
	 */
	private boolean isRefresh = false;
	
	/**
	 * All five lists are inflated from one layout, so each gets its own fixed id here to keep them
	 * apart.
	 */
	private final int id_1 = 1111111111;
	private final int id_2 = 1111111112;
	private final int id_3 = 1111111113;
	private final int id_4 = 1111111114;
	private final int id_5 = 1111111115;
	
	/**
	 * panel_layout hides the whole advert panel, topPanel is the part that opens and closes, and
	 * layout_content receives the advert pager.
	 */
	private LinearLayout panel_layout;
	private Panel topPanel;
	private LinearLayout panelContent;
	private LinearLayout layout_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vipbrandsale_list);
		mContext = this;
		
		// initView must run first, because initListener attaches to the lists that initView
		// creates.
		initView();

		initListener();
		// The help dialog shows only while this preference is empty. Storing a non-empty value
		// right after means later launches skip it.
		if (Utils.isNull(PreferencesUtils.getStringByKey(this,
				"help_home"))) {
			new DialogManager(this, R.drawable.help_home).show();
			PreferencesUtils.addConfigInfo(this,
					"help_home",
					"help_home");
		}
		// Set after initView has already requested list 0. That first request fetches anyway,
		// because adapter 1 is still null.
		isRefresh = true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Tracking failures are only printed, so they cannot break onResume.
		try {
			TrackingHelper.configureAppMeasurement(this);
			TrackingHelper.trackBrandList("特卖会ANDROID客户端");
			TrackingHelper.startActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onResume(this);
		// Refreshes the search page's data each time the screen resumes.
		if (sView != null) {
			sView.notifyDataSetChanged();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		try {
			TrackingHelper.stopActivity(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		MobclickAgent.onPause(this);
	}
	private void initView() {
		panel_layout = (LinearLayout)findViewById(R.id.panel_layout);
		// Kept hidden until AdvertTask finds at least one advert.
		panel_layout.setVisibility(View.GONE);
		topPanel = (Panel)findViewById(R.id.topPanel);
		panelContent = (LinearLayout)findViewById(R.id.panelContent);
		layout_content = (LinearLayout)findViewById(R.id.layout_content);
		
		categoryView = new CategoryBigView(this);
		sView = new SearchView(this);
		View searchView = sView.getView();
		mBrandListView_1 = (XListView) LayoutInflater.from(this).inflate(
				R.layout.xlistview, null);
		mBrandListView_1.setId(id_1);
		
		mBrandListView_2 = (XListView) LayoutInflater.from(this).inflate(
				R.layout.xlistview, null);
		mBrandListView_2.setId(id_2);
		
		mBrandListView_3 = (XListView) LayoutInflater.from(this).inflate(
				R.layout.xlistview, null);
		mBrandListView_3.setId(id_3);
		
		mBrandListView_4 = (XListView) LayoutInflater.from(this).inflate(
				R.layout.xlistview, null);
		mBrandListView_4.setId(id_4);
		
		mBrandListView_5 = (XListView) LayoutInflater.from(this).inflate(
				R.layout.xlistview, null);
		mBrandListView_5.setId(id_5);
		
		
		// Load-more is off on every list, so only pull-to-refresh and page switches trigger
		// fetches; onLoadMore does nothing.
		mBrandListView_1.setPullLoadEnable(false);
		mBrandListView_2.setPullLoadEnable(false);
		mBrandListView_3.setPullLoadEnable(false);
		mBrandListView_4.setPullLoadEnable(false);
		mBrandListView_5.setPullLoadEnable(false);
		// The order of pages fixes the position mapping: 0 is category, 1 is search and 2–6 are
		// lists 0–4, which connection relies on.
		views = new ArrayList<View>();
		views.add(categoryView.getView());
		views.add(searchView);
		views.add(mBrandListView_1);
		views.add(mBrandListView_2);
		views.add(mBrandListView_3);
		views.add(mBrandListView_4);
		views.add(mBrandListView_5);
		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		TViewAdapter adapter = new TViewAdapter(this,views);
		viewFlow.setAdapter(adapter,2);
		TitleFlowIndicator indicator = (TitleFlowIndicator) findViewById(R.id.viewflowindic);
		indicator.setTitleProvider(adapter);
		viewFlow.setFlowIndicator(indicator);
		// Positions above 1 load a brand list; the category and search pages load their own data.
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			
			@Override
			public void onSwitched(View view, int position) {
				if (position>1) {
					connection(position);
				}else if(position==0){
					categoryView.loadData();
				}else if(position==1){
					sView.loadData();
				}
				
			}
		});
		
		// Starts the first list loading behind a progress dialog, which onProcessData or
		// onException later dismisses.
		CONNECTION_INDEX = 0;
		SimpleProgressDialog.show(this);
		sync(CONNECTION_INDEX);
	}
	
	private void initListener(){
		mBrandListView_1.setOnItemClickListener(this);
		mBrandListView_1.setXListViewListener(this);
		
		mBrandListView_2.setOnItemClickListener(this);
		mBrandListView_2.setXListViewListener(this);
		
		mBrandListView_3.setOnItemClickListener(this);
		mBrandListView_3.setXListViewListener(this);
		
		mBrandListView_4.setOnItemClickListener(this);
		mBrandListView_4.setXListViewListener(this);
		
		mBrandListView_5.setOnItemClickListener(this);
		mBrandListView_5.setXListViewListener(this);
	}
	/**
	 * Turns a flow position into a list index by subtracting two, for example position 4 into
	 * index 2, the third list. Only positions 2–6 are remapped, and onSwitched calls this only for
	 * positions above 1.
	 */
	private void connection(int position){
		SimpleProgressDialog.show(this);
		if (position==2) {
			position = 0;
		}else if (position==3) {
			position = 1;
		}else if (position==4) {
			position = 2;
		}else if (position==5) {
			position = 3;
		}else if (position==6) {
			position = 4;
		}
		sync(position);
	}
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		boolean isConn = false;
			switch(action){
			case 0 :
				if (listviewAdapter_1 == null) {
					isConn = true;
				} else {
					if (isRefresh) {
						isConn = true;
					}
				}
				CONNECTION_INDEX = 0;
				break;
			case 1 :
				if (listviewAdapter_2 == null) {
					isConn = true;
				} else {
					if (isRefresh) {
						isConn = true;
					}
				}
				CONNECTION_INDEX = 1;
				break;
			case 2 :
				if (listviewAdapter_3 == null) {
					isConn = true;
				} else {
					if (isRefresh) {
						isConn = true;
					}
				}
				CONNECTION_INDEX = 2;
				break;
			case 3 :
				if (listviewAdapter_4 == null) {
					isConn = true;
				} else {
					if (isRefresh) {
						isConn = true;
					}
				}
				CONNECTION_INDEX = 3;
				break;
			case 4 :
				if (listviewAdapter_5 == null) {
					isConn = true;
				} else {
					if (isRefresh) {
						isConn = true;
					}
				}
				CONNECTION_INDEX = 4;
				break;
		}
			if (isConn) {
				// The list index doubles as the page index sent to the brand service.
				result = new BrandService().getJalsaliaSelling(CONNECTION_INDEX);
			}
			return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		// Null data means no fetch took place, so every list is left as it is.
		if (data != null) {
			ArrayList<BrandResult> result = (ArrayList<BrandResult>) data;
			switch(CONNECTION_INDEX){
			case 0 : 
				// The first result creates the adapter and wires it in. A later result (a refresh)
				// goes through addAllDataList and then scrolls back to the top.
				if (listviewAdapter_1 == null) {
					listviewAdapter_1 = new VipBrandSaleAdapter(mContext,result,R.layout.brand_list_item);
					
					mBrandListView_1.setAdapter(listviewAdapter_1);
					mBrandListView_1.setOnScrollListener(this);

				} else {
					listviewAdapter_1.addAllDataList(result);
					mBrandListView_1.setSelection(0);
				}
				break;
			case 1 : 
				if (listviewAdapter_2 == null) {
					listviewAdapter_2 = new VipBrandSaleAdapter(mContext,result,R.layout.brand_list_item);
					
					mBrandListView_2.setAdapter(listviewAdapter_2);
					mBrandListView_2.setOnScrollListener(this);

				} else {
					listviewAdapter_2.addAllDataList(result);
					mBrandListView_2.setSelection(0);
				}
				break;
			case 2 : 
				if (listviewAdapter_3 == null) {
					listviewAdapter_3 = new VipBrandSaleAdapter(mContext,result,R.layout.brand_list_item);
					
					mBrandListView_3.setAdapter(listviewAdapter_3);
					mBrandListView_3.setOnScrollListener(this);

				} else {
					listviewAdapter_3.addAllDataList(result);
					mBrandListView_3.setSelection(0);
				}
				break;
			case 3 : 
				if (listviewAdapter_4 == null) {
					listviewAdapter_4 = new VipBrandSaleAdapter(mContext,result,R.layout.brand_list_item);
					
					mBrandListView_4.setAdapter(listviewAdapter_4);
					mBrandListView_4.setOnScrollListener(this);

				} else {
					listviewAdapter_4.addAllDataList(result);
					mBrandListView_4.setSelection(0);
				}
				break;
			case 4 : 
				if (listviewAdapter_5 == null) {
					listviewAdapter_5 = new VipBrandSaleAdapter(mContext,result,R.layout.brand_list_item);
					
					mBrandListView_5.setAdapter(listviewAdapter_5);
					mBrandListView_5.setOnScrollListener(this);

				} else {
					listviewAdapter_5.addAllDataList(result);
					mBrandListView_5.setSelection(0);
				}
				break;
			}
			
		}
		// Runs for null data too, so the refresh header, the flag and the dialog are always reset.
		onComplete();
		isRefresh = false;
		SimpleProgressDialog.dismiss();
	}
	
	@Override
	public void onException(int action, Exception exception, Object... params) {
		// Resets the same UI state as success, then shows a network toast. Clearing isRefresh
		// stops a failed refresh from forcing the next page switch to fetch.
		SimpleProgressDialog.dismiss();
		onComplete();
		ToastManager.show(this, false, "您的网速不给力哦!");
		MyLog.error(getClass(), "Exception:" + exception.getMessage());
		isRefresh = false;
	}
	
	@Override
	protected void onDisplay(String className, Activity activity, Object... data) {
		setHomeTitle(true);
		setHomeMenuVisible(false);
		if (sView != null) {
			sView.notifyDataSetChanged();
		}
		
		// A new AdvertTask starts on every display.
		new AdvertTask(this).execute();
	}
	private void onComplete() {
		// Builds an HH:mm label with zero padding, for example 9:05 becomes "09:05" and 14:30
		// stays "14:30".
		Date date = new Date();
		String time = ((date.getHours() > 9 ? date.getHours() + "" : ("0" + date.getHours())) + ":")
				+ (date.getMinutes() > 9 ? date.getMinutes() + "" : ("0" + date.getMinutes()));
		// Only the header of the list at CONNECTION_INDEX is stopped and stamped.
		switch (CONNECTION_INDEX) {
		case 0:
			mBrandListView_1.stopRefresh();
			mBrandListView_1.setRefreshTime(time);
			break;
		case 1:
			mBrandListView_2.stopRefresh();
			mBrandListView_2.setRefreshTime(time);
			break;
		case 2:
			mBrandListView_3.stopRefresh();
			mBrandListView_3.setRefreshTime(time);
			break;
		case 3:
			mBrandListView_4.stopRefresh();
			mBrandListView_4.setRefreshTime(time);
			break;
		case 4:
			mBrandListView_5.stopRefresh();
			mBrandListView_5.setRefreshTime(time);
			break;

		}
	}

	@Override
	protected void onLeave(String className, Activity activity, Object... params) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open advert panel and returns setOpen's result; only a closed panel
		// lets the key through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (topPanel.isOpen()) {
				return topPanel.setOpen(false, true);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// While the panel is open, a tap only closes it and opens no brand.
		if (topPanel.isOpen()) {
			topPanel.setOpen(false, true);
		} else {
			checkItem(position);
		}
		
	}

	/**
	 * List positions run one ahead of adapter positions, so tapped position 1 reads adapter item
	 * 0. Any failure is caught and logged, so a tap then does nothing, for example with a null
	 * adapter or a non-numeric brand id.
	 */
	public void checkItem(int position) {
		try {
			BrandResult brandResult = null;
			position = position - 1;
			switch(CONNECTION_INDEX){
			case 0:
				brandResult = listviewAdapter_1.getItem(position);
				break;
			case 1:
				brandResult = listviewAdapter_2.getItem(position);
				break;
			case 2:
				brandResult = listviewAdapter_3.getItem(position);
				break;
			case 3:
				brandResult = listviewAdapter_4.getItem(position);
				break;
			case 4:
				brandResult = listviewAdapter_5.getItem(position);
				break;
			}
			// Throws on a non-numeric id; the catch below absorbs it.
			int brandID = Integer.valueOf(brandResult.getBrand_id());
			String brandName = brandResult.getBrand_name();
			Intent intent = new Intent(this, com.prisavia.jalsalia.newactivity.NewProductListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("brand_id", brandID);
			intent.putExtra("brand_name", brandName);
			
			showActivity(intent);
			
		} catch (Exception e) {
			MyLog.error(getClass(), "Exception:" + e.getMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the adapters and the image loader after the activity is destroyed.
		destory();
	}
	
	/**
	 * Each adapter is told to release itself and then nulled, so a later onConnection would treat
	 * its list as never loaded.
	 */
	public void destory(){
		if (listviewAdapter_1 != null) {
			listviewAdapter_1.onDestory();
			listviewAdapter_1 = null;
		}
		if (listviewAdapter_2 != null) {
			listviewAdapter_2.onDestory();
			listviewAdapter_2 = null;
		}
		if (listviewAdapter_3 != null) {
			listviewAdapter_3.onDestory();
			listviewAdapter_3 = null;
		}
		if (listviewAdapter_4 != null) {
			listviewAdapter_4.onDestory();
			listviewAdapter_4 = null;
		}
		if (listviewAdapter_5 != null) {
			listviewAdapter_5.onDestory();
			listviewAdapter_5 = null;
		}
		if (asyncImageLoader != null) {
			asyncImageLoader.destory();
		}
		if(!Utils.isNull(views)){
			views.clear();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onRefresh() {
		// Refreshes the list at CONNECTION_INDEX, the last one requested. Setting isRefresh makes
		// onConnection fetch even though the adapter exists.
		isRefresh = true;
		sync(CONNECTION_INDEX);
	}
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * 广告
	 */
	@SuppressWarnings("unchecked")
	private class AdvertTask extends AsyncTask<Object, Object, Object> {
		private Context con;

		public AdvertTask(Context con) {
			this.con = con;
		}

		@Override
		protected Object doInBackground(Object... params) {

			List<AdvertiResult> adverts = AdvertManager.getInstance()
					.getAdvertList(2);
			return adverts;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (result != null) {
				// A fresh loader per run replaces the field that destory releases.
				asyncImageLoader = new AsyncImageLoader();
				List<AdvertiResult> adverts = (List<AdvertiResult>) result;
				// A null or empty list leaves the panel hidden.
				if (adverts!=null && adverts.size()>0) {
					//激活底部的layout layout_content
					layout_content.setLayoutParams(new LinearLayout.LayoutParams(BaseApplication.screenWidth, BaseApplication.screenHeight/2));
					
					LayoutInflater mInflater = (LayoutInflater) mContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					View view = mInflater.inflate(R.layout.advert_viewpager, null);
					final RadioGroup advert_radio = (RadioGroup) view.findViewById(R.id.advert_radio);
					ViewPager advert_vp = (ViewPager) view.findViewById(R.id.advert_vp);
					Button advert_close_btn = (Button) view.findViewById(R.id.advert_close_btn);
					advert_close_btn.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (topPanel.isOpen()) {
								topPanel.setOpen(false, true);
							}
							
						}
					});
					// Builds one page and one indicator radio button per advert.
					List<View> advert_views = new ArrayList<View>();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					int i = 0;
					for (AdvertiResult advert : adverts) {
						final ImageView image = new ImageView(mContext);
						image.setLayoutParams(params);
						// The advert rides on the view's tag so advertClickListener can read it
						// back.
						image.setTag(advert);
						image.setImageResource(R.drawable.advert_logo);
						image.setOnClickListener(advertClickListener);
						// The placeholder is replaced either by a bitmap returned directly here or
						// by one delivered later to the callback; a null bitmap keeps the
						// placeholder.
						Bitmap prev = asyncImageLoader.loadDrawable(JalsaLiaActivity.this, advert.getImgFullPath(), new AsyncImageLoader.ImageCallback() {
							
							@Override
							public void imageLoaded(Bitmap bitmap, String imageUrl) {
								if (!Utils.isNull(bitmap)) {
									image.setImageBitmap(bitmap);
								}
								
							}
						});
						if (!Utils.isNull(prev)) {
							image.setImageBitmap(prev);
						}
						advert_views.add(image);
						RadioButton rb = new RadioButton(mContext);
						rb.setButtonDrawable(R.drawable.btn_radio_flipper);
						// Radio ids run 0, 1, 2 and so on, matching page indices, so
						// check(position) in onPageSelected marks the matching dot.
						rb.setId(i++);
						advert_radio.addView(rb);
					}
					
					if (advert_views.size()>0) {
						// Marks the first dot to match the pager's starting page.
						advert_radio.check(0);
					}
					advert_vp.setAdapter(new MyPagerAdapter(mContext,advert_views));
					advert_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {
						}
						
						@Override
						public void onPageSelected(int position) {
							advert_radio.check(position);
						}
						
						@Override
						public void onPageScrollStateChanged(int arg0) {
						}
					});
					
					// The pager is added, and the panel shown, only when at least one advert
					// exists.
					layout_content.addView(view);
					//显示topPanel
					panel_layout.setVisibility(View.VISIBLE);
					//判断是否是第一次启动广告
					if (PreferencesUtils.getStringByKey(mContext, "ad_open_time") == null 
							|| PreferencesUtils.getStringByKey(mContext, "ad_open_time").equals("")
							|| PreferencesUtils.getStringByKey(mContext, "appStartInfoAdTime") == null
							|| PreferencesUtils.getStringByKey(mContext, "appStartInfoAdTime").equals("")) {
						Date date = new Date();
						topPanel.setOpen(true,true);
						PreferencesUtils.addConfigInfo(mContext, "ad_open_time", date.getTime() + "");
						return ;
					}
					//得到广告时间与间隔时间
					long ad_open_time = Long.valueOf(PreferencesUtils.getStringByKey(mContext, "ad_open_time"));
					int AppStartInfoAdTime = Integer.valueOf(PreferencesUtils.getStringByKey(mContext, "appStartInfoAdTime"));
					//得到上一次的时间与当前时间的 间隔
					Date ad_lastopen_date = new Date(ad_open_time);
					Date ad_currentopen_date = new Date();
					// Reopens only if now is later than the stored time and either the day or
					// month differs, or the same day has passed more hours than the interval. For
					// example, with an interval of 3, a last open at 08:xx and now at 12:xx,
					// 12−8=4>3 opens it; at 11:xx, 3 is not greater than 3, so it stays closed.
					// Years are not compared.
					if (ad_currentopen_date.getTime()>ad_lastopen_date.getTime()) {
						
						if (((ad_currentopen_date.getMonth() == ad_lastopen_date.getMonth())
								&& (ad_currentopen_date.getDate() == ad_lastopen_date.getDate())
								&& (ad_currentopen_date.getHours()-ad_lastopen_date.getHours()> AppStartInfoAdTime))
								|| (ad_currentopen_date.getDate()-ad_lastopen_date.getDate()!=0 || ad_currentopen_date.getMonth()-ad_lastopen_date.getMonth()!= 0)
								) {
							topPanel.setOpen(true,true);
							PreferencesUtils.addConfigInfo(mContext, "ad_open_time", ad_currentopen_date.getTime() + "");
							}
					}

				}
				
			}
		}
	}
	
	/**
	 * Dispatches on the advert's go-method code. Each branch swallows its own exceptions and skips
	 * an empty URL, and any unlisted code does nothing.
	 */
	private View.OnClickListener advertClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			AdvertiResult ad = (AdvertiResult) v.getTag();
			Intent intent;
			switch (ad.getGomethod()) {
			case 2:// URL
				try {
					//判断该url是否只需要登录才能访问,如果是,并且客户已登录则在url上追加用户名与token
					if (!Utils.isNull(ad.getUrl())) {
						String url = ad.getUrl();
						// Placeholders are filled only when both the login id and token are
						// present; otherwise the URL opens with the placeholders as they are.
						if (url.contains("{username}") && url.contains("{usertoken}")) {
							if (!Utils.isNull(PreferencesUtils.getWapToken(mContext)) && !Utils.isNull(PreferencesUtils.getWapLoginId(mContext))) {
								url = url.replace("{username}", PreferencesUtils.getWapLoginId(mContext));
								url = url.replace("{usertoken}", PreferencesUtils.getWapToken(mContext));
							}
						}
						MyLog.error(getClass(), "url:" + ad.getUrl());
						intent = new Intent();
						intent.setClass(mContext, WebViewActivity.class);

						intent.putExtra(WebViewActivity.URL, url);
						intent.putExtra(WebViewActivity.TITLE,"示例商城");
						intent.putExtra(WebViewActivity.BACK_GROUND,R.drawable.header_bg_jalsalia);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			case 3:// 下载
				try {
					String downUrl = ad.getUrl();
					// Downloads start only when ".apk" appears past the first character of the
					// URL.
					if (!Utils.isNull(downUrl)&&downUrl.indexOf(".apk")>0) {
						DownService.startDownService(mContext, downUrl);
					}
				} catch (Exception e) {
				}
				break;
			case 4:// 商品id
				try {
					if (!Utils.isNull(ad.getUrl())) {
						intent = new Intent(mContext, ProductDetailActivity.class);
						// The URL field carries a numeric product id; a non-numeric value fails
						// the parse and nothing opens.
						intent.putExtra("id", Integer.parseInt(ad.getUrl().trim()));
						showActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			case 5://browser
				try {
					if (!Utils.isNull(ad.getUrl()) && !Utils.isNull(ad.getUrl())) {
						//如果只有本用户能访问，则url会包含{username}与{usertoken}
						//若是这两个字段,则追加起值
						String url = ad.getUrl();
						// Unlike method 2, the placeholders here are replaced without checking
						// that the stored login values exist.
						if (url.contains("{username}") && url.contains("{usertoken}")) {
							url = url.replace("{username}", PreferencesUtils.getWapLoginId(mContext));
							url = url.replace("{usertoken}", PreferencesUtils.getWapToken(mContext));
						}
						Uri uri = Uri.parse(url);
						intent = new Intent("android.intent.action.VIEW", uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
						
					}
				} catch (Exception e) {
				}
				break;
			case 6:// 优惠券
				try {
					if (!Utils.isNull(ad.getUrl())) {
						intent = new Intent(mContext, FavourablesActivity.class);
						// The URL field is passed through unchanged as a coupon code.
						intent.putExtra("code", ad.getUrl());
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				} catch (Exception e) {
				}
				break;
			case 7:
				try {
					if (!Utils.isNull(ad.getUrl())) {
						intent = new Intent(mContext, com.prisavia.jalsalia.newactivity.NewProductListActivity.class);
						// The URL field carries a numeric brand id, opened under a fixed brand
						// title.
						intent.putExtra("brand_id", Integer.parseInt(ad.getUrl().trim()));
						intent.putExtra("brand_name", "推荐品牌");
						showActivity(intent);
					}
				} catch (Exception e) {
				}
			// Method 7 falls through to here, and the return ends the click just as a break would.
			default:
				return;
			}
		}
	};
	
	private AsyncImageLoader asyncImageLoader;
	
	/**
	 * Pages the prebuilt advert views. Each view is its own page key, added on instantiateItem,
	 * removed on destroyItem and matched by identity. No state is saved.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<View> views;
		public MyPagerAdapter(Context con,List<View> views) {
			this.views = views;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position));
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
		
	}
}
