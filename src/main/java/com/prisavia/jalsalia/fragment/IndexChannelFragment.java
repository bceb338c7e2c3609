/*
 * Builds the home channel screen as a tab indicator over a ViewPager. The pages come from
 * BaseApplication's channel menus, or DefaultDataProvider's defaults when there are none: a
 * BaseChannelView for each ordinary channel and a TopicView for each channel whose type_id is
 * "-1". onCreateView inflates the layout once and calls onProcessDataChannel, which sorts the
 * menus, fills the parallel title, icon and id lists, builds the pages and loads the selected one.
 * Later page switches and resumes reach loadDataAfterSwitch, while a push value switches the pager
 * on the next onResume. Each page view carries its menu and page object as keyed tags, which the
 * scroll, screening, tips and activity-result code read back for the current item. EventBus events
 * and BaseApplication messages drive channel switches and the warehouse title, and the listener
 * getters report header, bottom bar and floating menu positions.
 */
package com.prisavia.jalsalia.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseExceptionFragment;
import com.prisavia.jalsalia.advert.HomeAdvManager;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.newactivity.BaseChannelView;
import com.prisavia.jalsalia.newactivity.BeautyView;
import com.prisavia.jalsalia.newactivity.ClassifyActivity;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.newactivity.NewBaseView;
import com.prisavia.jalsalia.newactivity.NewSpecialActivity;
import com.prisavia.jalsalia.newactivity.NewWarePopActivity;
import com.prisavia.jalsalia.newactivity.PreView;
import com.prisavia.jalsalia.newactivity.TopicView;
import com.prisavia.jalsalia.newactivity.WareTipsActivity;
import com.prisavia.jalsalia.util.DateHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.IndexChannelXListView;
import com.prisavia.jalsalia.view.XListView;
import com.prisavia.jalsalia.view.dialog.ScreeningDialog;
import com.prisavia.jalsalia.view.newadapter.VipChannelBaseAdapter;
import com.prisavia.jalsalia.view.widget.timecounter.BaseCountDownView;
import com.prisavia.jalsalia.view.widget.viewflow.TViewAdapter;
import com.viewpagerindicator.TabPageIndicator;
import com.jalsalia.sdk.middleware.model.BrandSectionResult;
import com.jalsalia.sdk.middleware.model.ChannelBarModel;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.SellingCategory;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as scroll-end listener for every page list, and as list listener and title listener for
 * each BaseChannelView. It is also passed as the second constructor argument of each
 * BaseChannelView and registered as a BaseApplication message handler.
 */
public class IndexChannelFragment extends BaseExceptionFragment implements XListView.OnScrollEndListener,
		IndexChannelXListView.BaseHeightSourceListener,XListView.IXListViewListener,IMessageHandler {
	/**
	 * Statistics page, entered again on each loadDataAfterSwitch with the selected channel's name
	 * as its property.
	 */
	private CpPage page_channel;
	private View indexChannel;
	// 频道页

	public static  final int REQUEST_CODE_WAREPOP = 789;
	
	// 所有的tab item
	private List<ChannelBarModel> menus = null;

	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private View faush_layout;

	/**
	 * Reused on each getFlowPosition call to receive the screening menu's visible rectangle.
	 */
	private Rect rect = new Rect();

	/**
	 * Page views in menu order; onActivityResult, showTipsView and the current-page getters index
	 * this list with viewPager.getCurrentItem().
	 */
	private ArrayList<View> views;
	/**
	 * Parallel to menus: the tab title, icon and "id_new_ver" string for each page, handed to
	 * TViewAdapter.
	 */
	private ArrayList<String> titls, urls, ids;

	/**
	 * Bundle key under which newInstance stores isShowWare.
	 */
	private static final String INTENT_MAIN_ACTIVITY = "INTENT_MAIN_ACTIVITY";

    /**
     * Static, so once set they stay set for every later instance in the same process; each tip is
     * therefore launched at most once per process.
     */
    private static boolean showedWareTips = false;
	private static boolean showedSortTips = false;
	private static boolean showedBannerTips = false;

	// ---------按品牌，类型，场次旗帜组件
	private View screeningMenu;
	private View goTop;
	private TextView ware_title;
	private View ware_layout;
	private View mHeaderLayout;

	private View title_bottom;
	private View tips_view;

	private ImageView tips_icon;

	private ImageView tips_bt;
	private TextView tips_text;

	/**
	 * Set in onCreate from the stored launch counter: true only when the counter read 0.
	 */
	private boolean show_3_0_tips = false;
	private boolean show_3_0_tips_2 = false;
	private View mTitleLayout;
	public interface ShowOrHideTitleListener{
		public void showTitle();
		public void hideTitle();
	}
	
	/**
	 * Both methods check isShowingTitle first, so repeated scroll callbacks reach MainActivity
	 * only when the state changes. The cast assumes the host activity is MainActivity.
	 */
	private ShowOrHideTitleListener mShowOrHideListener = new ShowOrHideTitleListener() {
		
		@Override
		public void showTitle() {
			if(!isShowingTitle){
				MainActivity ma = (MainActivity) getActivity();
				ma.showBottomBar();
				isShowingTitle = true;
			}
			
		}
		
		@Override
		public void hideTitle() {
			if (isShowingTitle) {
				MainActivity ma = (MainActivity) getActivity();
				ma.hideBottomBar();
				isShowingTitle = false;
			}
		}
	};
	/**
	 * Page to select when the pager is built; addViewToViewPager resets it to 0 before each build.
	 */
	private int position = 0;
	private int index = -1, index_pre = -1;
	/**
	 * Tab index that triggers the preheat event on tab click; it starts at -1, which the position
	 * >= 0 check never matches.
	 */
	private int index_topic = -1;
	/**
	 * Last page passed to loadDataAfterSwitch; goHomeBack reloads it, and it stays -1 until the
	 * first load.
	 */
	private int index_to_home = -1;
	private int index_left = 0;
	//标题栏是否正在显示
	private boolean isShowingTitle = true;

	/**
	 * Menu tag to jump to on the next onResume; onResume clears it after switchFromPush, so a push
	 * value is applied once.
	 */
	private String pushValue = ""; // 点击推送进入相应的分会场
	/**
	 * True until the end of the first onResume, so goHomeBack skips that resume; onCreateView has
	 * already loaded the page by then.
	 */
	private boolean noRefreshContent = true;
	private boolean isShowWare=false;

	private final int CONNECTION_LOAD_APPSTARTINFO = 100;

    /**
     * new Handler() binds to the looper of the thread that constructs the fragment.
     * updateShowTipMsgWhenPageChanged schedules MSG_SHOW_TIPS to show the tips bar, and onDestroy
     * drops any pending message.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case MSG_SHOW_TIPS:{
                    showTipsView(true);
                    break;
                }
            }
        };
    };
    private static final int MSG_SHOW_TIPS = 1;
    private boolean mIsTipShowing = false;
	public IndexChannelFragment() {

	}
	
	/**
	 * The flag travels in the arguments Bundle, which the framework restores when it re-creates
	 * the fragment, rather than in a constructor parameter.
	 */
	public static IndexChannelFragment newInstance(boolean isShowWare){
		IndexChannelFragment channelFragment=new IndexChannelFragment();
		Bundle b=new Bundle();
		b.putBoolean(INTENT_MAIN_ACTIVITY, isShowWare);
		channelFragment.setArguments(b);
		return channelFragment;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A failure to register is printed, not thrown, so the fragment still starts, but the
		// onEventMainThread methods then receive nothing.
		try{
			EventBus.getDefault().register(this);
		}catch(Exception e){
			e.printStackTrace();
		}
        Bundle args = getArguments();
        if(args != null){
            isShowWare = args.getBoolean(INTENT_MAIN_ACTIVITY, false);
        }
        page_channel = new CpPage("page_channel");
		
		getHomeAdv();
		// Read-then-increment on every onCreate. For example, a stored 0 becomes 1 and sets
		// show_3_0_tips; the next creation reads 1, stores 2 and sets show_3_0_tips_2.
		int launchTime = PreferencesUtils.getIntegerValue(mActivity,
				"launch_time_3_0");
		PreferencesUtils.addConfigInfo(mActivity, "launch_time_3_0",
				launchTime + 1);
		show_3_0_tips = (launchTime == 0);
		show_3_0_tips_2 = (launchTime == 1);
		
        // Paired with unregisterMessageHandler in onDestroy; messages arrive in handleMessage.
        BaseApplication.registerMessageHandler(this);
	}

    /**
     * de.greenrobot EventBus delivers onEventMainThread methods on the main thread. showWareTips
     * passes this same event type to WareTipsActivity as its action.
     */
    public void onEventMainThread(Events.ShowWarePopDialogEvent event){
        showNewWarePopActivity();
    }

	public void onEventMainThread(Events.showScreeningMenuEvent event){
		showScreeningMenu();
	}

    /**
     * Runs only on a new install and only once per process. Tip id 0 is anchored to the warehouse
     * title area.
     */
    private void showWareTips(){
        if(BaseApplication.getInstance().isNewInstall && !showedWareTips){
            showedWareTips = true;
            link2TipsActivity(0, ware_layout, new Events.ShowWarePopDialogEvent());
        }
    }
    
    /**
     * Runs only on the first counted launch, and once per process; tip id 2 is anchored to the
     * floating screening button.
     */
    private void showSortTips(){
		if (show_3_0_tips && !showedSortTips) {
			showedSortTips = true;
			link2TipsActivity(2, screeningMenu, new Events.showScreeningMenuEvent());
		}
    }

	private void showBannerTips(){
	}

    /**
     * The rect is taken in window coordinates from the view's location and measured size, so
     * locateView must already be laid out. With a null view no rect is sent. The result comes back
     * under request code 500.
     */
    private void link2TipsActivity(int id, View locateView, Serializable action){
        Intent intent = new Intent(mActivity,WareTipsActivity.class);
        intent.putExtra("action", action);
        intent.putExtra("id", id);
        if(locateView != null){
            int [] xy = new int[2];
            locateView.getLocationInWindow(xy);
            intent.putExtra("rect", new WareTipsActivity.Rect(xy[0], xy[1], xy[0]+locateView.getMeasuredWidth(), xy[1]+locateView.getMeasuredHeight()));
        }
		startActivityForResult(intent, 500);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view and its setup are created once and kept for later onCreateView calls.
		// onProcessDataChannel runs every time but rebuilds pages only when the menus changed.
		if (indexChannel == null) {
			indexChannel = inflater.inflate(R.layout.new_vipbrandsale_list, container, false);
			initViews();
		}
		onProcessDataChannel();
		
		// A View can have only one parent. The retained view may still sit in its old container,
		// and adding it to a new one would throw IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) indexChannel.getParent();
		if (parent != null) {
			parent.removeView(indexChannel);
	    }
		return indexChannel;
	}

	public void setPushValue(String value) {
		this.pushValue = value;
	}

	/** 初始化channel */
	private void initViews() {
		views = new ArrayList<View>();
		titls = new ArrayList<String>();
		urls = new ArrayList<String>();
		ids = new ArrayList<String>();
		
		mHeaderLayout = indexChannel.findViewById(R.id.ll_header_and_indicator);
		// The empty listener makes the header clickable, so touches on it are consumed instead of
		// reaching views underneath.
		mHeaderLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		mTitleLayout = indexChannel.findViewById(R.id.title_layout);
		viewPager = (ViewPager) indexChannel.findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) indexChannel.findViewById(R.id.viewflowindic);
		// Kept hidden until instaData has bound an adapter with at least one page.
		indicator.setVisibility(View.GONE);
		indicator.setOnTabClickListener(new TabPageIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                CpPage.origin(1);//设置首页tab点击
                if(position >= 0 && position == index_topic){
                	CpEvent.trig("active_enter_preheat", 1);
                }
            }
        });
		faush_layout = indexChannel.findViewById(R.id.load_fail);
		title_bottom = indexChannel.findViewById(R.id.load_fail_bottom);
		indexChannel.findViewById(R.id.vipheader_title).setVisibility(View.GONE);

        indexChannel.findViewById(R.id.vipheader_titleimage).setVisibility(View.VISIBLE);
		ware_title=(TextView)indexChannel.findViewById(R.id.vipheader_ware_text);
		ware_layout=indexChannel.findViewById(R.id.vipheader_ware_layout);
			// Shows the known province right away; otherwise initWareProvice resolves it in the
			// background from the stored area id.
			if(isShowWare){
				if(!Utils.isNull(BaseApplication.getInstance().currentProvice)){
					showWareTitle(BaseApplication.getInstance().currentProvice);
				}else{
					initWareProvice();
				}
			}
		goTop = indexChannel.findViewById(R.id.go_top);
		goTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CpEvent.trig("active_stick", 1);
				// Jumping to item 0 puts the list below the scroll threshold, so both floating
				// buttons are hidden to match what onScrollEnd would do.
				XListView listView = getCurrentXListView();
				if (listView != null) {
					listView.setSelection(0);
					goTop.setVisibility(View.INVISIBLE);
					screeningMenu.setVisibility(View.INVISIBLE);
				}
			}
		});
		goTop.setVisibility(View.INVISIBLE);
		// Created once here and refilled by showScreeningMenu each time it opens.
		screeningDialog = new ScreeningDialog(getActivity());

		screeningMenu = indexChannel.findViewById(R.id.screening_menu);
		screeningMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScreeningMenu();
				// The logged value is the channel number followed by "_0"; menus is indexed by the
				// pager item, so it must match the built pages.
				if(menus != null && viewPager != null
						&& menus.get(viewPager.getCurrentItem()) != null) {
					CpEvent.trig(Cp.event.active_te_channel_float_click,
							Utils.channelToInt(menus.get(viewPager.getCurrentItem()).type_id) + "_0");
				}
			}
		});
		screeningMenu.setVisibility(View.INVISIBLE);
		
		tips_view = indexChannel.findViewById(R.id.tips_layout);
		tips_view.setVisibility(View.GONE);
		// Clearing mIsTipShowing drops the bar's height from getTopBaseHeight. The current channel
		// then refreshes its section UI and reloads.
		tips_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(tips_view != null){
					mIsTipShowing = false;
					tips_view.setVisibility(View.GONE);
					View curView = null;
					try{
						curView	 = views.get(viewPager.getCurrentItem());
					}catch(Exception e){}
					if(curView != null && curView.getTag() instanceof BaseChannelView){
						((BaseChannelView)curView.getTag()).refreshScrollSectionUI();
						((BaseChannelView)curView.getTag()).autoLoadData();
					}
				}
			}
		});
		tips_icon = (ImageView) indexChannel.findViewById(R.id.tips_icon);
		tips_bt = (ImageView) indexChannel.findViewById(R.id.tips_bt);
		tips_text = (TextView) indexChannel.findViewById(R.id.tips_text);
		// The string resource contains HTML markup, rendered to styled text by Html.fromHtml.
		tips_text.setText(Html.fromHtml(getString(R.string.new_tips_text)));
		tips_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showTipsView(false);
			}
		});
		
		View classtify_btn = indexChannel.findViewById(R.id.vipheader_classtify_btn);
		classtify_btn.setVisibility(View.VISIBLE);
		classtify_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(menus != null && viewPager != null
						&& menus.get(viewPager.getCurrentItem()) != null) {
					CpEvent.trig(Cp.event.active_te_globle_classify_click,
							Utils.channelToInt(menus.get(viewPager.getCurrentItem()).type_id));
				}
				CpPage.origin(4);//设置nav页频道点击
				startActivity(new Intent(mActivity,ClassifyActivity.class));
			}
		});
		// When tips are enabled this hides the bar and resets mIsTipShowing; otherwise it changes
		// nothing.
		showTipsView(false);
	}
	
	private ScreeningDialog screeningDialog;
	
	/**
	 * The categories are null when the current page is not a BaseChannelView. The dialog takes the
	 * current tab title and, when known, the channel and type ids. It is anchored to the current
	 * list, whose tag must be a VipChannelBaseAdapter, offset by getTopBaseHeight.
	 */
	private void showScreeningMenu(){
		List<SellingCategory> sellingCategoryList = getCurrentCategorys();
		screeningDialog.getScreeningAdapter().setData(sellingCategoryList);
		screeningDialog.getScreeningAdapter().notifyDataSetChanged();
		ChannelBarModel channelBarModel = getCurrentMenu();
		String channelId = null ;
		String typeValue = null;
		if(channelBarModel != null){
			channelId = channelBarModel.channel_id;
			typeValue = channelBarModel.type_id;
		}
		
		screeningDialog.showScreening(getActivity(),titls.get(viewPager.getCurrentItem()), channelId,typeValue);
		VipChannelBaseAdapter channelBaseAdapter = (VipChannelBaseAdapter) getCurrentXListView().getTag();
		screeningDialog.setAnchor(getCurrentXListView(),channelBaseAdapter.getAnchorList(),getTopBaseHeight());
	}

	@Override
	public void onResume() {
		// Order: reload the current page (skipped on the first resume), apply any pending push
		// switch, check the home ad, clear the push value, allow later reloads, then restart the
		// countdowns.
		super.onResume();
		goHomeBack();
		switchFromPush(); // 从推送切换到相应的频道
		checkHomeAdvShow();
		pushValue = "";
		noRefreshContent = false;
		BaseCountDownView.resumeTimerAll();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Countdown timers stop while the fragment is paused and restart in onResume.
		BaseCountDownView.stopTimerAll();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
		BaseApplication.unregisterMessageHandler(this);
		// Drops any scheduled tips message so it cannot fire after the fragment is destroyed.
		mHandler.removeMessages(MSG_SHOW_TIPS);
	}

	/**
	 * Also called from onRefresh, so pull-to-refresh reloads the home ad list.
	 */
	private void getHomeAdv() {
		HomeAdvManager.getInstance().init(getActivity());
		HomeAdvManager.getInstance().getHomeAdvList();
	}
	
	private void checkHomeAdvShow() {
		HomeAdvManager.getInstance().checkGoAdvActivity();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Switches on resultCode, not requestCode. Result 10 resumes a pending action on the
		// current page: adding to the bag in BeautyView, subscribing in PreView, or reloading in
		// TopicView.
		switch (resultCode) {
		case 10:
			Object tag = views.get(viewPager.getCurrentItem()).getTag(R.id.main_selected_obj);
			
			if(tag instanceof BeautyView) {
				((BeautyView) tag).addBag();
			}else if(tag instanceof PreView) {
				((PreView) tag).doPendingSubscirbe();
			}else if(tag instanceof TopicView) {				
				((TopicView) tag).reloadUrl();
			}
			break;

		default:
			break;
		}
	}

	public void startCartService(int intTipType, long cartTime, int bagCount) {
		// Stores the bag count globally, then starts CartService with the clear action and the
		// cart time.
		BaseApplication.JALSALIA_BAG_COUNT = bagCount;
		Intent mIntent = new Intent("jalsalia.shop.cart.clear");
		mIntent.setClass(getActivity(), CartService.class);
		mIntent.putExtra("cart_time", cartTime);
		getActivity().startService(mIntent);
	}

	public void onProcessDataChannel() {
		// Rebuilds when nothing is built yet, when the app has no menus, or when the current list
		// lacks an entry of the app's list. For example, on the first call menus is null, so the
		// app list (or the defaults) is sorted and turned into pages, and page 0 is loaded.
		if (menus == null || BaseApplication.getInstance().topMenus == null || !menus.containsAll(BaseApplication.getInstance().topMenus)) {
			menus = BaseApplication.getInstance().topMenus;
			if(menus  ==null){
				menus=DefaultDataProvider.getDefTopMenus();
			}
			if (menus != null) {
				sortMenues();
				initChannel();
				instaData();
				loadDataAfterSwitch(position);
			} else {
				// Reached only when even the default menus are null; the failure layouts are shown
				// instead of the pager.
				faush_layout.setVisibility(View.VISIBLE);
				title_bottom.setVisibility(View.VISIBLE);
				showLoadFail();
			}
		}
	}

	private boolean notifyDataChannel() {
		return menus.containsAll(BaseApplication.getInstance().topMenus);
	}

	/**
	 * 对菜单进行排序
	 */
	public void sortMenues() {
		// Orders channels by ascending sort, parsed as an integer; a non-numeric sort makes
		// Integer.parseInt throw NumberFormatException.
		Collections.sort(menus, new Comparator<ChannelBarModel>() {
			@Override
			public int compare(ChannelBarModel bb1, ChannelBarModel bb2) {
				if (Integer.parseInt(bb1.sort) > Integer.parseInt(bb2.sort)) {
					return 1;
				} else {
					return -1;
				}
			}
		});
	}

	/**
	 * 初始化标签
	 */
	public void initChannel() {
		// Clearing first keeps a rebuild from appending to the previous entries. For example, id
		// "12" with new_ver "3" gives the id string "12_3".
		if (!Utils.isNull(menus) && menus.size() > 0) {
			titls.clear();
			urls.clear();
			ids.clear();
			views.clear();
			for (ChannelBarModel childMenu : menus) {
				titls.add(childMenu.name);
				urls.add(childMenu.new_icon);
				ids.add(childMenu.id + "_" + childMenu.new_ver);
			}
		}
	}

	/**
	 * 根据menu数据展示页面内容
	 */
	private void instaData() {
		// With no menus the failure layout is shown and the pager is left as it was.
		if (Utils.isNull(menus)) {
			faush_layout.setVisibility(View.VISIBLE);
			title_bottom.setVisibility(View.VISIBLE);
		} else {
			addViewToViewPager();

			faush_layout.setVisibility(View.GONE);
			title_bottom.setVisibility(View.GONE);

			// 绑定viewpager
			if (views.size() > 0) {
				TViewAdapter v_adapter = new TViewAdapter(views,titls, urls, ids);
				// ViewPager raises limits below 1 to 1, so one neighbouring page on each side is
				// still kept.
				viewPager.setOffscreenPageLimit(0);
				viewPager.setAdapter(v_adapter);
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				// position was reset to 0 by addViewToViewPager, so the first sorted channel is
				// selected.
				viewPager.setCurrentItem(position);
				indicator.setViewPager(viewPager);
				indicator.setCurrentItem(position);
				indicator.notifyDataSetChanged();
				viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position,float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// showBannerTips has an empty body, so this branch currently has no
						// visible effect.
						if(!"-1".equals(menus.get(position).type_id)){
							if(position != 0){
								showBannerTips();
							}
						}
						// onScrollEnd re-evaluates the floating buttons for the new page's list
						// before its data loads. The indicator and the tips timer then follow the
						// new page, and the bottom bar is shown again.
						onScrollEnd();
						loadDataAfterSwitch(position);
						indicator.setCurrentItem(position);
						updateShowTipMsgWhenPageChanged();
						if(getActivity() instanceof MainActivity) {
							((MainActivity) getActivity()).showBottomBar();
							isShowingTitle = true;
						}
						LogConfig.self().takeInfo("max_slide_position");
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						// Only a swipe started by the user is counted.
						if(state == ViewPager.SCROLL_STATE_DRAGGING) {
							CpEvent.trig("active_page_flip", null);
							CpPage.origin(9);//设置左右滑动页面
						}
					}
				});
			}
		}
	}

	private void addViewToViewPager() {

		// Builds one page per menu in sorted order, so page i always corresponds to menu i.
		int len = menus.size();
		position = 0;
		for (int i = 0; i < len; i++) {
			boolean isVolume = false;
			View contentView = null;
			NewBaseView baseView = null;
			ChannelBarModel childMenu = menus.get(i);
			String comId = childMenu.type_id;
			if (!comId.equals("-1")) {
				// The "more channel" mode is on only when the app's showMoreChannel flag equals 1.
				isVolume = BaseApplication.getInstance().showMoreChannel == 1;
				BaseChannelView baseChannelView = new BaseChannelView(getActivity(), this, childMenu, isVolume, i);
				baseChannelView.setListViewListener(this);
				baseChannelView.setTitleListener(mShowOrHideListener);
				baseView = baseChannelView;
				contentView = baseChannelView.getView();
			} else if (comId.equals("-1")) {
				TopicView topicView = new TopicView(getActivity(), 3, childMenu.type_value, "", "");
				baseView = topicView;
				contentView = topicView.getView();
			}
			
			if (contentView != null) {
				// Keyed tags are read back by loadDataAfterSwitch, onActivityResult and
				// getCurrentXListView. The other current-page getters read the view's default tag
				// instead.
				contentView.setTag(R.id.main_selected_value, menus.get(i));
				contentView.setTag(R.id.main_selected_obj, baseView);
			}

			// Each page's list reports scroll end to this fragment, so the go-to-top and screening
			// buttons follow that list.
			if (baseView != null && baseView instanceof NewBaseView) {
				XListView baseList = baseView.getListView();
				if(baseList != null) {
					baseList.setOnScrollEndListener(this);
				}
			}
			views.add(contentView);
		}
	}
	
	private List<SellingCategory> getCurrentCategorys(){
		View activeView = null;
		try{
			// When views is empty or the pager item is out of range, the exception is swallowed
			// and the method returns null.
			activeView = views.get(viewPager.getCurrentItem());
		}catch(Exception e){}
		if(activeView != null && activeView.getTag() instanceof BaseChannelView){
			return ((BaseChannelView)activeView.getTag()).getMyCategorys();
		}
		return null;
	}
	
	private ChannelBarModel getCurrentMenu(){
		BaseChannelView view = getCurrentBaseChannelView();
        if (view != null){
            return view.getMyMenu();
        }
		return null;
	}
	
	private BaseChannelView getCurrentBaseChannelView() {
		View activeView = null;
		try{
			activeView = views.get(viewPager.getCurrentItem());
		}catch(Exception e){}
		if(activeView != null && activeView.getTag() instanceof BaseChannelView){
			return (BaseChannelView)activeView.getTag();
		}
		return null;
	}

    /**
	 * 切换页面载入数据
	 * 
	 * @param position
	 */
	private void loadDataAfterSwitch(int position) {
		// With no pages there is nothing to load, and index_to_home is left unchanged.
		if (Utils.isNull(views) || views.size() < 1) {
			return;
		}
		
		index_to_home = position;
		View view = views.get(position);

		if (view != null) {
			ChannelBarModel selectedValue = (ChannelBarModel) view.getTag(R.id.main_selected_value);
			Object selectedObj = view.getTag(R.id.main_selected_obj);
			// 如果当前点击的tab或者view为空时，则不做任何处理
			if (Utils.isNull(selectedValue) || Utils.isNull(selectedObj)) {
				return;
			}

			// 发送频道统计消息
			if (BaseApplication.getInstance().bottomMenusVersion >= 0) {
				CpPage.property(page_channel,selectedValue.name);
				CpPage.enter(page_channel);
			}

			// For an ordinary channel, getViewAdapterStatus true leads to a first load; otherwise
			// the page reloads only when CacheManager marks its menu id stale. A topic page uses
			// type_value as the cache key and calls loadData in both cases.
			if (!selectedValue.type_id.equals("-1") && selectedObj instanceof BaseChannelView) { // 如果是普通tab
				if (((BaseChannelView) selectedObj).getViewAdapterStatus()) {// 如果当前view还没初始化
					((BaseChannelView) selectedObj).loadData();
				} else if (CacheManager.getInstance().isBrandNeedUpdate(selectedValue.id)) {// 如果当前view已经初始化
					((BaseChannelView) selectedObj).autoLoadData();
				}
			} else if (selectedValue.type_id.equals("-1") && selectedObj instanceof TopicView) {
				if (((TopicView) selectedObj).getViewStatus()) {
					((TopicView) selectedObj).loadData();
				} else if (CacheManager.getInstance().isBrandNeedUpdate(selectedValue.type_value)) {
					((TopicView)selectedObj).loadData();
				}
			}
		}
	}

	/**
	 * 刷新已初始化的频道视图的运营布局
	 */
	public void updateOperationLayout() {
		// Refreshes only pages whose adapter status is false, the state that loadDataAfterSwitch
		// treats as already loaded.
		if (views != null) {
			for (int i = 0; i < views.size(); i++) {
				View view = views.get(i);
				if (view.getTag() instanceof BaseChannelView) {
					BaseChannelView baseView = (BaseChannelView) view.getTag();
					if (!baseView.getViewAdapterStatus()) {
						baseView.refreshOperationLayout();
					}
				}
			}
		}
	}

	/**
	 * 根据pushvalue切换到相应的chanel
	 */
	public void switchFromPush() {
		
		// Does nothing without menus or a pending value. The first menu whose tag equals pushValue
		// is selected, and the page change then fires onPageSelected.
		if (menus == null || Utils.isNull(pushValue)) {
			return;
		}
		for (int i = 0; i < menus.size(); i++) {
			ChannelBarModel tm = menus.get(i);
			if (tm != null && pushValue.equals(tm.tag)) {
				viewPager.setCurrentItem(i);
				return;
			}
		}
	}
	
	public void updateShowTipMsgWhenPageChanged(){
		mHandler.removeMessages(MSG_SHOW_TIPS);
		BaseChannelView view = getCurrentBaseChannelView();
		if(view != null){
			BrandSectionResult section = view.getMyNewestBrandSection();
			if(section != null){
				long nowLong = DateHelper.getNowTimemillis();
				// next_sell_time is in seconds. Example: next_sell_time 1000 gives 1,000,000 ms
				// minus 5,000 = 995,000; with now at 990,000 the delay is 5,000 ms. A time already
				// passed is clamped to 0 and fires at once.
				long nextShowTipTime = section.next_sell_time*1000L - 5000;//提前5s
				long delayTime = Math.max(0, nextShowTipTime - nowLong);
				mHandler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, delayTime);
			}
		}
	}

	public View getHeaderView() {
		return mHeaderLayout;
	}
	public void goHomeBack() {
		if (noRefreshContent) {
			return;
		}

		// Bails out before the first load or before the pager exists.
		if (index_to_home < 0 || views == null || views.size() == 0
				|| viewPager == null) {
			return;
		}
		// Follows the pager's current item, since the user may have switched pages while the
		// fragment was away.
		if (index_to_home != viewPager.getCurrentItem()) {
			index_to_home = viewPager.getCurrentItem();
		}
		if(index_to_home <  views.size()) {
			loadDataAfterSwitch(index_to_home);
		}
	}

	@Override
	public void onScrollEnd() {
		// The buttons appear once the first visible row is past 10; for example, row 11 shows them
		// and row 10 hides them. The screening button also needs the app's showScreeningMenu flag
		// at 1 and a current channel whose type_id is not "0".
		if (getFirstVisibleItem() > 10) {
			goTop.setVisibility(View.VISIBLE);
			
			if(BaseApplication.getInstance().showScreeningMenu == 1){
				screeningMenu.setVisibility(View.VISIBLE);
				if(menus != null && viewPager != null){
					int index = viewPager.getCurrentItem();
					ChannelBarModel menu = menus.get(index);
					if("0".equals(menu.type_id)){
						screeningMenu.setVisibility(View.GONE);
					}
				}
			}else{
				screeningMenu.setVisibility(View.GONE);
			}
			
			
		} else {
			goTop.setVisibility(View.INVISIBLE);
			screeningMenu.setVisibility(View.INVISIBLE);
		}
	}

	private XListView getCurrentXListView() {
		View activeView = views.get(viewPager.getCurrentItem());
		if (activeView != null) {
			Object tag = activeView.getTag(R.id.main_selected_obj);
			if (tag instanceof NewBaseView) {
				return ((NewBaseView) tag).getListView();
			}
		}
		return null;
	}

	private int getFirstVisibleItem() {
		XListView listView = getCurrentXListView();
		if (listView != null) {
			return listView.getFirstVisibleItem();
		}
		// -1 when the current page has no list, which onScrollEnd treats as "not scrolled" and
		// hides both buttons.
		return -1;
	}

	private void initWareProvice() {
		final String areaId = VSDataManager.getAreaId(getActivity());
		// Without an area id nothing happens. Otherwise the first city whose province id matches
		// sets the app-wide province short name, and the title is shown only if one was found.
		if (!Utils.isNull(areaId)) {
			LoadCityTask task = new LoadCityTask(
					new LoadCityTask.LoadCityRooback() {
						@Override
						public void get(ArrayList<HouseResult> result) {
							if (result != null) {
								for (HouseResult res : result) {
									if (res != null
											&& res.getProvince_id() != null
											&& res.getProvince_id().equals(areaId)) {
										BaseApplication.getInstance().currentProvice = res.getShort_name();
										break;
									}

								}

								if (!Utils.isNull(BaseApplication.getInstance().currentProvice)) {
									showWareTitle(BaseApplication.getInstance().currentProvice);
								}
							}

						}
					}, true);
			task.start();
		}
	}

	public void onEventMainThread(Events.RefreshWareTitle warePro) {
		showWareTitle(BaseApplication.getInstance().currentProvice);
	}
	
	/**
	 * type 0 records the search page as the origin, anything else the personal home page.
	 * channelId is used directly as the pager index.
	 */
	public void onEventMainThread(Events.SwitchChannel cl)
	{
		if (cl!=null)
		{
			//切換頻道的統計
			if(cl.type == 0) {
				CpPage.origin(3);//设置搜索页
			} else {
				CpPage.origin(6);//设置个人首页
			}
			viewPager.setCurrentItem(cl.channelId);
		}
		
	}
	public void onEventMainThread(Events.SwitchTopic st){
		if(st != null){
			if (st.shouldReload) {
				// A topicSortValue of 0 means no switch. With shouldReload false, the URL opens in
				// NewSpecialActivity instead.
				if(st.topicSortValue != 0) {
					viewPager.setCurrentItem(st.topicSortValue);
				}
			} else {
				Intent mIntent = new Intent(getActivity(),NewSpecialActivity.class);
				mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("url", st.url);
				mIntent.putExtra("title", "活动信息");
				mIntent.putExtra("is_special", true);
				mIntent.putExtra("position", -1);
				CpPage.origin(7);//设置外部链接页
				getActivity().startActivity(mIntent);
			}
		}
	}

	private void showWareTitle(String wareName) {
		if (ware_title != null && ware_layout != null) {
			ware_title.setText(wareName);
			ware_layout.setVisibility(View.VISIBLE);
			ware_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showNewWarePopActivity();
				}
			});
            // Waits for the next layout so that ware_layout's measured size and window position
            // are valid for the tip rect. The listener removes itself, so it fires once per
            // showWareTitle call.
            ware_layout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
							showWareTips();
							ware_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
		} else {
			// Reached when the title views have not been looked up yet, before initViews.
			MyLog.debug(IndexChannelFragment.class, "warelayout is null");
		}
	}

    private void showNewWarePopActivity() {
		CpEvent.trig("active_home_changewebsite",null);//更换地址的统计
        Intent mIntent = new Intent(getActivity(), NewWarePopActivity.class);
		startActivityForResult(mIntent,REQUEST_CODE_WAREPOP);
    }
    
    public void showTipsView(boolean show){
    	// Tips work only when the app's showTipsView flag is 1. mIsTipShowing records the state so
    	// that getTopBaseHeight can include the bar's height.
    	if(BaseApplication.getInstance().showTipsView == 1){
    		if(tips_view != null){
        		mIsTipShowing = show;
    			if(show){
    				tips_view.setVisibility(View.VISIBLE);
    			}else{
    				tips_view.setVisibility(View.GONE);
    			}
    			View curView = null;
				try{
					curView	 = views.get(viewPager.getCurrentItem());
				}catch(Exception e){}
				if(curView != null && curView.getTag() instanceof BaseChannelView){
					((BaseChannelView)curView.getTag()).refreshScrollSectionUI();
				}
        	}
    	}
    }

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) throws Exception {
	}

	@Override
	public void onException(int action, Exception e, Object... params) {
	}

	@Override
	public int getTopBaseHeight() {
		// Integer.MIN_VALUE signals that the header is not built yet. Otherwise the value is
		// header plus tab indicator height, plus the tips bar's current height while it is
		// showing.
		int height = Integer.MIN_VALUE;
		if (mHeaderLayout != null) {
			height = getResources().getDimensionPixelOffset(
					R.dimen.vipnew_header_height)
					+ getResources().getDimensionPixelOffset(
							R.dimen.CustomTabPageIndicator_height);
			if(mIsTipShowing){
				height =  height + (tips_view == null ? 0 : tips_view.getHeight());
			}
		}
		return height;
	}

	@Override
	public int getBottomHeight() {
		// The bottom bar takes space only while isShowingTitle is true; when hidden, the bottom
		// height is 0.
		if(isShowingTitle)
			return getResources().getDimensionPixelOffset(
					R.dimen.vp3_main_bar_height);
		else
			return 0;
	}

	@Override
	public int getFlowPosition() {
		int position = 0;
		if (screeningMenu != null) {
			screeningMenu.getGlobalVisibleRect(rect);
			// The screening button's top on screen minus its own height, or 0 before the button
			// exists.
			position = rect.top - screeningMenu.getHeight();
		}
		return position;
	}
	
	public int getTitleHeight(){
		return getResources().getDimensionPixelOffset(
				R.dimen.vipnew_header_height);
	}

	@Override
	public void onRefresh() {
		getHomeAdv();
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public boolean handleMessage(Object sender, int what, Object data) {
		switch (what) {
        // Message 9 carries the province name as a String and updates the warehouse title;
        // returning false reports the message as not consumed.
        case 9: {
            if(Utils.notNull(data))
                showWareTitle((String) data);      // 显示地址
            break;
        }
		}
		
		return false;
	}
	
	@Override
	public long getMessageHandlerId() {
        // Asks BaseApplication for an id on each call.
        return BaseApplication.generateMessageHandlerId();
	}

	@Override
	protected View initExceptionView() {
		// The load-failure layout serves as this fragment's exception view.
		return faush_layout;
	}

	@Override
	protected void defaultFreshData() {
		// The default refresh only rebuilds the operation layouts of pages that are already
		// loaded.
		updateOperationLayout();		
	}
	
}
