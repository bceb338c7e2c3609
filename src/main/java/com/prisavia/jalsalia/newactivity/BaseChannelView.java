/*
 * Builds and refreshes one channel page of the index screen as a pull-to-refresh list. A load
 * fetches the channel's brand list in an AsyncTask. On the first page, when preloaded data exists,
 * it instead waits for an IndexLoadBrandEvent over EventBus. A successful result is flattened,
 * together with the channel's layout sections, into mData, the row list shown by
 * VipChannelBaseAdapter. Adverts and categories are then fetched separately, and the advert result
 * rebuilds mData again. The doing flag keeps loads from overlapping, and failures post a
 * SetFailViewEvent carrying an error code.
 */
package com.prisavia.jalsalia.newactivity;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.advert.AdvertManager;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.fragment.IndexChannelDataItem;
import com.prisavia.jalsalia.fragment.IndexChannelFragment;
import com.prisavia.jalsalia.fragment.IndexChannelMoreView;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.IndexDataManager;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.IndexChannelXListView;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.XListView.IXListViewListener;
import com.prisavia.jalsalia.view.newadapter.VipChannelBaseAdapter;
import com.jalsalia.sdk.exception.NetworkErrorException;
import com.jalsalia.sdk.exception.NotConnectionException;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.jalsalia.sdk.middleware.model.BrandListResult;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.model.BrandSectionResult;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout.Layout;
import com.jalsalia.sdk.middleware.model.IndexChannelLayout.OPLayout;
import com.jalsalia.sdk.middleware.model.SellingCategory;
import com.jalsalia.sdk.middleware.model.SellingCategoryResult;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.middleware.service.TimeService;
import com.jalsalia.sdk.presenter.OnTaskHandlerListener;
import com.jalsalia.sdk.presenter.TaskHandler;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.TimeTracking;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 加载频道当前页面数据
 *
 */

public class BaseChannelView extends NewBaseView implements IXListViewListener,View.OnClickListener {
	/**
	 * Root of the inflated page; the scroll listener also adds its pinned header view into it.
	 */
	private ViewGroup view;
	private Context mContext;
	protected IndexChannelXListView listView;
	private View load_fail,footerView;
	private VipChannelBaseAdapter adapter;
	private Fragment fragment;
	/**
	 * haveFoot keeps the footer from being added twice, isRefresh suppresses the progress dialog
	 * during pull-to-refresh, and doing blocks a second load while one is pending.
	 */
	private boolean haveFoot=false,isRefresh=false,doing=false,mShowFoot=false;
	private IndexChannelLayout mChannelLayout;
	private ChannelBarModel mMenu;// 当前页面配置
	private BrandSectionResult mNewestBrandSection;
	private List<BrandSectionResult> mBrands;
	private List<AdvertiResult> mAdverts;
	private List<SellingCategory> mCategories;
	private LayoutInflater inflater;
	private int pms_switch;
	/**
	 * Sent with every brand-list request; loadDataInit replaces the default with the brand
	 * section's tsift when the layout has one.
	 */
	private String tsift="0";
	private IXListViewListener listViewListener;
	private boolean isLoadIndexCacheData = false;//是否为重新加载预加载下来的缓存数据
	/**
	 * The same list instance is handed to every adapter, so refreshData's clear-and-rebuild
	 * changes what the current adapter shows.
	 */
	private final List<IndexChannelDataItem> mData = new ArrayList<IndexChannelDataItem>();

	/**
	 * initViews runs first so listView exists. The view registers on EventBus before calling
	 * loadBrandData, so an IndexLoadBrandEvent posted from that load can reach onEventMainThread.
	 */
	public BaseChannelView(Context context, Fragment fragment, ChannelBarModel menu, boolean showFoot,int position) {
		mContext = context;
		this.fragment = fragment;
		this.mMenu = menu;
		this.mShowFoot = showFoot;
		this.inflater=LayoutInflater.from(context);
		initViews();
		if(position == 0 && IndexDataManager.getInstance().isPreloadData()){//首页调用发现有缓存数据进行多一次获数据
			isLoadIndexCacheData = true;
			EventBus.getDefault().register(this);
			IndexDataManager.getInstance().loadBrandData();
		}
	}

	@Override
	public XListView getListView() {
		return listView;
	}

	/**
	 * The root is tagged with this object so code holding only the view can get back to it. The
	 * footer is chosen here but attached only after the first successful brand load.
	 */
	private void initViews(){
		view=(ViewGroup) inflater.inflate(R.layout.new_pulltorefreshview, null);
		view.setTag(this);
		listView=(IndexChannelXListView) view.findViewById(R.id.list_refresh_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setShowTopView(true);
		listView.setXListViewListener(this);
		if(fragment instanceof IndexChannelFragment){
			listView.setBaseHeightSourceListener((IndexChannelFragment)fragment);
		}
		listView.setOnAttachStateChangeListener2(new IndexChannelXListView.OnAttachStateChangeListener2(){
			@Override
			public void onViewAttachedToWindow(View v) {

			}

			@Override
			public void onViewDetachedFromWindow(View paramView) {
			}
		});
		if (mShowFoot) {
		    footerView = IndexChannelMoreView.createFrom(listView, mMenu).getView();            
		} else {
		    footerView=inflater.inflate(R.layout.new_main_item_footer_null, null);
		}
		load_fail=view.findViewById(R.id.load_fail);
	}
	

	public View getView(){
		return view;
	}

	public ChannelBarModel getMyMenu() {
		return mMenu;
	}

	public String getViewType() {
		return mMenu.type_id;
	}
	
	/**
	 * 列表进行上下滑动的时候隐藏或显示titils
	 * @param titleListener
	 * 
	 */
	public void setTitleListener(IndexChannelFragment.ShowOrHideTitleListener titleListener){
		listView.setmTitleListener(titleListener);
	}

	/**
	 * 判断频道中是否没有数据
	 * @return 没有适配器或适配器为空时返回true
	 * 
	 */
	public boolean getViewAdapterStatus(){
		return adapter == null || adapter.getCount() <= 0;
	}
	
	/**
	 * In the preloaded-cache case only the dialog is shown; the data and the dismissal come later
	 * through onEventMainThread. processChannelData clears doing when the result arrives.
	 */
	public void loadData(){
		if(!doing){
			doing=true;
			loadDataInit();
			if(isLoadIndexCacheData){
				SimpleProgressDialog.show(mContext);
			}else{
				new loadDataTask().execute();
			}
		}
	}
	/**
	 * 加载时初始化数据
	 * 
	 */
	private void loadDataInit(){
		// The layout is re-resolved first so tsift comes from the current brand section, e.g. a
		// brand section with data.tsift "1" makes the next request send "1" instead of "0".
		regetChannelLayout();
		IndexChannelLayout.Layout brandLayout = findLayoutItem("brand");
		if (null != brandLayout && brandLayout.data != null) {
		    tsift = brandLayout.data.tsift;
		}
	}
	
	/**
	 * 自动执行的加载数据
	 * 
	 */
	public void autoLoadData(){
		// Scrolls to the top before triggering the list's auto refresh.
		if(!Utils.isNull(listView)){
			listView.setSelection(0);
			listView.autoRefresh();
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
	 * 处理加载完后的数据信息显示
	 * 
	 */
	private void processChannelData(Object result){
		// The result is a BrandListResult, a connection exception, or null. For null, or a
		// BrandListResult with null data, the list is hidden and error code 1 or 2 is posted
		// depending on connectivity. The two exception types post codes 1 and 3 but leave the list
		// visible. onComplete runs in every case.
		boolean isShowFailView = true;
		doing = false;
		if(result != null){
			isShowFailView = false;
			if(result instanceof BrandListResult){
				BrandListResult brandListResult = (BrandListResult)result;
				mBrands = brandListResult.data;
				if (mBrands == null) {
					isShowFailView = true;
				}
			    if (mBrands != null) {
                        // 添加footview
			        if(!haveFoot){
			            haveFoot = true;
			            listView.addFooterView(footerView);
			        }
			        // This runs before the new adapter is created, so it acts on the previous
			        // adapter, if there is one with rows.
			        setGoToNext(false);
			        pms_switch = brandListResult.pms_switch;//预售开关
			        // mData is rebuilt before the adapter is constructed, so the new adapter
			        // starts with the full row list.
			        refreshData();
			        adapter=new VipChannelBaseAdapter(mContext,listView,mData,getViewType(), pms_switch);
			        listView.setAdapter(adapter);
			        listView.setTag(adapter);
			        listView.setVisibility(View.VISIBLE);
			        load_fail.setVisibility(View.GONE);
			        doing=false;
			        // Until the advert task returns, the advert row is built from the previous
			        // mAdverts.
			        loadAdvs();
			        loadCates();
			    }
			}else if(result instanceof NotConnectionException){
			    EventBus.getDefault().post(new Events.SetFailViewEvent(loadListener,load_fail,1));
			}else if(result instanceof NetworkErrorException) {
			    EventBus.getDefault().post(new Events.SetFailViewEvent(loadListener,load_fail,3));
			}
		}
		if (isShowFailView) {
	        listView.setVisibility(View.GONE);
	        int errorCode = 1;//网络不可用
	        if (Utils.isNetworkAvailable(mContext)) {//网络可用,但数据请求出错
	            errorCode = 2;
	        }
	        EventBus.getDefault().post(new Events.SetFailViewEvent(loadListener,load_fail,errorCode));
		}
		onComplete();
		TimeTracking.end("启动到首页加载完");
	}
	
	private void loadAdvs(){
		// No advert request is made when the channel layout has no advertisement section.
		regetChannelLayout();
		IndexChannelLayout.Layout advLayout=findLayoutItem("advertisement");
		if(advLayout!=null){
			new LoadAdvsDataTask(advLayout).execute();
		}
	}
	
	/**
	 * Any exception in the request is logged and yields null. onPostExecute still stores it and
	 * rebuilds, so the advert row stays in mData with no data.
	 */
	class LoadAdvsDataTask extends AsyncTask<Object, Void, List<AdvertiResult>> {
        private IndexChannelLayout.Layout layout;
        public LoadAdvsDataTask(IndexChannelLayout.Layout advs){
            this.layout = advs;
        }

        @Override
        protected List<AdvertiResult> doInBackground(Object... params) {
            List<AdvertiResult> advs = null;
            try {
                if (layout.data != null) {
                    advs =  AdvertManager.getInstance().getNewAdvertlist(String.valueOf(layout.data.zoneId), mContext);
                }
            } catch (Exception e) {
                MyLog.error(getClass(), "requestAdv Exception: " + e.getMessage());
                e.printStackTrace();
            }
            return advs;
        }
        @Override
        protected void onPostExecute(List<AdvertiResult> adverts) {
            mAdverts = adverts;
            refreshOperationLayout();
        }
    }
	
	
	private void loadCates(){
	    // The fetched list reaches mCategories through onProcessData.
	    new TaskHandler(new LoadCateTaskHandlerListener()).asyncTask(0);
	}
	
	/**
	 * Errors are caught inside onConnection, which then returns null, so a failed fetch can set
	 * mCategories to null.
	 */
	class LoadCateTaskHandlerListener implements OnTaskHandlerListener {
        @Override
        public Object onConnection(int action, Object... params)
                throws Exception {
            List<SellingCategory> categories = null;
            try {
                SellingCategoryResult cats = new TimeService(mContext).getChannelCategory(
                        mMenu.type_id, mMenu.channel_id);
                categories = cats.categorys;
            } catch (Exception e) {
                MyLog.error(getClass(), "requestCategory Exception: " + e.getMessage());
                e.printStackTrace();
            }
            return categories;
        }

        @Override
        public void onCancel(int action, Object... params) {}

        @Override
        public void onProcessData(int action, Object data, Object... params)
                throws Exception {
            mCategories = (List<SellingCategory>) data;
        }

        @Override
        public void onException(int action, Exception ex, Object... params) {
        }
    }
	
	
	/**
	 * Performs the same category fetch as LoadCateTaskHandlerListener, as a plain AsyncTask.
	 */
	class LoadCateDataTask extends AsyncTask<Object,Void,List<SellingCategory>>{
		 @Override
        protected List<SellingCategory> doInBackground(Object... params) {
		    List<SellingCategory> categories = null;   
            try {
                SellingCategoryResult cats = new TimeService(mContext).getChannelCategory(mMenu.type_id,mMenu.channel_id);
                categories = cats.categorys;
            } catch (Exception e) {
                MyLog.error(getClass(), "requestCategory Exception: " + e.getMessage());
                e.printStackTrace();
            }         
            return categories;
        }
        
        @Override
        protected void onPostExecute(List<SellingCategory> categories) {
            mCategories =  categories;
        }
	}
	
	/**
	 * Rebuilds the rows from the current brands, layout and adverts, then redraws the list if an
	 * adapter exists.
	 */
	public void refreshOperationLayout() {
		refreshData();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes the first application layout whose tag matches mMenu.tag ignoring case. With no match
	 * or a null tag, mChannelLayout keeps its previous value.
	 */
	private void regetChannelLayout() {
		if(!Utils.isNull(mMenu.tag)){
			List<IndexChannelLayout> layouts = BaseApplication.getInstance().channelLayouts;
			for (int i = 0; i < (layouts != null ? layouts.size() : 0); i++) {
				IndexChannelLayout indexChannel = layouts.get(i);
				if (indexChannel != null &&  mMenu.tag.equalsIgnoreCase(indexChannel.tag)) {
					mChannelLayout = indexChannel;
					break;
				}
			}
		}
	}

	/**
	 * Rows follow the layout's section order, and other section names add nothing. For example,
	 * sections [advertisement, operate, brand] give a type-0 row, a type-1 row, then the brand
	 * rows.
	 */
	private void refreshData() {
		mData.clear();
		regetChannelLayout();
		if (mChannelLayout != null && mChannelLayout.layout != null) {
			for (int i = 0; i < mChannelLayout.layout.size(); i++) {
				Layout item = mChannelLayout.layout.get(i);
				if (item != null) {
					if ("brand".equals(item.section)) {
						addAllBrand(mBrands, item);
					} else if ("operate".equals(item.section)) {
						addTopOp(item);
					} else if ("advertisement".equals(item.section)) {
						addAdvsFromAppStartResult(mAdverts);
					}
				}
			}
		}
		if (fragment instanceof IndexChannelFragment) {
           ((IndexChannelFragment)fragment).updateShowTipMsgWhenPageChanged();
		}			
	}

	/**
	 * Returns the first layout item whose section equals the name, or null.
	 */
	private Layout findLayoutItem(String section) {
		if (mChannelLayout != null && mChannelLayout.layout != null) {
			for (int i = 0; i < mChannelLayout.layout.size(); i++) {
				Layout item = mChannelLayout.layout.get(i);
				if (item != null && section.equals(item.section)) {
					return item;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * The advert row is added even when there are no adverts; its data is set only for a non-empty
	 * list.
	 */
	private void addAdvsFromAppStartResult(final List<AdvertiResult> advs) {
		final IndexChannelDataItem typeItem = new IndexChannelDataItem();
		typeItem.setType(0);
		mData.add(typeItem);
		if (advs != null && !advs.isEmpty()) {
			typeItem.setData(advs);
		}
	}

	private void addTopOp(Layout item) {
		if (item != null) {
			final IndexChannelDataItem typeItem = new IndexChannelDataItem();
			typeItem.setType(1);
			typeItem.setData(item.data);
			mData.add(typeItem);
		}
	}

	/**
	 * mNewestBrandSection ends up as the last section with sell_mark 1. Operation zones are
	 * inserted after all brand rows, at sort offset from where the brand rows began. For example,
	 * startIndex 2 and sort "3" insert at index 5. sort must parse as an int, and the index must
	 * not exceed mData's size.
	 */
	private void addAllBrand(final List<BrandSectionResult> result, Layout item) {
		if (result == null || result.isEmpty() || item == null) {
			return;
		}
		mNewestBrandSection = null;
		int startIndex = mData.size();
		for (int i = 0; i < result.size(); i++) {
			final BrandSectionResult brandSection = result.get(i);
			if (brandSection != null) {
				if (1 == brandSection.sell_mark) {
					mNewestBrandSection = brandSection;
				}
				// A section with display_cols 2 gets paired rows; any other value gets one row per
				// brand.
				addBrandSection(brandSection, brandSection.display_cols == 2);
			}
		}
		if (item.data != null && item.data.operationZones != null && !item.data.operationZones.isEmpty()) {
		    for (OPLayout op : item.data.operationZones) {
		        final IndexChannelDataItem typeItem = new IndexChannelDataItem();
		        typeItem.setType(1);
		        typeItem.setData(op.data);
		        int pos = Integer.parseInt(op.sort) + startIndex;
		        mData.add(pos, typeItem);
		    }
		}
	}

	//增加品牌分区及其品牌
	private void addBrandSection(BrandSectionResult barndSection, boolean is2Cols) {
		// Each section adds a type-4 row holding the BrandSectionResult, followed by its brand
		// rows.
		if (barndSection != null) {
			final IndexChannelDataItem typeItem = new IndexChannelDataItem();
			typeItem.setType(4);
			typeItem.setData(barndSection);
			mData.add(typeItem);
			if (!is2Cols) {
				addBrandsOfSection(barndSection, barndSection.items);
			} else {
				addBrandsOfSection2(barndSection, barndSection.items);
			}
		}
	}

	private void addBrandsOfSection2(BrandSectionResult section, final List<BrandResult> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		BrandResult[] brands = null;
		for (int i = 0; i < result.size(); i++) {
			IndexChannelDataItem item = null;
			// An even index starts a new two-slot row already in mData. The odd index after it
			// fills the second slot, so an odd count leaves the last row's brands[1] null.
			if (i % 2 == 0) {
				brands = new BrandResult[2];
				item = new IndexChannelDataItem();
				item.setType(5);
				item.setData(brands);
				mData.add(item);
				brands[0] = result.get(i);
				// Rounded up: 5 brands make 3 rows, so section_total is 3. percent_value is
				// the 1-based row number.
				brands[0].setSection_total((result.size() + 1) / 2);
				brands[0].setPercent_value(i / 2 + 1);
			} else {
				brands[1] = result.get(i);
			}
		}
	}

	/**
	 * type_id 1 and unknown ids give row type 3, and 3 gives row type 2. Type 2 leaves the item's
	 * type at what IndexChannelDataItem starts with. Each brand records the section size and its
	 * 1-based index, e.g. 4 brands get total 4 and values 1 to 4.
	 */
	private void addBrandsOfSection(BrandSectionResult section,final List<BrandResult> result) {
		if (result == null || result.isEmpty()) {
			return;
		}
		for (int i = 0; i < result.size(); i++) {
			IndexChannelDataItem item = new IndexChannelDataItem();
			BrandResult brand = result.get(i);
			switch (brand.getType_id()) {
			case 1:
				item.setType(3);
				break;
			case 2:
				break;
			case 3:
				item.setType(2);
				break;
			default:
				item.setType(3);
			}
			brand.setSection_total(result.size());
			brand.setPercent_value(i + 1);
			item.setData(brand);
			mData.add(item);
		}
	}

	public List<SellingCategory> getMyCategorys(){
		return mCategories;
	}

	/**
	 * Null until a brand build finds a section with sell_mark 1.
	 */
	public BrandSectionResult getMyNewestBrandSection() {
		return mNewestBrandSection;
	}
	
	/**
	 * isRefresh is set before loadData so loadDataTask skips the dialog. The external listener is
	 * notified even when loadData does nothing because a load is pending.
	 */
	@Override
	public void onRefresh() {
		isRefresh = true;
		loadData();
		if (listViewListener != null) {
			listViewListener.onRefresh();
		}
		if (fragment instanceof IndexChannelFragment) {
			((IndexChannelFragment) fragment).showTipsView(false);
		}
	}

	@Override
	public void onLoadMore() {
		if (listViewListener != null) {
			listViewListener.onLoadMore();
		}
	}
	
	/**
	 * Formats the time as two-digit hours and minutes, e.g. 9:05 becomes "09:05".
	 */
	private void onComplete(){
		isRefresh = false;
		listView.stopRefresh();
		listView.stopLoadMore();
		Date curDate=new Date();
		String curTime=curDate.getHours()>9?curDate.getHours()+"":"0"+curDate.getHours();
		curTime+=":";
		curTime+=curDate.getMinutes()>9?curDate.getMinutes()+"":"0"+curDate.getMinutes();
		listView.setRefreshTime(curTime);
	}

	@Override
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.load_fail:
			loadData();
			break;
		}
	}
	
	/**
	 * Sent with each SetFailViewEvent. When bottomMenusVersion is positive it reloads this
	 * channel; otherwise it casts the host activity to MainActivity and refreshes the fragment.
	 */
	private OnClickListener loadListener=new OnClickListener() {
		@Override
		public void onClick(View paramView) {
			if(BaseApplication.getInstance().bottomMenusVersion>0){
				loadData();
			}else {
				MainActivity activity=(MainActivity) fragment.getActivity();
				activity.refreshFragment();
			}
		}
	};
	
	class loadDataTask extends AsyncTask<Object, Void, Object> {
		public loadDataTask() {
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Pull-to-refresh shows its own indicator, so the dialog appears only for other loads.
			if(!isRefresh){
				SimpleProgressDialog.show(mContext);
			}
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Stays null if the service returns null or throws anything besides the two connection
			// exceptions; processChannelData treats that as a load failure.
			Object jobj = null;
			try {
				if (!Utils.isNull(VSDataManager.getAreaId(mContext))) {
					VSDataManager.getAreaId(mContext);
				}
				BrandListResult result = new BrandService(mContext).getJalsaliaBrandList(
						PreferencesUtils.getStringByKey(mContext, "user_id"), mMenu.type_id, mMenu.channel_id,tsift,PreferencesUtils.getUserToken());
				if (result != null) {
					jobj = result;
					// The channel's brand date is updated only when a result came back.
					CacheManager.getInstance().updateBrandDate(mMenu.type_id);
				}
			} catch (NotConnectionException e) {
				jobj = e;
			} catch (NetworkErrorException e) {
				jobj=e;
			} catch (Exception e) {
			}
			return jobj;
		}
		@Override
		protected void onPostExecute(Object result) {
			SimpleProgressDialog.dismiss();
			doing=false;
			processChannelData(result);
		}
	}
	
	
	/**
	 * Does nothing while no adapter exists or the adapter has no rows.
	 */
	public void setGoToNext(boolean flag) {
	    if (!getViewAdapterStatus()) {
	        adapter.setAutoRun(flag);
	    }
	}

	/**
	 * Redraws the rows when an adapter with rows exists.
	 */
	public void refreshTime() {
		if(!getViewAdapterStatus() && !Utils.isNull(listView)){
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setListViewListener(IXListViewListener listViewListener) {
		this.listViewListener = listViewListener;
	}

    public void refreshScrollSectionUI() {
    }

	/**
	 * 将列表中的品牌分区标题固定在顶部
	 */
	private class ListViewOnScrollListenerImpl implements AbsListView.OnScrollListener {
		/**
		 * Copies of the last onScroll arguments, kept so resetLastFirstVisibleItem can replay that
		 * call; the -1 values force the first update.
		 */
		private int mFirstVisibleItemCopy;
		private View mPinedView;
		private int mTotalItemCountCopy;
		private int mVisibleItemCountCopy;
		private int lastFirstVisibleItem = -1;
		private int mLastNearestSectionPos = -1;

		/**
		 * Clearing lastFirstVisibleItem makes the replayed onScroll reset the margin and content
		 * even if the first row has not changed.
		 */
		public void resetLastFirstVisibleItem() {
			lastFirstVisibleItem = -1;
			onScroll(listView, mFirstVisibleItemCopy, mVisibleItemCountCopy, mTotalItemCountCopy);
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int state) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (view.getAdapter() == null) {
				return;
			}
			mFirstVisibleItemCopy = firstVisibleItem;
			mVisibleItemCountCopy = visibleItemCount;
			mTotalItemCountCopy = totalItemCount;
			int firstSectionPos = getFirstSectionPos(view);
			if (firstSectionPos < 0) {
				return;
			}
			setPinedView(view, firstSectionPos);
			int firstItem = parseFirstItemIndex(view, firstVisibleItem, visibleItemCount);
			// 第一个可见项在第一个分区之前时隐藏固定标题
			if (firstItem < firstSectionPos) {
				mPinedView.setVisibility(View.GONE);
				return;
			}
			mPinedView.setVisibility(View.VISIBLE);
			int offset = getOffsetHeight();
			int nextSec = parseNextSectionIndex(view, firstItem, visibleItemCount);
			// The margin is reset only when the first item changes; the push-up case below adjusts
			// it between those changes.
			if (firstItem != lastFirstVisibleItem) {
				resetTopMargin(view, offset, firstItem, visibleItemCount);
				lastFirstVisibleItem = firstItem;
			}
			// 下一个分区紧随其后时,将固定标题向上推
			if (nextSec == firstItem + 1) {
				// The child index is relative to the first visible position. With a 60 px header
				// and a 20 px offset, headerHeight is 80. A bottom of 50 gives -30 pushed, so the
				// top margin becomes -10.
				View childView = view.getChildAt(Math.max(0, firstItem - firstVisibleItem));
				if (childView != null) {
					int headerHeight = mPinedView.getHeight() + offset;
					int bottom = childView.getBottom();
					if (bottom < headerHeight) {
						float pushedDistance = bottom - headerHeight;
						resetTopMargin(view, (int) pushedDistance + offset, firstItem, visibleItemCount);
					} else {
						resetTopMargin(view, offset, firstItem, visibleItemCount);
					}
				}
			}
		}

		/**
		 * Finds the first non-GONE child whose bottom reaches the offset, i.e. not hidden under
		 * the top area. With an offset of 100 and bottoms 40 then 120, the result is
		 * firstVisibleItem + 1.
		 */
		private int parseFirstItemIndex(AbsListView view, int firstVisibleItem, int visibleItemCount) {
			int offset = getOffsetHeight();
			int index = firstVisibleItem;
			for (int i = 0; i < visibleItemCount; i++) {
				View childView = view.getChildAt(i);
				if (childView.getVisibility() != View.GONE) {
					int bottom = childView.getBottom();
					if (bottom >= offset) {
						return Math.max(0, index);
					}
				}
				index++;
			}
			return firstVisibleItem;
		}

		/**
		 * Searches positions after firstItem through firstItem + visibleItemCount, since
		 * findSectionPos excludes maxIndex.
		 */
		private int parseNextSectionIndex(AbsListView view, int firstVisibleItem, int visibleItemCount) {
			return findSectionPos(view, firstVisibleItem + 1, firstVisibleItem + visibleItemCount + 1);
		}

		/**
		 * Layout params are reapplied only when the margin actually changes, but the header
		 * content is always checked.
		 */
		private void resetTopMargin(AbsListView view, int top, int firstVisibleItem, int visibleItemCount) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPinedView.getLayoutParams();
			if (top != params.topMargin) {
				params.topMargin = top;
				mPinedView.setLayoutParams(params);
			}
			updateView(view, firstVisibleItem, visibleItemCount);
		}

		/**
		 * Height of the fragment's top area, or 0 outside an IndexChannelFragment.
		 */
		private int getOffsetHeight() {
			if (fragment instanceof IndexChannelFragment) {
				return ((IndexChannelFragment) fragment).getTopBaseHeight();
			} else {
				return 0;
			}
		}

		private int getFirstSectionPos(AbsListView view) {
			return findSectionPos(view, 0, view.getAdapter().getCount());
		}

		/**
		 * Returns the first position in [fromIndex, maxIndex) whose adapter view type is 4, or -1.
		 */
		private int findSectionPos(AbsListView view, int fromIndex, int maxIndex) {
			ListAdapter listAdapter = view.getAdapter();
			for (int i = fromIndex; i < maxIndex; i++) {
				if (listAdapter.getItemViewType(i) == 4) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Created once from the first section's row view and added to the root. Later it is reused
		 * as the convertView when rebinding.
		 */
		private void setPinedView(AbsListView view, int firstSectionPos) {
			if (mPinedView == null) {
				ListAdapter listAdapter = view.getAdapter();
				mPinedView = listAdapter.getView(firstSectionPos, mPinedView, view);
				BaseChannelView.this.view.addView(mPinedView);
				mPinedView.setBackgroundColor(-1513240);
			}
		}

		/**
		 * 替换顶部View内容
		 */
		private void updateView(AbsListView view, int firstVisibleItem, int visibleItemCount) {
			// Walks back from the first visible row to the nearest type-4 position. It rebinds
			// only when that position differs from the last one bound.
			int nearestSectionPos = -1;
			ListAdapter mAdapter = view.getAdapter();
			for (int i = firstVisibleItem; i >= 0; i--) {
				if (mAdapter.getItemViewType(i) == 4) {
					nearestSectionPos = i;
					break;
				}
			}
			if (nearestSectionPos < 0 || mLastNearestSectionPos == nearestSectionPos) {
				return;
			}
			mLastNearestSectionPos = nearestSectionPos;
			mAdapter.getView(nearestSectionPos, mPinedView, view);
		}

		/**
		 * Unwraps a HeaderViewListAdapter, which wraps the adapter when header or footer views are
		 * present.
		 */
		private VipChannelBaseAdapter getVipChannelBaseAdapter(AbsListView view) {
			if (view.getAdapter() instanceof HeaderViewListAdapter) {
				return (VipChannelBaseAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
			} else {
				return (VipChannelBaseAdapter) view.getAdapter();
			}
		}

		private int childViewCountOffset() {
			return listView.getHeaderViewsCount();
		}
	}

	/**
	 * The preload path works once: clearing the flag and unregistering make later loads use
	 * loadDataTask. event.data goes through the same handling as a task result.
	 */
	public void onEventMainThread(Events.IndexLoadBrandEvent event){
		isLoadIndexCacheData = false;
		EventBus.getDefault().unregister(this);
		Log.i("BaseChannelView", "onEventMainThread event = " + event);
		SimpleProgressDialog.dismiss();
		  if(null != event){
		      processChannelData(event.data);
		  }
	}
}
