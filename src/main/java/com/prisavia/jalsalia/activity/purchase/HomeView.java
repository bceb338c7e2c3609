/*
 * Runs a group-purchase home screen with an advert strip, a product grid, a list of themed groups,
 * a category popup, a sort popup and pull-to-refresh paging. Each fetch is keyed by an action
 * code: onConnection calls the matching service, and onProcessData applies the result to the
 * views. A product request appends or replaces purchaseResults, then chains a themed-list request,
 * and only that second step binds or notifies both adapters and ends the refresh. Opening the
 * categories for the first time chains a category request and a count request, which fill the
 * popup. Shared fields (page, isMore, IsSort, cat_id, order_type, mSort, isHeader, mTop) carry the
 * request and refresh mode between these steps.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.model.CategoryResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.ralvevo.jalsalia.manage.service.PurchaseService;
import com.ralvevo.jalsalia.manage.service.PurchaseThematicService;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.view.OnFooterRefreshListener;
import com.ralvevo.jalsalia.view.OnHeaderRefreshListener;
import com.ralvevo.jalsalia.view.PullToRefreshView;
import com.ralvevo.jalsalia.view.SimpleProgressDialog;
import com.ralvevo.jalsalia.view.ToastManager;
import com.prisavia.jalsalia.view.MyGridView;
import com.synerel.sdk.cart.common.view.NoScrollListView;
import com.ralvevo.jalsalia.view.adapter.NewCategoryAdapter;
import com.ralvevo.jalsalia.view.adapter.purchase.CombinedPurchaseAdapter;
import com.ralvevo.jalsalia.view.adapter.purchase.PurchaseProductListAdapter;
import com.ralvevo.jalsalia.view.dialog.SortPopupWindow;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.advert.Advert;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class HomeView extends BaseView implements View.OnClickListener, OnFooterRefreshListener, OnHeaderRefreshListener{
	
	/**
	 * Action codes shared by onConnection and onProcessData; they only need to be distinct from
	 * one another.
	 */
	public final int GET_PURCHASE_DATA = 3563565;
	public final int GET_PURCHASE_CATEGORY = 9087609;
	public final int GET_PURCHASE_CATEGORY_COUNT = 9087610;
	
	//团购专题
    private final int GET_PURCHASE_THEMATIC_LIST = 9087611;

	//页数
	private int page =1;
	//每页数量
	private int pageSize =50;
	
	/**
	 * False for a first-page load, so the next product result replaces the list; true after a
	 * footer pull, so results are appended.
	 */
	private boolean isMore = false;
	/**
	 * Category filter sent with each product request; 0 matches the "全部" entry, whose cat_id is
	 * "0".
	 */
	private int cat_id = 0;

	private View header_2;

	private MyGridView mGridView;
	
	private View classify_popunwindwow;
	private PopupWindow mPopupWindow;
	
	private PurchaseProductListAdapter mProductListAdapter;
	
	/**
	 * Stops showCataDialog from sending a second category request while one is pending;
	 * onProcessData clears it after every action.
	 */
	private boolean isLoading = false;

	private ImageView img_divider;
	private TextView txt_cate_name,text_cate_count,tv_list_mode;
	
	private RelativeLayout ll_cate,rl_mode_group,rl_sort_group;
	private ImageView category_arrow_view,sort_arrow_view;
	private ScrollView mScrollView;
	
	private final int THEMATICLOCATION = 4;
	
	private TextView tv_sort;
	
	//排序
	protected int mSort = 1;
	
	//排序类型
	protected String order_type;
	
	/**
	 * Set by resetHasData after a sort change, so the next product result clears the old list;
	 * reset once it has been used.
	 */
	private boolean IsSort = false;
	
	//记录分类总数量
	protected int categorySize;

	/**
	 * isHeader picks header or footer completion when the themed list arrives; mTop decides
	 * whether the scroll view jumps back to the top.
	 */
	private boolean isHeader = true;
	private boolean isfooter = true;
	private boolean mTop = true;
	
	private CombinedPurchaseAdapter mCombinedPurchaseAdapter;
	private PullToRefreshView mPullToRefreshListView; 
	private GridView categoryListView;
	private NewCategoryAdapter categoryAdapter;
	
	private List<PurchaseResult> purchaseResults;
	private List<CategoryResult> categoryResults;
	private List<CategoryResult> categoryCountResults;
	
	private LinearLayout mAdvertLayout;
	private View v_transparent; 
	
	private View btn_ok;
	private View ll_failed;

	private NoScrollListView mListView;

	/**
	 * initView must run before addAdvert, because addAdvert adds to mAdvertLayout, which initView
	 * looks up.
	 */
	public HomeView(Context context) {
		super(context);
		initView();
		addAdvert();
	}

	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		addAdvert();
	}
	
	@Override
	public void display(String caller, Object... params) {
		super.display(caller, params);
	}
	
	/**
	 * Builds an advert view, loads it and appends it to the advert container in the layout.
	 */
	private void addAdvert()
	{
		Advert mAdvert = new Advert(mContext);
		mAdvert.load();
		View mAdvertView = mAdvert.getView();
		
		mAdvertLayout.addView(mAdvertView);
	}

	private void initView() {
		// The screen layout must be set before any findViewById call below, or the lookups find
		// nothing.
		setScreenView(R.layout.activity_puchase_product_list);
		Configure.init((Activity)mContext);
		header_2 = findViewById(R.id.header_2);
		
		mScrollView = (ScrollView)findViewById(R.id.main_scrollview);
		
		//TODO 主界面回到顶部
		mScrollView.smoothScrollTo(0, 0);

		// Returning true consumes the move, so the scroll view ignores drags reported within 300
		// raw pixels of the screen top. For example, a move at rawY 250 is swallowed, while one at
		// 350 scrolls normally.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_MOVE)
				{
					int y = (int) event.getRawY();
					
					if(y < 300)
					{
						return true;
					}
				}
				
				return false;
			}
		});
		
		mPullToRefreshListView = (PullToRefreshView)findViewById(R.id.main_pull_refresh_listview);
		mPullToRefreshListView.setOnFooterRefreshListener(this);
		mPullToRefreshListView.setOnHeaderRefreshListener(this);
		
		mGridView = (MyGridView)findViewById(R.id.gridview);
		mListView = (NoScrollListView)findViewById(R.id.listview);
		
		mGridView.setOnItemClickListener(purchaseItemClickListener);
		mListView.setOnItemClickListener(purchaseItemClickListener);
		
		mAdvertLayout = (LinearLayout)findViewById(R.id.advert_layout);
		v_transparent = findViewById(R.id.v_transparent);
		
		ll_failed = findViewById(R.id.ll_failed);
		btn_ok = ll_failed.findViewById(R.id.btn_ok);
		
		btn_ok.setOnClickListener(this);
		
		purchaseResults = new ArrayList<PurchaseResult>();
		categoryResults = new ArrayList<CategoryResult>();
		
		category_arrow_view = (ImageView) findViewById(R.id.category_arrow_view);
		
		txt_cate_name = (TextView) findViewById(R.id.tv_category);
		text_cate_count = (TextView) findViewById(R.id.tv_category_count);
		img_divider = (ImageView) findViewById(R.id.img_divider);
		ll_cate = (RelativeLayout) findViewById(R.id.rl_category_group);
		ll_cate.setOnClickListener(this);
		rl_mode_group = (RelativeLayout) findViewById(R.id.rl_mode_group);
		rl_mode_group.setOnClickListener(this);
		rl_sort_group = (RelativeLayout) findViewById(R.id.rl_sort_group);
		rl_sort_group.setVisibility(View.VISIBLE);
		rl_sort_group.setOnClickListener(this);
		sort_arrow_view = (ImageView)findViewById(R.id.sort_arrow_view);
		tv_list_mode = (TextView) findViewById(R.id.tv_list_mode);
		
		
		tv_sort = (TextView)findViewById(R.id.tv_sort);
	}
	
    /**
     * One listener serves both lists and branches on the clicked parent; rows reporting id -1 are
     * ignored.
     */
    private AdapterView.OnItemClickListener purchaseItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(id != -1){
				
				if(parent == mGridView)
				{
					// Opens the detail screen with the chosen PurchaseResult as the "purchase"
					// extra and logs "productId_position", e.g. "812_3" for the fourth cell.
					PurchaseResult object = (PurchaseResult) mProductListAdapter.getItem(position);
			    	Intent intent = new Intent();
			    	intent.setClass(mContext,NewPurchaseDetailActivity.class);
			    	intent.putExtra("purchase",object);
			    	getBaseActivity().showActivity(intent);
			    	
			    	CpEvent.trig("active_tuan_list_product", object.product_id+"_"+position);
				}else if(parent == mListView)
				{
					CpEvent.trig("active_tuan_theme", position);
					
					// Opens the theme group screen with the clicked entry's brand id and name.
					PurchaseThematicResult object = (PurchaseThematicResult)mCombinedPurchaseAdapter.getItem(position);
					getBaseActivity().showActivity(PurchaseThemeGroupActivity.class,object.getBrand_id(),object.getBrand_name());
				}

		        } 
		}
    	
    };
	
	/**
	 * Runs the fetch for an action and returns its raw result. Without a network, the product
	 * request returns null, which onProcessData treats as "no result".
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object result = null;
		switch (action) {
			case GET_PURCHASE_DATA:
				if(!U.isNetworkAvailable(mContext)){
					result = null;
				}else {
					// Reads page, pageSize, cat_id, order_type and mSort at call time, so callers
					// must set them before starting the request.
					result = new PurchaseService().getPurchase(page, pageSize,cat_id,order_type,mSort);
				}
				break;
			case GET_PURCHASE_CATEGORY:
				result = new PurchaseService().getCategory();
				break;
			case GET_PURCHASE_CATEGORY_COUNT:
				result = new PurchaseService().getCategoryCount();
				break;
			case GET_PURCHASE_THEMATIC_LIST:
				result = new PurchaseThematicService().getPurchaseThematicList();
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {		
		switch (action) {
			case GET_PURCHASE_DATA:
				if(data != null){
					// A first-page load drops the old rows. A footer load keeps them and appends
					// the next page.
					if(!isMore){
						purchaseResults.clear();
					}
					
					// After a sort change the list is cleared even if isMore was set, and the flag
					// is consumed so later pages append.
					if(IsSort)
					{
						purchaseResults.clear();
						IsSort = false;
					}
					
					purchaseResults.addAll((List<PurchaseResult>) data);
					
					// The grid is not refreshed here; its adapter is bound or notified only when
					// the chained themed-list result is processed.
					sync(GET_PURCHASE_THEMATIC_LIST);
					
					((List<PurchaseResult>) data).clear();
			
				}else {
					MyLog.debug(getClass(), "i am in no result");
					// A null result on a paging load means there are no more pages. On a first
					// load it shows the failure panel, whose OK button retries.
					if (isMore) {
						Toast.makeText(mContext, "已到达尾页", Toast.LENGTH_SHORT).show();
					}else {
						ll_failed.setVisibility(View.VISIBLE);
					}
				}
				
				setApiComplete();
				
				break;
			case GET_PURCHASE_CATEGORY:
				if(data!= null){
					// Keeps the category list and chains the count request; the popup is filled
					// only after the counts arrive.
					categoryResults = (List<CategoryResult>) data;
					sync(GET_PURCHASE_CATEGORY_COUNT);
				}else {
					SimpleProgressDialog.dismiss();
					ToastManager.show(mContext, "对不起，现在还没有分类数据！");
				}
				break;
				
			// Merges counts into categories by matching cat_id strings, taking the first match,
			// and sums them for a leading "全部" entry. For example, id "1" with count "5" and id
			// "2" with count "3" give "全部" a count of "8" at index 0.
			case GET_PURCHASE_CATEGORY_COUNT:
				SimpleProgressDialog.dismiss();
				if(data != null){
					int totalCount = 0;
					categoryCountResults = (List<CategoryResult>) data;
					for (CategoryResult categoryResult : categoryResults) {
						for(CategoryResult categoryCountResult : categoryCountResults){
							if(categoryResult.getCat_id().equals(categoryCountResult.getCat_id())){
								categoryResult.setCount(categoryCountResult.getCount());
								totalCount += Integer.valueOf(categoryCountResult.getCount());
								break;
							}
						}
					}
					// 增加全部分类
					CategoryResult cr = new CategoryResult();
					cr.setCat_id("0");
					cr.setCat_name("全部");
					cr.setCount(totalCount+"");
					categoryResults.add(0, cr);
					// categoryListView exists at this point, because showCataDialog builds the
					// popup before it sends the category request.
					categoryListView.setAdapter(new NewCategoryAdapter(mContext, categoryResults,"全部"));
					setPopLocation();
				}else {
					// Without counts, the "全部" entry is still prepended, but it has no count.
					CategoryResult cr = new CategoryResult();
					cr.setCat_id("0");
					cr.setCat_name("全部");
					categoryResults.add(0, cr);
					categoryListView.setAdapter(new NewCategoryAdapter(mContext, categoryResults,"全部"));
					setPopLocation();
				}
				break;
			
			case GET_PURCHASE_THEMATIC_LIST:
				
				SimpleProgressDialog.dismiss();
				
				List<PurchaseThematicResult> thematicList = (List<PurchaseThematicResult>) data;

				// The product adapter wraps purchaseResults itself, so a notify is enough to show
				// the in-place changes made in the GET_PURCHASE_DATA step.
				if (mProductListAdapter == null) {
					mProductListAdapter = new PurchaseProductListAdapter(mContext,purchaseResults);
					mGridView.setAdapter(mProductListAdapter);
				}else {
					mProductListAdapter.notifyDataSetChanged();
				}
				
				
				// Once created, this adapter is only notified and is not given the newer
				// thematicList; refresh() nulls it so the next result builds a fresh one.
				if(mCombinedPurchaseAdapter == null)
				{
					mCombinedPurchaseAdapter = new CombinedPurchaseAdapter(mContext, thematicList,BaseApplication.SHAN_CSS_SWITCH);
					mListView.setAdapter(mCombinedPurchaseAdapter);
				}else
				{
					mCombinedPurchaseAdapter.notifyDataSetChanged();
				}
				
				if (isHeader) {
					onListViewHeaderComplete();
				}else {
					onListViewFooterComplete();
				}
				
				if(mTop)
				{
					mScrollView.scrollTo(0, 0);
				}

				break;
			
			default:
				break;
		}
		// Cleared for every action, including the first step of the two-step category load.
		isLoading = false;
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
	}
	
	@Override
	public void cleanup() {
		if(purchaseResults != null){
			purchaseResults.clear();
 		}
		if(categoryResults != null){
			categoryResults.clear();
		}
		if(categoryCountResults != null){
			categoryCountResults.clear();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Retry from the failure panel: shows progress and reloads with the current page and
			// filters.
			case R.id.btn_ok:
				SimpleProgressDialog.show(mContext);
				sync(GET_PURCHASE_DATA);
				break;
			
			case R.id.rl_category_group:
				showCataDialog();
				break;
			
			case R.id.rl_sort_group:
				showSortDialog();
				break;
			default:
				break;
		}
	}
	
	/*
	 * 排序对话框显示
	 */
	private void showSortDialog(){
		// Dims the overlay behind the popup to alpha 70 of 255; bgFadeOutAnimation later clears it
		// to 0.
		v_transparent.getBackground().setAlpha(70);
		SortPopupWindow sortPopupWindow = new SortPopupWindow(mContext, rl_sort_group, sort_arrow_view, tv_sort, v_transparent) {
			
			@Override
			public void onSortItemClick(View view, int position) {
				
				// Maps the chosen row to a server order key and direction. Case 3 leaves mSort at
				// its previous value.
				switch (position) {
					case 0:
						//展示位置
						order_type = "VIP_B2C";
						mSort = 1;
						break;
					case 1:
						//销量
						order_type = "VIP_SELLNUM";
						mSort = 1;
						break;
					case 2:
						//价格
						order_type  = "VIP_PRICE";
						mSort = 0;
						break;
					case 3:
						//开团时间
						order_type = "VIP_SELLTIME";
		
						break;
					default:
						break;
				}
				
				// Resets paging and marks a sort change before reloading from page 1 through the
				// header-refresh path.
				resetHasData();
				
				onHeaderRefresh(mPullToRefreshListView);
				
			}
			
			@Override
			public void onSortDismissListener() {
				bgFadeOutAnimation();
				rl_sort_group.setBackgroundResource(R.drawable.bg_selector_top_title);
				sort_arrow_view.setImageResource(R.drawable.vp_icon_selector_arrow_down);
				
				Drawable sort_nomal = getResources().getDrawable(R.drawable.vp_icon_selector_sort_mode);
				sort_nomal.setBounds(0, 0, sort_nomal.getMinimumWidth(),sort_nomal.getMinimumHeight());
				tv_sort.setCompoundDrawables(sort_nomal, null, null, null);
			}
		};
		sortPopupWindow.showSortDialog();
	}
	
	
	/**
	 * Puts paging back at page 1 and flags the next product result to replace the list.
	 */
	protected void resetHasData() {
		page = 1;
		IsSort = true;
		isLoading = false;
		isMore = false;
	}
	
	/**
	 * Fades the overlay out, holding alpha 70 while the animation runs and setting it to 0 when it
	 * ends.
	 */
	private void bgFadeOutAnimation(){
		Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.fade_out_alpha);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				v_transparent.getBackground().setAlpha(70);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				v_transparent.getBackground().setAlpha(0);
			}
		});
		v_transparent.startAnimation(anim);
	}
	
	/* 显示对话框 */
	private void showCataDialog() {
		txt_cate_name.setTextColor(Color.rgb(255, 255, 255));
		text_cate_count.setTextColor(Color.rgb(255, 255, 255));
		v_transparent.setVisibility(View.VISIBLE);
		v_transparent.getBackground().setAlpha(70);
		CpEvent.trig("active_tuan_product_list_classify_all", null);
		ll_cate.setBackgroundResource(R.color.purchase_list_cate_bg);
		category_arrow_view.setImageResource(R.drawable.vp_icon_arrow_down_pressed);
		Drawable cate_nomal = getResources().getDrawable(R.drawable.vp_icon_grid_mode_pressed);
		cate_nomal.setBounds(0, 0, cate_nomal.getMinimumWidth(),cate_nomal.getMinimumHeight());
		txt_cate_name.setCompoundDrawables(cate_nomal, null, null, null);
		// 设置列表属性
		int cateHeight = ll_cate.getHeight();
		int i = BaseApplication.screenHeight - (Configure.statusBarHeight + cateHeight);
		// The popup and its grid are built once, on first open, and reused after that.
		if (mPopupWindow == null) {

			LayoutInflater lay = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			classify_popunwindwow = lay.inflate(R.layout.new_purchase_categroy_popwindow, null);
			mPopupWindow = new PopupWindow(classify_popunwindwow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Giving the popup a background lets the outside-touch setting dismiss it on older
			// platform versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setFocusable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();
			
			categoryListView = (GridView)classify_popunwindwow.findViewById(R.id.lst_categroy);
			categoryListView.setOnItemClickListener(categoryItemClickListener);
			
			mPopupWindow.setAnimationStyle(R.style.PopupAnimation);
			mPopupWindow.setOnDismissListener(onDismissListener);
		}
		//隐藏popupwindow对话框
		if (mPopupWindow.isShowing()) {
			bgFadeOutAnimation();
			txt_cate_name.setTextColor(Color.rgb(49, 49, 49));
			text_cate_count.setTextColor(Color.rgb(49, 49, 49));
			v_transparent.setVisibility(View.GONE);
			try {
				mPopupWindow.dismiss();
			} catch (Exception e) {
			}
		} else {
			//获取数据进行显示
			if (categoryResults.size() > 0 ) {
				categoryAdapter = new NewCategoryAdapter(mContext, categoryResults,txt_cate_name.getText().toString().equals("全部分类")?"全部":txt_cate_name.getText().toString());
				categoryListView.setAdapter(categoryAdapter);
				setPopLocation();
			}else if(!isLoading){
				sync(GET_PURCHASE_CATEGORY);
				isLoading = true;
			}
		}

	}
    
    /**
     * Picking a category closes the popup, records its count in categorySize (0 when missing) and
     * reloads page 1 only when the label changes.
     */
    private AdapterView.OnItemClickListener categoryItemClickListener = new AdapterView.OnItemClickListener() {


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			mPopupWindow.dismiss();
			v_transparent.setVisibility(View.GONE);
			txt_cate_name.setTextColor(Color.rgb(49, 49, 49));
			text_cate_count.setTextColor(Color.rgb(49, 49, 49));
			
			if(Utils.isNull(categoryResults.get(position).getCount())){
				categorySize = 0;
				}else {
					categorySize = Integer.parseInt(categoryResults.get(position).getCount());
		    }
			if (null != categoryResults) {
				
				if (position == 0) {
					// The "全部" entry resets the filter to cat_id 0, renames the label to "全部分类"
					// and hides the count view.
					if(!txt_cate_name.getText().equals("全部")){
						txt_cate_name.setText("全部分类");
						text_cate_count.setVisibility(View.GONE);
						if(Utils.isNull(categoryResults.get(position).getCount())){
							text_cate_count.setText("(0)");
							}else {
								text_cate_count.setText(categoryResults.get(position).getCount());
							}
						cat_id = 0;
						CpEvent.trig("active_tuan_product_list_classify_all");
						SimpleProgressDialog.show(mContext);
						onHeaderRefresh(mPullToRefreshListView);
					}
				}else {
					// Other entries show their name and a bracketed count, e.g. "(12)", or "(0)"
					// when the count is missing; cat_id is parsed from the entry's string id.
					final CategoryResult mResult = categoryResults.get(position);
					if(!txt_cate_name.getText().equals(mResult.getCat_name())){
						txt_cate_name.setText(mResult.getCat_name());
						text_cate_count.setVisibility(View.VISIBLE);
						if(Utils.isNull(categoryResults.get(position).getCount())){
							text_cate_count.setText("(0)");
							}else {
								text_cate_count.setText("("+categoryResults.get(position).getCount()+")");
						}
						cat_id = Integer.valueOf(mResult.getCat_id());
						CpEvent.trig("active_tuan_product_list_classify", mResult.getCat_name());
						SimpleProgressDialog.show(mContext);
						onHeaderRefresh(mPullToRefreshListView);
					}
				}
			}
		}
    };
    
    /**
     * Runs however the popup closes and restores the category bar's normal colours, background,
     * arrow and icon.
     */
    PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
		
		@Override
		public void onDismiss() {
			bgFadeOutAnimation();
			
			txt_cate_name.setTextColor(Color.rgb(49, 49, 49));
			text_cate_count.setTextColor(Color.rgb(49, 49, 49));
			v_transparent.setVisibility(View.GONE);
			ll_cate.setBackgroundResource(R.drawable.bg_selector_top_title);
			category_arrow_view.setImageResource(R.drawable.vp_icon_selector_arrow_down);
			Drawable cate_nomal = getResources().getDrawable(R.drawable.vp_icon_selector_grid_mode);
			cate_nomal.setBounds(0, 0, cate_nomal.getMinimumWidth(),cate_nomal.getMinimumHeight());
			txt_cate_name.setCompoundDrawables(cate_nomal, null, null, null);
		}
	};
	
    /**
     * Anchors the category popup below header_2.
     */
    void setPopLocation() {
		mPopupWindow.showAsDropDown(header_2);
	}
	
	
	/**
	 * 取商品列表
	 */
	public void getProductList() {
		// Shows the progress dialog, which onProcessData dismisses once the themed-list step
		// finishes.
		SimpleProgressDialog.show(getContext());
		
		async(GET_PURCHASE_DATA);
	}
	
	/**
	 * 刷新
	 */
	public void refresh() {
		// Dropping the combined adapter makes the next themed-list result build a new one with
		// fresh data.
		mCombinedPurchaseAdapter = null;
		SimpleProgressDialog.show(getContext());
		
		async(GET_PURCHASE_DATA);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pull-down starts over at page 1 with replacement, header completion and a scroll back to
		// the top.
		isHeader = true;
		isfooter = true;
		mTop = true;
		
		isMore = false;
		page = 1;
		getProductList();
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mTop = false;
		isHeader = false;
		isMore = true;
		// Another page is requested only when the loaded row count is a multiple of 10. For
		// example, 50 rows load page 2, while 37 rows show the last-page toast and close the
		// footer.
		if(purchaseResults.size()%10 == 0){
			page ++;
			async(GET_PURCHASE_DATA);
		}else {
			Toast.makeText(mContext, "已经是最后一页了", Toast.LENGTH_SHORT).show();
			onListViewFooterComplete();
			
			mPullToRefreshListView.setFooterGone(isfooter);
		}		
	}
	
	private void onListViewFooterComplete(){
		mPullToRefreshListView.onFooterRefreshComplete();
	}
	
	private void onListViewHeaderComplete(){
		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Stamps the header with month-day and a 24-hour time; the "kk" pattern runs the hour from
		// 1 to 24.
		CharSequence charDate = DateFormat.format("MM-dd kk:mm", cal);
		mPullToRefreshListView.onHeaderRefreshComplete(charDate);
	}

}
