/*
 * Runs the app's main screen: a bottom tab bar whose five tab types (home, upcoming, favourites,
 * cart, my center) each show one fragment in R.id.fl_content, plus the startup, badge, location
 * and warehouse logic around it. Work is queued with async(action); the matching case in
 * onConnection does the loading and returns a value, which onProcessData receives under the same
 * action code to update the UI. At startup, onResume calls setFragment, which hides the bar and
 * loads app start info. That result goes through processAppStartInfo, which builds the bar with
 * initView, shows it, lets handleIntent pick a tab and registers a location listener. Warehouse
 * changes found by location go through setWareDataChanged, which posts ResetAppAndClearBagEvent so
 * this activity reloads the cart and rebuilds every fragment. Most settings live as shared fields
 * on the BaseApplication instance, and the tab bar reads them.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.CartNotificationActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.base.BaseLeftSliding;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Configure;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.fragment.CartHTMLFragment;
import com.prisavia.jalsalia.fragment.CartNativeFragment;
import com.prisavia.jalsalia.fragment.IndexChannelFragment;
import com.prisavia.jalsalia.fragment.MyCenterFragment;
import com.prisavia.jalsalia.fragment.MyFavorFragment;
import com.prisavia.jalsalia.fragment.MyFavorOldFragment;
import com.prisavia.jalsalia.fragment.UpcomingFragment;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.manage.service.BDLbsService;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.manage.service.HostRouterManager;
import com.prisavia.jalsalia.manage.service.IndexDataManager;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.manage.service.RegisterTempUserTask;
import com.prisavia.jalsalia.manage.service.VersionManager;
import com.prisavia.jalsalia.presenter.ScorePresenter;
import com.prisavia.jalsalia.presenter.StartupAdvTask;
import com.prisavia.jalsalia.presenter.SwitchPresenter;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.WareUtil;
import com.prisavia.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.indexlist.SearchManager;
import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.AppMenuResult;
import com.jalsalia.sdk.middleware.model.AppStartInfoVersion;
import com.jalsalia.sdk.middleware.model.AppStartResult;
import com.jalsalia.sdk.middleware.model.CartTrafficResult;
import com.jalsalia.sdk.middleware.model.ChannelLayoutModel;
import com.jalsalia.sdk.middleware.model.FragmentBarModel;
import com.jalsalia.sdk.middleware.model.HouseResult;
import com.jalsalia.sdk.middleware.model.NewUserTypeResult;
import com.jalsalia.sdk.middleware.model.SwitchResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.TimeService;
import com.jalsalia.sdk.push.HttpPushMessage;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpClient;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;
import com.jalsalia.sdk.viplog.LogConfig;
import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.mechanism.LogService;
import com.jalsalia.sdk.viplog.mechanism.TimeStrategy;
import com.jalsalia.sdk.viplog.mechanism.timer.RealTime_Strategy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Receives tab clicks as the OnClickListener, cart countdown ticks through IJalsaliaCartTime
 * (timeTick/timeOver) and the result of the update check through VersionCollback.
 */
public class MainActivity extends BaseLeftSliding implements View.OnClickListener,
		JalsaliaCartReceiver.IJalsaliaCartTime, VersionManager.VersionCollback {
	/**
	 * Request code for the login screen; onActivityResult replays pendingTask only when the login
	 * returns result code 10.
	 */
	private final int REQUEST_LOGIN = 100;
	/** activity传递 **/
	public static final String FROM_BROWSER = "FROM_BROWSER";
	public static final String SCHEME_OBJECT = "SCHEME_OBJECT";

	/**
	 * 推送
	 **/
	public static final String FROM_PUSH = "FROM_PUSH";
	public static final String MAIN_PUSH_TYPE = "MAIN_PUSH_TYPE";
	public static final String MAIN_PUSH_KEY = "MAIN_PUSH_KEY";
	public static final String MAIN_PUSH_VALUE = "MAIN_PUSH_VALUE";
	/**
	 * Action codes for async; every code has a case in onConnection, but only some have a case in
	 * onProcessData.
	 */
	private static final int CONNECTION_LOAD_APPSTARTINFO = 101; // 加载应用启动信息
	private static final int CONNECTION_CHECK_MENUINFO = 102; // 获取顶部筛选菜单信息并检查版本
	private static final int CONNECTION_GET_MESSAGECOUNT = 103; // 获取消息数目
	private static final int CONNECTION_LOAD_MENUINFO = 104; // 获取顶部筛选菜单信息并加载菜单
	private static final int CONNECTION_LOAD_CHANNELKLAYOUT = 105; // 获取频道布局
	private static final int CONNECTION_LOAD_USERTYPE = 106; // 获取用户类型
	/**
	 * Created and registered in onCreate; releaseReceivers unregisters it and sets it to null, so
	 * a second release call skips it.
	 */
	private JalsaliaCartReceiver mBagsReceiver;
	/**
	 * A deferred click on the cart or favourites tab that must wait for login or temporary-user
	 * registration; it is posted on mHandler after 150 ms and then cleared.
	 */
	private Runnable pendingTask;
	private Handler mHandler = new Handler();
	/**
	 * Becomes true once start info or menus are processed and the bar is built; needRefreshBar is
	 * its negation. It goes back to false when the start-info load returns null or when the server
	 * reports a newer top-menu version.
	 */
	private boolean isLoadStartInfo = false;
	/**
	 * Set when the home page posts IndexLoadStartInfoEvent; with preloaded data, setFragment asks
	 * for start info only after this is true.
	 */
	private boolean isLoadIndexStartInfo = false;

	/**
	 * Each BAR_* value is also the view id of its bar button (initView calls setId(m.type)) and,
	 * through String.valueOf, the tag of its fragment. The values must stay distinct and match the
	 * types in the server's bottom menu.
	 */
	public static final int BAR_HOME = 1;
	public static final int BAR_SOON = 2;
	public static final int BAR_FAVOR = 3;
	public static final int BAR_CART = 4;
	public static final int BAR_CENTER = 5;

	/**
	 * Static, so the selected tab outlives this activity instance inside the process; 1 equals
	 * BAR_HOME, and refreshFragment resets it to that.
	 */
	private static int mCurrentBar = 1;

	/**
	 * Last fragment chosen by selectFragment; read by the back-key handling and by
	 * cartNotifiReceiver.
	 */
	private Fragment currentFragment = null;

	/**
	 * Text colours for the selected tab (pink) and the unselected tabs.
	 */
	private ColorStateList mPinkColor;
	private ColorStateList mGrayColor;

	/**
	 * mBarLayout holds the tab buttons, while mMenuLayout is the container that hideBottomBar and
	 * showBottomBar slide.
	 */
	private LinearLayout mBarLayout;
	private LinearLayout mMenuLayout;

	/**
	 * Written by onConnection for CONNECTION_GET_MESSAGECOUNT and read by onProcessData to set the
	 * badge on the center tab.
	 */
	private int mMessageCount;
	/**
	 * Negative values keep these codes apart from the positive action codes above and from the
	 * literal 15 used for the cart.
	 */
	private final int GET_SWITCHES = -101;
	private final int GET_TRAFFIC = -102;

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
	 */
	private long exitTime = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mBarLayout = (LinearLayout) findViewById(R.id.rg_menu);
		mMenuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		mPinkColor = getResources().getColorStateList(R.color.vip_pink);
		mGrayColor = getResources().getColorStateList(R.color.app_text_black);

		// Gets cart countdown broadcasts sent with the action "PurchaseCartReceiver" and passes
		// them to timeTick and timeOver.
		mBagsReceiver = new JalsaliaCartReceiver(MainActivity.this);
		IntentFilter bagfilter = new IntentFilter();
		bagfilter.addAction("PurchaseCartReceiver");
		registerReceiver(mBagsReceiver, bagfilter);

		Configure.init(this);

		// A failed registration is only logged, and the onEventMainThread handlers then get no
		// events.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			MyLog.error(getClass(), e.getMessage());
		}

		// 预加载数据
		if (IndexDataManager.getInstance().isPreloadData()) {
			// With preloaded data the app info is loaded here; setFragment then skips its own
			// start-info request until the home page posts IndexLoadStartInfoEvent.
			IndexDataManager.getInstance().loadAppInfo();
		}

		// A launch from a push notification records start source "1" and writes a client log
		// before anything else loads.
		if (getIntent().getBooleanExtra(FROM_PUSH, false)) {
			CpClient.startFrom("1");
			Utils.makeClientLog(this);
		}
		
		// The result comes back in versionResult, which may finish this activity.
		checkVersion();

		// 启动日志的后台服务
		if (!BaseApplication.getInstance().isInitLogService) {
			// Starts the log service only if the application has not marked it as started; the
			// real-time strategy is set first so the service starts with it.
			TimeStrategy.setStrategy(new RealTime_Strategy());
			startService(new Intent(this, LogService.class));
		}

		StartupAdvTask startupAdvTask = new StartupAdvTask(this);
		startupAdvTask.load();
		// cartNotifiReceiver and CART_NOTIFY_ACTION are set when the instance is created, so both
		// are non-null here.
		IntentFilter filter = new IntentFilter(CART_NOTIFY_ACTION);
		registerReceiver(cartNotifiReceiver, filter);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The new intent is handled but not stored with setIntent, so later
		// handleIntent(getIntent()) calls in processAppStartInfo and in the menu-load result still
		// read the launch intent.
		handleIntent(intent);
		super.onNewIntent(intent);
	}
	
	/**
	 * Builds the bar from the application's bottomMenus. When there are none, it uses five default
	 * tabs in the order home, soon, cart, favor, center and stores them back so later calls reuse
	 * the same list. When a list exists, the old buttons are removed first so the rebuild does not
	 * add them twice.
	 */
	private void initView() {
		List<FragmentBarModel> list = BaseApplication.getInstance().bottomMenus;
		if (list == null || list.isEmpty()) {
			list = new ArrayList<FragmentBarModel>(5);
			FragmentBarModel m = new FragmentBarModel();
			m.type = BAR_HOME;
			list.add(m);
			m = new FragmentBarModel();
			m.type = BAR_SOON;
			list.add(m);

			m = new FragmentBarModel();
			m.type = BAR_CART;
			list.add(m);

			m = new FragmentBarModel();
			m.type = BAR_FAVOR;
			list.add(m);

			m = new FragmentBarModel();
			m.type = BAR_CENTER;
			list.add(m);
			BaseApplication.getInstance().bottomMenus = list;
		} else {
			mBarLayout.removeAllViews();
		}
		int size = list.size();
		// Width 0 with weight 1 gives every tab an equal share; with five tabs each gets one fifth
		// of the bar.
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		l.weight = 1;
		for (int i = 0; i < size; i++) {
			FragmentBarModel m = list.get(i);
			View view = getBarView(m);
			// The id must be set before setSelectView, which compares it with mCurrentBar to
			// choose the selected style.
			view.setId(m.type);
			view.setOnClickListener(this);
			setSelectView(view);
			mBarLayout.addView(view, i, l);
		}
	}

	private boolean needRefreshBar() {
		return !isLoadStartInfo;
	}
	/**
	 * 处理Intent信息
	 */
	public void handleIntent(Intent intent) {
		if (intent != null && intent.getBooleanExtra("INTENT_MAIN_REFRESH", false)) {
			// The stored warehouse changes only when both the warehouse key and the province id
			// are non-empty. async(15) then reloads the cart count and timer, and refreshFragment
			// rebuilds every tab.
			String wareKey = intent.getStringExtra("PAYMENT_WAREHOUSE");
			String provinceId = intent.getStringExtra("PAYMENT_PROVINCEID");
			if (!Utils.isNull(wareKey) && !Utils.isNull(provinceId)) {
				VSDataManager.updateWareHouse(getApplicationContext(),
						wareKey, provinceId);
				SdkConfig.self().setWarehouse(this, wareKey);
				LogConfig.self().setProvinceID(provinceId);
				SearchManager.wareHouseChange = true;
			}
			// 获取购物车数量
			async(15);
			// 刷新Fragment
			refreshFragment();
		} else if (intent != null && intent.getIntExtra("Go_Home_view", 0) == 1) {
			// 此处处理需要定位到首页
			selectFragment(BAR_HOME);
			showBottomBar();
		} else if (intent != null && intent.getIntExtra("Go_Home_by_MyCenter", 0) == 3) {
			selectFragment(BAR_CENTER);
			showBottomBar();
		} else if (intent != null && intent.getBooleanExtra(FROM_BROWSER, false)) {
			// The current tab is selected first so a screen sits under the dialog; if
			// SupportAdvertUtils cannot handle the URL, the unsupported-link dialog is shown.
			selectFragment(mCurrentBar);
			// 处理从浏览器进入app;
			String url = intent.getStringExtra(SCHEME_OBJECT);
			if (!SupportAdvertUtils.handleQrActionUrl(this, url, "")) {
				showBrowserUnsupportDialog();
			}
		} else if (intent != null && intent.getBooleanExtra(FROM_PUSH, false)) {
			CpPage.origin(10);
			int pushType = intent.getIntExtra(MAIN_PUSH_TYPE, 0);
			String pushValue = intent.getStringExtra(MAIN_PUSH_VALUE);
			// 特殊处理下首页(1)频道的push,绕过中转
			switch (pushType) {
			// Push type 15 skips the generic jump: it selects home and hands the push value
			// straight to IndexChannelFragment, which switches channel itself.
			case 15:
				IndexChannelFragment fragment = (IndexChannelFragment) selectFragment(BAR_HOME);
				if (fragment != null) {
					fragment.setPushValue(pushValue);
					fragment.switchFromPush();
				}
				break;
			default:
				// Every other push type goes through Utils.onPageJump with the serialized
				// special_data extra, then the current tab is reselected under the opened page.
				HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent
						.getSerializableExtra("special_data");
				Utils.onPageJump(specialData, pushType, pushValue, this);
				selectFragment(mCurrentBar);
				break;
			}
		} else {
			selectFragment(mCurrentBar);
		}
	}

	/**
	 * Inflates one tab button and picks its default icons and label by type; a server icon URL, if
	 * valid, replaces an icon and a server name replaces the label. Building a cart or center
	 * button also queues the cart count (15) or the message count, so every bar rebuild refreshes
	 * both badges. An unknown type gets drawable 0 and no label unless the model names one.
	 */
	public View getBarView(FragmentBarModel model) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.main_fragment_bar, null);
		AQuery aq = new AQuery(view).id(R.id.image);
		AQuery aq_click = new AQuery(view).id(R.id.image_focus);

		int default_image_d = 0;
		int default_image_f = 0;
		String name = null;
		switch (model.type) {
		case BAR_HOME:
			default_image_d = R.drawable.vp3_img_home_d;
			default_image_f = R.drawable.vp3_img_home_f;
			name = getString(R.string.index_fragment_home);
			break;
		case BAR_SOON:
			default_image_d = R.drawable.vp3_img_soon_d;
			default_image_f = R.drawable.vp3_img_soon_f;
			name = getString(R.string.index_fragment_soon);
			break;
		case BAR_FAVOR:
			default_image_d = R.drawable.vp3_img_favor_d;
			default_image_f = R.drawable.vp3_img_favor_f;
			name = getString(R.string.index_fragment_favor);
			break;
		case BAR_CART:
			default_image_d = R.drawable.vp3_img_cart_d;
			default_image_f = R.drawable.vp3_img_cart_f;
			name = getString(R.string.index_fragment_cart);
			async(15);
			break;
		case BAR_CENTER:
			async(CONNECTION_GET_MESSAGECOUNT);
			default_image_d = R.drawable.vp3_img_center_d;
			default_image_f = R.drawable.vp3_img_center_f;
			name = getString(R.string.index_fragment_center);
			break;
		}
		// The local drawable is set at once and is also passed to the loader along with the remote
		// URL.
		aq.image(default_image_d);
		if (ImageUrlFactory.isURL(model.default_icon)) {
			Utils.loadImageIcon(aq, this, model.default_icon, default_image_d);
		}
		aq_click.image(default_image_f);
		if (ImageUrlFactory.isURL(model.click_icon)) {
			Utils.loadImageIcon(aq_click, this, model.click_icon,
					default_image_f);
		}
		if (!TextUtils.isEmpty(model.name)) {
			name = model.name;
		}
		(new AQuery(view).id(R.id.text)).text(name);
		return view;
	}

	/**
	 * Each button stacks a normal and a focused image; the selected tab shows the focused one with
	 * pink text. INVISIBLE, not GONE, keeps both images taking up the same space.
	 */
	private void setSelectView(View layout) {
		int selectId = layout.getId();
		View icon = layout.findViewById(R.id.image);
		View icon_click = layout.findViewById(R.id.image_focus);
		TextView text = (TextView) layout.findViewById(R.id.text);

		if (selectId == mCurrentBar) {
			icon.setVisibility(View.INVISIBLE);
			icon_click.setVisibility(View.VISIBLE);
			text.setTextColor(mPinkColor);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon_click.setVisibility(View.INVISIBLE);
			text.setTextColor(mGrayColor);
		}
	}

	/**
	 * While the bar needs a refresh, it hides the bar, shows progress and asks for start info,
	 * switches and cart traffic. With preloaded data, start info is asked for only after the home
	 * page has signalled; before that, the IndexLoadStartInfoEvent handler processes it. Once the
	 * bar is loaded, only the message badge and menu versions are checked. It returns false on
	 * every path, so onResume always calls super.onResume.
	 */
	private boolean setFragment(Intent intent) {
		if (needRefreshBar()) {
			hideBottomBar();
			SimpleProgressDialog.show(this);
			/** 如果有预加载，首先使用预加载数据，必要时加载基本信息接口 **/
			if (!IndexDataManager.getInstance().isPreloadData()) {
				async(CONNECTION_LOAD_APPSTARTINFO);
			} else {
				if (isLoadIndexStartInfo) {
					async(CONNECTION_LOAD_APPSTARTINFO);
				}
			}

			/** 获取用户的积分是否显示的信息 **/
			async(GET_SWITCHES);
			async(GET_TRAFFIC);
		} else {
			async(CONNECTION_GET_MESSAGECOUNT);
			async(CONNECTION_CHECK_MENUINFO);
		}
		return false;
	}

	@Override
	protected void onResume() {
		if (!setFragment(getIntent())) {
			super.onResume();
		}
		// The user type is fetched again on every resume, not only on the first one.
		async(CONNECTION_LOAD_USERTYPE);
	}

	/**
	 * mCurrentBar must be set before the loop because setSelectView reads it to decide which
	 * button looks selected.
	 */
	private void resetAllButtons(int id) {
		mCurrentBar = id;
		int size = mBarLayout.getChildCount();
		for (int i = 0; i < size; i++) {
			this.setSelectView(mBarLayout.getChildAt(i));
		}
	}

	@Override
	public void onClick(View buttonView) {
		// Clicking the tab already shown does nothing; button ids are the BAR_* values.
		if (mCurrentBar != buttonView.getId()) {
			selectFragment(buttonView.getId());
		}
	}

	/**
	 * While menus are missing, it queues a menu load but still goes on to show the tab. Otherwise,
	 * the cart tab needs a user token (a temporary user is enough) and favourites needs a full
	 * login; && binds tighter than ||, so the test is (cart and no token) or (favor and not logged
	 * in). A gated click is saved as pendingTask and null is returned. mCurrentBar does not
	 * change, so when the saved onClick runs later it passes the same-tab check.
	 */
	public Fragment selectFragment(int buttonId) {
		if (needRefreshBar()) {
			SimpleProgressDialog.show(this);
			async(CONNECTION_LOAD_MENUINFO);
		} else {
			async(CONNECTION_CHECK_MENUINFO);

			if (buttonId == BAR_CART && !PreferencesUtils.hasUserToken(this)
					|| buttonId == BAR_FAVOR
					&& !PreferencesUtils.isLogin(this)) {
				final View btn = findViewById(buttonId);
				pendingTask = new Runnable() {
					@Override
					public void run() {
						onClick(btn);
					}
				};
				if (buttonId == BAR_FAVOR) {
					Intent intent = new Intent(this,
							LoginAndRegisterActivity.class);
					startActivityForResult(intent, REQUEST_LOGIN);
				} else {
					goBag();
				}
				return null;
			}
		}
		resetAllButtons(buttonId);

		// All five fragments are found by their tags; each one present is detached, and the target
		// is then added or attached again in the same transaction. Detached fragments keep their
		// instance in the FragmentManager while their views are torn down.
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment homeFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_HOME));
		Fragment cartFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_CART));
		Fragment centerFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_CENTER));
		Fragment favorFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_FAVOR));
		Fragment upcomingFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_SOON));

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		if (homeFragment != null) {
			fragmentTransaction.detach(homeFragment);
		}
		if (homeFragment != null) {
			fragmentTransaction.detach(homeFragment);
		}
		if (cartFragment != null) {
			fragmentTransaction.detach(cartFragment);
		}
		if (centerFragment != null) {
			fragmentTransaction.detach(centerFragment);
		}
		if (favorFragment != null) {
			fragmentTransaction.detach(favorFragment);
		}
		if (upcomingFragment != null) {
			fragmentTransaction.detach(upcomingFragment);
		}

		switch (buttonId) {
		case BAR_HOME:
			if (homeFragment == null) {
				homeFragment = IndexChannelFragment.newInstance(true);
				MyLog.info(getClass(), "new homeFragment = " + homeFragment);
				fragmentTransaction.add(R.id.fl_content, homeFragment,
						String.valueOf(buttonId));
			} else {
				MyLog.info(getClass(), "old homeFragment = " + homeFragment);
				fragmentTransaction.attach(homeFragment);
			}
			currentFragment = homeFragment;
			break;
		case BAR_SOON:
			CpPage.origin(7);
			if (upcomingFragment == null) {
				upcomingFragment = UpcomingFragment.newInstance();
				fragmentTransaction.add(R.id.fl_content, upcomingFragment,
						String.valueOf(buttonId));
			} else {
				fragmentTransaction.attach(upcomingFragment);
			}
			currentFragment = upcomingFragment;
			break;
		case BAR_FAVOR:
			CpPage.origin(7);
			if (favorFragment == null) {
				// The favourites version is chosen only when the fragment is first created. An
				// existing instance is reattached even if the switch changes later, until
				// refreshFragment removes it.
				if (BaseApplication.getInstance().favorUseNewUiSwitch == 1) {
					favorFragment = new MyFavorFragment();
				} else {
					favorFragment = new MyFavorOldFragment();
				}
				fragmentTransaction.add(R.id.fl_content, favorFragment,
						String.valueOf(buttonId));
			} else {
				fragmentTransaction.attach(favorFragment);
			}
			currentFragment = favorFragment;
			break;
		case BAR_CART:
			CpPage.origin(7, "page_cart");
			if (cartFragment == null) {
				// The native cart needs both isOpenNativeCart (from the switches) and
				// isOpenNativeCartTraffic (from GET_TRAFFIC); a cart created before either answer
				// arrives is the HTML version.
				if (BaseApplication.getInstance().isOpenNativeCart
						&& BaseApplication.getInstance().isOpenNativeCartTraffic) {
					cartFragment = CartNativeFragment.newInstance(true);
				} else {
					cartFragment = CartHTMLFragment.newInstance();
					Bundle bundle = new Bundle();
					bundle.putBoolean("CartHtml_FromIndex", true);
					cartFragment.setArguments(bundle);
				}
				fragmentTransaction.add(R.id.fl_content, cartFragment,
						String.valueOf(buttonId));
			} else {
				fragmentTransaction.attach(cartFragment);
			}
			currentFragment = cartFragment;
			break;
		case BAR_CENTER:
			CpPage.origin(7);
			if (centerFragment == null) {
				centerFragment = new MyCenterFragment();
				fragmentTransaction.add(R.id.fl_content, centerFragment,
						String.valueOf(buttonId));
			} else {
				fragmentTransaction.attach(centerFragment);
			}
			currentFragment = centerFragment;
			break;
		}
		// commitAllowingStateLoss lets the commit run even after the state has been saved, for
		// example from a late async result, but such a change can be lost if the activity is
		// restored.
		fragmentTransaction.commitAllowingStateLoss();
		return currentFragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		Object data = null;
		switch (action) {
		case CONNECTION_LOAD_MENUINFO:
			data = loadMenuInfo();
			break;
		case CONNECTION_CHECK_MENUINFO:
			checkAppStartInfoVersion();
			break;
		case CONNECTION_GET_MESSAGECOUNT:
			mMessageCount = getMessageCount();
			break;
		case CONNECTION_LOAD_USERTYPE:
			data = new TimeService(this).getUserType(PreferencesUtils
					.getStringByKey(this, "user_id"));
			break;
		case CONNECTION_LOAD_CHANNELKLAYOUT:
			loadChannelLayout();
			break;
		case CONNECTION_LOAD_APPSTARTINFO:
			data = loadAppStartInfo();
			break;
		case GET_TRAFFIC:
			try {
				CartTrafficResult trafficResult = new BagService(this)
						.getTrafficDestination(PreferencesUtils.getUserToken());
				// The instanceof test also rules out null; only the "native_cart" destination sets
				// the flag, and nothing here sets it back to false.
				if (trafficResult instanceof CartTrafficResult
						&& ("native_cart"
								.equals(trafficResult.destination))) {
					BaseApplication.getInstance().isOpenNativeCartTraffic = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// The observer maps each switch code to a field on the application: status "1" gives 1 or
		// true, and any other status, null included, gives 0 or false. The registered list and the
		// handled codes are the same 17 codes, so a new switch needs an entry in both.
		case GET_SWITCHES:
			// 开关接口调用
			ScorePresenter scorePresenter = new ScorePresenter();
			scorePresenter.initScoreStatus(getApplication());

			SwitchPresenter presenter = SwitchPresenter
					.getInstance(getApplicationContext());
			SwitchPresenter.ISwitchesObserver iSwitchesObserver = new SwitchPresenter.ISwitchesObserver() {

				@Override
				public void onSwitchesChanged(SwitchResult.SwitchItem result) {
					if (result != null) {
						if (result.code.equals("FAVOURITE_USE_NEW_UI")) {
							// For example, status "1" sets favorUseNewUiSwitch to 1, and the next
							// favourites fragment created by selectFragment is a MyFavorFragment.
							BaseApplication.getInstance().favorUseNewUiSwitch = "1"
									.equals(result.status) ? 1 : 0;
						}
						if (result.code
								.equals("PRODUCT_DETAIL_CUSTOMER_SERVICE_SWITCH")) {
							BaseApplication.getInstance().acsForProductSwitch = "1"
									.equals(result.status) ? 1 : 0;
						}
						if (result.code.equals("WALLET_WITHDRAWAL_MONEY_SWITCH")) {
							BaseApplication.getInstance().walletWithdrawSwitch = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("SHOW_TOP_NAV_TIPS")) {
							BaseApplication.getInstance().showTipsView = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("SHOW_BRAND_CATEGORY")) {
							BaseApplication.getInstance().showScreeningMenu = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("SHOW_MORE_CHANNEL")) {
							BaseApplication.getInstance().showMoreChannel = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("WHETHER_TO_DISPLAY_A_MESSAGE_TOTAL_SWITCH")) {
							BaseApplication.getInstance().showMessageTotal = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("WALLET_USE_PASSPORT")) {
							BaseApplication.getInstance().isUseControl = "1"
									.equals(result.status) ? true : false;
						}
						
						if (result.code.equals("GOODS_CATEGORY_SEARCH")) {
							BaseApplication.getInstance().showCategorySearch = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("CUSTOMER_LEAVE_MESSAGE_SWITCH")) {
							BaseApplication.getInstance().showLeaveMessage = "1"
									.equals(result.status) ? 1 : 0;
						}
						
						if (result.code.equals("CUSTOMER_ONLINE_CUSTOMER_SWITCH")) {
							BaseApplication.getInstance().showOnlineCustom = "1"
									.equals(result.status) ? 1 : 0;
						}

						if (result.code.equals("CUSTOMER_CONTACT_PHONE_SWITCH")) {
							BaseApplication.getInstance().showServicePhone = "1"
									.equals(result.status) ? 1 : 0;
						}

						if (result.code
								.equals("ENABLE_APP_PIC_TO_WEBP_AB_TEST")) {
							BaseApplication.getInstance().showWebpImage = "1"
									.equals(result.status) ? 1 : 0;
						}

						if (result.code.equals("NATIVE_CART_SWITCH")) {
							BaseApplication.getInstance().isOpenNativeCart = "1"
									.equals(result.status) ? true : false;
						}
						if (result.code.equals("HISTORY_CART_STOCK_SWITCH")) {
							BaseApplication.getInstance().isShowSkuStatus = "1"
									.equals(result.status) ? true : false;
						}
						if (result.code.equals("PRODUCT_RECOMMEND")) {
							BaseApplication.getInstance().showRecommendGoods = "1"
									.equals(result.status) ? 1 : 0;
						}
						if (result.code.equals("PRODUCT_DETAIL_SIZE_TABLE")) {
							BaseApplication.getInstance().showDetailSizeTable = "1"
									.equals(result.status) ? 1 : 0;
						}
					}
				}
			};

			presenter.registerObserver(iSwitchesObserver,
					"FAVOURITE_USE_NEW_UI",
					"PRODUCT_DETAIL_CUSTOMER_SERVICE_SWITCH",
					"SHOW_TOP_NAV_TIPS",
					"SHOW_BRAND_CATEGORY",
					"SHOW_MORE_CHANNEL",
					"WHETHER_TO_DISPLAY_A_MESSAGE_TOTAL_SWITCH",
					"WALLET_USE_PASSPORT",
					"WALLET_WITHDRAWAL_MONEY_SWITCH",
					"GOODS_CATEGORY_SEARCH",
					"PRODUCT_RECOMMEND",
					"CUSTOMER_CONTACT_PHONE_SWITCH",
					"CUSTOMER_LEAVE_MESSAGE_SWITCH",
					"CUSTOMER_ONLINE_CUSTOMER_SWITCH",
					"ENABLE_APP_PIC_TO_WEBP_AB_TEST","NATIVE_CART_SWITCH",
					"PRODUCT_DETAIL_SIZE_TABLE","HISTORY_CART_STOCK_SWITCH");
			presenter.getSwitches();
			break;
		// Sets the shared cart count and turns the expiry from seconds into milliseconds; 1200 s
		// becomes 1,200,000 ms. With no cart the count is 0 and the expiry stays -1. CartService
		// is started on every run with the value in "cart_time".
		case 15:
			// 获取购物车数量并启动倒计时服务
			BagService bagService = new BagService(this);
			Long expirse = -1l;
			CartNativeResult multiCart = bagService.getNewCart(PreferencesUtils.getStringByKey(this, "session_user_token"), null, null, null, PreferencesUtils.getStringByKey(this, "user_id"));
			if (!Utils.isNull(multiCart)) {
				BaseApplication.JALSALIA_BAG_COUNT = multiCart.getCartInfo().getSku_count();
				expirse = multiCart.getCartInfo().getExpire_time() * 1000l;
			}else {
				BaseApplication.JALSALIA_BAG_COUNT = 0;
			}
			Intent i = new Intent("jalsalia.shop.cart.clear");
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setClass(MainActivity.this, CartService.class);
			i.putExtra("cart_time",expirse);
			startService(i);
			data = expirse;
			break;
		}
		return data;
	}

	/**
	 * Replaces the shared channel layouts only when both the model and its list are non-null;
	 * onProcessData then tells the home fragment to update.
	 */
	private void loadChannelLayout() throws JSONException, JalsaLiaException {
		TimeService service = new TimeService(this);
		ChannelLayoutModel channelLayout = service.getNewChannelLayout();
		if (channelLayout != null && channelLayout.channel_layout != null) {
			BaseApplication.getInstance().channelLayouts = channelLayout.channel_layout;
		}
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
		case CONNECTION_LOAD_APPSTARTINFO:
			// processAppStartInfo runs even when the load returned null, so the bar is still built
			// from cached or default menus; the flag is then reset so the next check loads again.
			processAppStartInfo();
			if (data == null) {
				isLoadStartInfo = false;
			}
			break;
		case CONNECTION_GET_MESSAGECOUNT:
			// The badge shows only when showMessageTotal is 1, the count is above 0 and the user
			// is logged in; a count of 3 shows "3". Otherwise it is hidden.
			View view = mBarLayout.findViewById(BAR_CENTER);
			if (view != null) {
				if (BaseApplication.getInstance().showMessageTotal == 1 &&
					mMessageCount > 0
						&& PreferencesUtils.isLogin(this)) {
					(new AQuery(view).id(R.id.tips).text(mMessageCount + ""))
							.visibility(View.VISIBLE);
				} else {
					(new AQuery(view).id(R.id.tips)).visibility(View.GONE);
				}
			}
			break;
		case CONNECTION_LOAD_MENUINFO:
			// Marks menus as loaded, rebuilds the bar and clears FROM_PUSH on the stored intent,
			// so running handleIntent on it again selects a tab without repeating the push jump.
			isLoadStartInfo = true;
			initView();
			Intent i = getIntent();
			i.putExtra(FROM_PUSH, false);
			handleIntent(i);
			break;
		case CONNECTION_LOAD_CHANNELKLAYOUT:
			// The cast holds because the BAR_HOME tag is only ever given to an
			// IndexChannelFragment in selectFragment.
			FragmentManager fragmentManager = getSupportFragmentManager();
			IndexChannelFragment fragment = (IndexChannelFragment) fragmentManager.findFragmentByTag(String
					.valueOf(BAR_HOME));
			if (fragment != null) {
				fragment.updateOperationLayout();
			}

			break;
		case CONNECTION_LOAD_USERTYPE:
			// The user type is saved both in preferences and in the log configuration.
			if (data != null && data instanceof NewUserTypeResult) {
				NewUserTypeResult userTypeResult = (NewUserTypeResult) data;
				if (userTypeResult.data != null
						&& userTypeResult.data.user_type != null) {
					String user_type = userTypeResult.data.user_type;
					PreferencesUtils.addUserType(user_type);
					LogConfig.self().setUserType(user_type);
				}
			}
			break;
		}
	}

	/**
	 * Shared by the start-info result and the home page's IndexLoadStartInfoEvent. The first call
	 * on this instance registers AutolocationNotify. Later calls register locationNotify only
	 * while isResetAddLocation is true, and the flag is set back to true at the end of each call.
	 * When the warehouse dialog is cancelled and reverted, the flag is false, so the refresh that
	 * follows skips initLbs once.
	 */
	private void processAppStartInfo() {
		isLoadStartInfo = true;
		initView();
		showBottomBar();
		handleIntent(getIntent());
		if (isFirstLaunch) {
			isFirstLaunch = false;
			initAutoLbs();
		}else if (!isFirstLaunch && isResetAddLocation) {
			initLbs();
		}
		isResetAddLocation = true;
	}

	@Override
	public void onException(int action, Exception exception, Object... params) {
		SimpleProgressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any login result other than 10 drops the saved tab click.
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == 10
					&& pendingTask != null) {
				mHandler.postDelayed(pendingTask, 150);
			}
			pendingTask = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flgs = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing()) {
				flgs = super.onKeyDown(keyCode, event);
			} else {
				if (currentFragment instanceof MyFavorFragment) {
					MyFavorFragment myFavorFragment = (MyFavorFragment)currentFragment;
					if (myFavorFragment.editable) {
						myFavorFragment.editable = false;
						myFavorFragment.performEditModeChange(myFavorFragment.editable);
						return flgs;
					}
				}
				if (currentFragment instanceof MyFavorOldFragment) {
					MyFavorOldFragment myFavorFragment = (MyFavorOldFragment)currentFragment;
					if (myFavorFragment.editable) {
						myFavorFragment.editable = false;
						myFavorFragment.performEditModeChange(myFavorFragment.editable);
						return flgs;
					}
				}
				if (currentFragment instanceof CartHTMLFragment) {
					CartHTMLFragment cartHTMLFragment = (CartHTMLFragment)currentFragment;
					if (cartHTMLFragment.subject_web_1.getVisibility() == View.VISIBLE) {
						cartHTMLFragment.goBack();
						return flgs;
					}
				}

				if ((System.currentTimeMillis() - exitTime) > 2000) {
					ToastUtils.show(this, getString(R.string.exit_confirm));
					exitTime = System.currentTimeMillis();
				} else {
					exitAndReleaseResources();
					finish();
					flgs = true;
				}
			}
		} else {
			flgs = super.onKeyDown(keyCode, event);
		}
		return flgs;
	}
	
	@Override
	protected void onDestroy() {
		// releaseReceivers nulls each receiver once it is unregistered, so after
		// exitAndReleaseResources has run, this call skips them.
		releaseReceivers();
		super.onDestroy();
	}

	private void releaseReceivers() {
		if (mBagsReceiver != null) {
			unregisterReceiver(mBagsReceiver);
			mBagsReceiver = null;
		}
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cartNotifiReceiver != null) {
			unregisterReceiver(cartNotifiReceiver);
			cartNotifiReceiver = null;
		}
	}

	/**
	 * Clears the saved click and the receivers, makes the log strategy record at once, then asks
	 * the application to exit.
	 */
	private void exitAndReleaseResources() {
		pendingTask = null;
		releaseReceivers();
		DataStrategy.RecordImmediately();
		BaseApplication.getInstance().exitApp();
	}
	
	/**
	 * EventBus calls onEventMainThread methods on the main thread; the failure view is drawn only
	 * when the event carries a view.
	 */
	public void onEventMainThread(Events.SetFailViewEvent event) {
		if (!Utils.isNull(event)) {
			View.OnClickListener listener = event.getUpdateListener();
			View view = event.getmView();
			int type = event.getmType();
			if (view != null) {
				Utils.setFailViewShow(this, listener, view, type);
			}
		}
	}

	// 加载动态映射host
	private void loadHostRouter() {
		// The host router table loads only when the SDK configuration enables it.
		if (SdkConfig.self().isEnableHostrouter()) {
			HostRouterManager.getInstance().loadHostRouter(this);
		}
	}

	/**
	 * Compares the cached menu and layout versions with the server's. A newer top-menu version
	 * clears isLoadStartInfo, so the next selectFragment reloads menus; the bottom-menu version is
	 * copied only in that case. For example, cached 3 and server 4 give flag false and cached 4. A
	 * newer channel-layout version is stored and queues a layout load.
	 */
	private void checkAppStartInfoVersion() throws Exception {
		// Fixed area id used when none is stored.
		String area_id = "104104";
		if (!Utils.isNull(VSDataManager.getAreaId(this))) {
			area_id = VSDataManager.getAreaId(this);
		}
		TimeService service = new TimeService(this);
		AppStartInfoVersion info = service.getAppStartVersion(
				PreferencesUtils.getStringByKey(this,
						"user_id"), area_id);
		if (info != null) {
			if (BaseApplication.getInstance().topMenusVersion < info.top_menus_version) {
				isLoadStartInfo = false;
				BaseApplication.getInstance().topMenusVersion = info.top_menus_version;
				BaseApplication.getInstance().bottomMenusVersion = info.bottom_menus_version;
			}
			if (BaseApplication.getInstance().channelLayoutVersion < info.channel_layout_version) {
				MyLog.debug(getClass(), "" + info.channel_layout_version);
				BaseApplication.getInstance().channelLayoutVersion = info.channel_layout_version;
				async(CONNECTION_LOAD_CHANNELKLAYOUT);
			}
		}
	}

	private int getMessageCount() throws Exception {
		// No request is made when the user is logged out, and the count is then 0.
		if (PreferencesUtils.isLogin(this)) {
			TimeService service = new TimeService(this);
			return service.getMessageCount(PreferencesUtils.getUserToken());
		} 
		return 0;
	}

	/**
	 * Stores top and bottom menus on the application. Failures are thrown again as
	 * RuntimeException, so onProcessData never marks menus loaded after a failed request. The cast
	 * assumes the service returns an AppMenuResult.
	 */
	private Object loadMenuInfo() {
		Object object = null;
		String area_id = "104104";
		if (!Utils.isNull(VSDataManager.getAreaId(this))) {
			area_id = VSDataManager.getAreaId(this);
		}
		TimeService service = new TimeService(this);
		try {
			object = service.getAppMenuInfo(
					PreferencesUtils.getStringByKey(this,
							"user_id"), area_id);
			if (!Utils.isNull(object)) {
				AppMenuResult info = (AppMenuResult) object;
				BaseApplication.getInstance().topMenus = info.top_menus;
				BaseApplication.getInstance().bottomMenus = info.bottom_menus;
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return object;
	}

	/**
	 * The host router loads before the start request. Any exception is printed and null is
	 * returned, which makes onProcessData clear isLoadStartInfo.
	 */
	private Object loadAppStartInfo() {
		loadHostRouter();// 首先加载host router table
		Object object = null;
		try {
			String area_id = "104104";
			if (!Utils.isNull(VSDataManager.getAreaId(this))) {
				area_id = VSDataManager.getAreaId(this);
			}
			TimeService service = new TimeService(this);
			object = service.getAppStart(PreferencesUtils.getStringByKey(this,
					"user_id"), area_id);
			if (!Utils.isNull(object)) {
				BaseApplication.getInstance().initAppStartupInfo(
						(AppStartResult) object);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.debug(getClass(), "LOAD_START_APPINFO end...");
		return object;
	}

	public void showBottomBar() {
		if (mMenuLayout != null) {
			// Slides the bar back to its resting place over 200 ms.
			ViewPropertyAnimator.animate(mMenuLayout).translationY(0).setDuration(200);
		}
	}

	public void hideBottomBar() {
		if (mMenuLayout != null) {
			float scale = getResources().getDisplayMetrics().density;
			// Converts 48 dp to pixels, rounding to nearest; density 3.0 gives 144.5, which
			// becomes 144, and density 1.5 gives 72.5, which becomes 72. The bar slides down by
			// that height.
			int y = (int) (48.0f * scale + 0.5f);
			ViewPropertyAnimator.animate(mMenuLayout).translationY(y).setDuration(200);
		}
	}
	

	/**
	 * Shows the remaining cart time on the cart tab, but only while another tab is selected and
	 * time remains; otherwise the badge is hidden.
	 */
	private void setBagDownTime(long millisUntilFinished) {
		if (mBarLayout != null) {
			View view;
			try {
				view = mBarLayout.findViewById(BAR_CART);
			} catch (Exception e) {
				return;
			}
			if (millisUntilFinished > 0 && mCurrentBar != BAR_CART) {
				// Milliseconds become whole seconds through a string round trip; 125000 becomes
				// "125", then 125, before formatting.
				String tips = StringHelper.getFormatTimeMsg(Integer.parseInt(millisUntilFinished / 1000 + ""));
				(new AQuery(view).id(R.id.tips).text(tips))
						.visibility(View.VISIBLE);
			} else {
				(new AQuery(view).id(R.id.tips)).visibility(View.GONE);
			}
		}
	}

	public void onEventMainThread(Events.GetUserCart getusercart){
		// Any part of the app can ask for a cart reload by posting GetUserCart.
		async(15);
	}

	@Override
	public void timeOver() {
		// A finished countdown hides the cart badge.
		setBagDownTime(0);
	}

	@Override
	public void timeTick(String millisUntilFinished) {
		setBagDownTime(Long.parseLong(millisUntilFinished));
		try {
			int sec = Integer.parseInt(Long.parseLong(millisUntilFinished) / 1000 + "");
			// 社交统计：用户购物车中的商品存储时间即将超过20分钟提示展示。
			if (sec == 1) {
				CpEvent.trig("active_cart_20min", PreferencesUtils.isTempUser(MainActivity.this) ?
						2 : 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View findBottomBarButton(int buttonId) {
		// Returns null before onCreate has found the bar.
		return mBarLayout != null ? mBarLayout.findViewById(buttonId) : null;
	}

	/**
	 * Turns off the SDK cache and turns on auto gift use, then removes all five fragments rather
	 * than detaching them, so the next selectFragment creates new ones chosen by the current
	 * switches. It clears the container, resets mCurrentBar to home and reloads start info;
	 * processAppStartInfo then rebuilds the bar and selects a tab.
	 */
	public void refreshFragment() {
		SdkConfig.self().setUsedCache(false);
		SdkConfig.self().setAutoUseGift(true);
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment homeFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_HOME));
		Fragment cartFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_CART));
		Fragment centerFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_CENTER));
		Fragment favorFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_FAVOR));
		Fragment upcomingFragment = fragmentManager.findFragmentByTag(String
				.valueOf(BAR_SOON));
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (homeFragment != null) {
			fragmentTransaction.remove(homeFragment);
		}
		if (cartFragment != null) {
			fragmentTransaction.remove(cartFragment);
		}
		if (centerFragment != null) {
			fragmentTransaction.remove(centerFragment);
		}
		if (favorFragment != null) {
			fragmentTransaction.remove(favorFragment);
		}
		if (upcomingFragment != null) {
			fragmentTransaction.remove(upcomingFragment);
		}
		fragmentTransaction.commitAllowingStateLoss();
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.fl_content);
		viewGroup.removeAllViews();
		mCurrentBar = 1;

		SimpleProgressDialog.show(this);
		hideBottomBar();
		// 无论如何刷新都需要同步数据
		async(CONNECTION_LOAD_APPSTARTINFO);
	}

	@SuppressWarnings("unused")
	private void initShowOneActivityOption() {
		// Reads the system "always finish activities" setting, with 0 as the default when it is
		// missing.
		int value = Settings.System.getInt(getContentResolver(),
				Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		if (value == 1) {
			String sFormatString = this.getResources().getString(R.string.app_dontkeepactivity);
			newShowDialog(null, sFormatString,
					getString(R.string.app_button_setting),
					getString(R.string.button_cancel), new BaseActivity.DialogInteface() {

						@Override
						public void dialogRooback(boolean flgs) {
							// Opens the system settings only when the dialog callback gets true.
							if (flgs) {
								Intent intent = new Intent();
								intent.setAction(Settings.ACTION_SETTINGS);
								startActivity(intent);
							}
						}
					}, false, 1);
		}
	}
	
	/**
	 * Posted by setWareDataChanged after a warehouse switch; the cart is reloaded before the
	 * fragments are rebuilt.
	 */
	public void onEventMainThread(Events.ResetAppAndClearBagEvent event) {
		if (event != null) {
			// 无论如何刷新都需要同步数据
			async(15);
			refreshFragment();
		}
	}
	
	/**
	 * Sets the flag first so that later setFragment calls ask for start info themselves, then
	 * processes the preloaded info now.
	 */
	public void onEventMainThread(Events.IndexLoadStartInfoEvent event) {
		if (event != null) {
			isLoadIndexStartInfo = true;
			processAppStartInfo();
		}
	}
	

	/**
	 * Listener registered on the first processAppStartInfo. It does nothing when no warehouse is
	 * stored or no province was found. Otherwise it loads the city list, maps the province to a
	 * warehouse and, if that differs from the stored one, follows tip_warehouse: 0 takes the
	 * silent path, 1 takes the prompt path, and any other value does nothing.
	 */
	private BDLbsService.LocationNotify AutolocationNotify = new BDLbsService.LocationNotify() {
		@Override
		public void notify(final String provice, String latitude,
				String longitude) {
			final String dbWareHouse = VSDataManager
					.getWareHouse(MainActivity.this);

			if (dbWareHouse == null || provice == null) {
				return;
			}
			
			LoadCityTask task = new LoadCityTask(
					new LoadCityTask.LoadCityRooback() {
						@Override
						public void get(
								final ArrayList<HouseResult> list) {
							String[] wareInfo = getWareInfo(list, provice);
							final String finalWareKey = wareInfo[0];
							final String finalProvinceId = wareInfo[1];
							final String finalProvinceName = wareInfo[2];
							
							// getWareInfo always returns a non-empty key, so this comparison never
							// meets null.
							if (finalWareKey.equals(dbWareHouse)) {
								return;
							}
							
							switch (BaseApplication.getInstance().tip_warehouse) {
							case 0:  // 关
								switchCloseByWare(list);
								break;
								
							case 1: // 开
								switchOpenByWare(finalWareKey,finalProvinceId, finalProvinceName, list);
								break;
							}
						}
					}, false);
			task.start();
		}
	};

	/**
	 * Acts only once per warehouse-table change reported by the SDK, and clears that mark. It
	 * ignores the detected province: it looks up the stored area id in the new table and, if that
	 * entry's warehouse differs from the stored one, shows a toast and switches to it.
	 */
	private void switchCloseByWare(final List<HouseResult> list) {
		if (SdkConfig.self().isWareTableChanged()) {
			SdkConfig.self().setWareTableChanged(false);
			HouseResult beforeWareByNowWareTable = getBeforeWareByNowWareTable(list);
			String dbWareHouse = VSDataManager.getWareHouse(this);
			if (Utils.notNull(beforeWareByNowWareTable)
					&& !dbWareHouse.equals(beforeWareByNowWareTable.getWarehouse())) {
				ToastUtils.show(this, "网络异常，重新刷新");
				setWareDataChanged(beforeWareByNowWareTable.getWarehouse(),
						beforeWareByNowWareTable.getProvince_id(),
						beforeWareByNowWareTable.getShort_name());
			}
		}
	}
	
	/**
	 * With an unchanged table the user is always asked. With a changed table, the mark is cleared,
	 * and the user is asked only if the detected province differs from the stored one. Otherwise
	 * the detected warehouse is applied with a toast; for example, province X stored, X detected
	 * and a new key for X gives a silent switch.
	 */
	private void switchOpenByWare(final String finalWareKey ,final String finalProvinceId,
								  final String finalProvinceName , final List list) {
		if (!SdkConfig.self().isWareTableChanged()) {
			showDialog(finalWareKey, finalProvinceId, finalProvinceName, list);
		} else {
			SdkConfig.self().setWareTableChanged(false);
			if (isProviceChanged(finalProvinceId)) {
				showDialog(finalWareKey, finalProvinceId, finalProvinceName, list);
			}else {
				ToastUtils.show(this, "网络异常，重新刷新");
				setWareDataChanged(finalWareKey, finalProvinceId, finalProvinceName);
			}
		}
	}

	private boolean isProviceChanged(String currentProvice) {
		String befroeProvinceId = PreferencesUtils.getProvinceId(this);
		// The stored province id goes on the left of equals, so it must be non-null.
		return !befroeProvinceId.equals(currentProvice);
	}

	/**
	 * Returns the first entry whose province id equals the stored area id, or null when none
	 * matches.
	 */
	private HouseResult getBeforeWareByNowWareTable(final List<HouseResult> list) {
		String areaId = VSDataManager
				.getAreaId(this);
		HouseResult beforeWareByNowWareTable = null;
		for (HouseResult result : list) {
			if (result.getProvince_id().equals(areaId)) {
				beforeWareByNowWareTable = result;
				break;
			}
		}
		return beforeWareByNowWareTable;
	}

	/**
	 * Confirming applies the detected warehouse. Cancelling reapplies the stored area's warehouse
	 * from the current table when it differs, and sets isResetAddLocation to false so the refresh
	 * that follows does not register locationNotify. Both choices are logged.
	 */
	private void showDialog(final String finalWareKey ,final String finalProvinceId,
			final String finalProvinceName, final List<HouseResult> list) {
		String sFormatString = getResources().getString(R.string.warehouse_change_tips);
		String sFinalString = String.format(sFormatString, finalProvinceName);
		new DialogViewer(
				this, 
				sFinalString, 
				2, 
				null ,
				getString(R.string.button_cancel) ,
				false,
				getString(R.string.warehouse_change_button), 
				true, 
				new DialogListener() {

			@Override
			public void onDialogClick(Dialog dialog,
					boolean isLeftButonClick,
					boolean isRightButtonClick) {
				if (isRightButtonClick){
					setWareDataChanged(finalWareKey, finalProvinceId, finalProvinceName);
					CpEvent.trig("active_cross_warehouse", "切换");
				}else {
					String dbWareHouse = VSDataManager.getWareHouse(MainActivity.this);
					HouseResult beforeWareByNowWareTable = getBeforeWareByNowWareTable(list);
					if (Utils.notNull(beforeWareByNowWareTable)
							&& !dbWareHouse.equals(beforeWareByNowWareTable.getWarehouse())) {
						isResetAddLocation = false;
						setWareDataChanged(beforeWareByNowWareTable.getWarehouse(),
								beforeWareByNowWareTable.getProvince_id(),
								beforeWareByNowWareTable.getShort_name());
					}
					CpEvent.trig("active_cross_warehouse", "取消");
				}
			}
		}).show();
	}

	/**
	 * Saves the new warehouse in the database, the SDK, the log configuration, the search flag,
	 * the application's province name and preferences. It then zeroes the cart count, stops the
	 * cart timer and posts ResetAppAndClearBagEvent last, so the reload it causes reads the new
	 * warehouse.
	 */
	private void setWareDataChanged(String finalWareKey,
			String finalProvinceId, String finalProvinceName) {
		VSDataManager.updateWareHouse(getApplicationContext(),
				finalWareKey, finalProvinceId);
		SdkConfig.self().setWarehouse(this, finalWareKey);
		LogConfig.self().setProvinceID(finalProvinceId);
		SearchManager.wareHouseChange = true;
		BaseApplication.getInstance().currentProvice = finalProvinceName;
		PreferencesUtils.addConfigInfo(getApplicationContext(),"warename", finalWareKey);
		//切换仓库后立即将购物车数量清零
		BaseApplication.JALSALIA_BAG_COUNT = 0;
		CartService.stopDownTimer();
		Events.ResetAppAndClearBagEvent event = new Events.ResetAppAndClearBagEvent();
		EventBus.getDefault().post(event);
	}

	/**
	 * Returns {warehouse key, province id, province name}. The id is cut to its first 6
	 * characters, so "12345678" becomes "123456". With no match, or an empty key, the key falls
	 * back to a fixed default, and with no match the id and name are empty.
	 */
	private String[] getWareInfo(final List list, final String provice) {
		HouseResult hr = WareUtil.getWareHouse(list, provice);
		String wareKey = "";
		String realProvinceName = "";
		String provinceId = "";
		if (!Utils.isNull(hr)) {
			wareKey = hr.getWarehouse();
			provinceId = hr.getProvince_id();
			realProvinceName = hr.getShort_name();
			if (provinceId.length() > 6) {
				provinceId = provinceId.substring(0, 6);
			}
		}
		if (Utils.isNull(wareKey)) {
			wareKey = "VIP_NH";
		}
		String[] wareInfo = new String[]{wareKey,provinceId,realProvinceName};
		return wareInfo;
	}

	/**
	 * Action for cartNotifiReceiver; it is set when the instance is created, before onCreate
	 * registers the receiver.
	 */
	private final String CART_NOTIFY_ACTION = "vip.cart.notify.mainActivity";
	/**
	 * With a cart fragment on screen it shows only a toast. Otherwise it opens
	 * CartNotificationActivity with the broadcast's title and type (type -1 if missing), using the
	 * NEW_TASK flag.
	 */
	private BroadcastReceiver cartNotifiReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (currentFragment != null && (currentFragment instanceof CartHTMLFragment
					|| currentFragment instanceof CartNativeFragment)) {
				Toast.makeText(context, R.string.cart_notifi_5_min, Toast.LENGTH_LONG).show();
				return;
			}
			Intent i = new Intent();
			i.setClass(MainActivity.this, CartNotificationActivity.class);
			i.putExtra("title", intent.getStringExtra("title"));
			i.putExtra("type", intent.getIntExtra("type", -1));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	};
	
	/**
	 * Listener registered on later processAppStartInfo calls. Unlike AutolocationNotify it has no
	 * silent path: it returns unless tip_warehouse is 1, and the prompt shows the province string
	 * from the location result. Cancelling only logs. Each prompt also records an enter and leave
	 * of page_cross_warehouse.
	 */
	private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify() {
		
		@Override
		public void notify(final String provice, String latitude,
						   String longitude) {
			final String dbWareHouse = VSDataManager
					.getWareHouse(MainActivity.this);
			
			if (dbWareHouse == null || provice == null) {
				return;
			}
			
			LoadCityTask task = new LoadCityTask(
					new LoadCityTask.LoadCityRooback() {
						@Override
						public void get(
								final ArrayList<HouseResult> list) {
							String[] wareInfo = getWareInfo(list, provice);
							final String finalWareKey = wareInfo[0];
							final String finalProvinceId = wareInfo[1];
							final String finalProvinceName = wareInfo[2];
							
							if (finalWareKey.equals(dbWareHouse)) {
								return;
							}
							
							if (BaseApplication.getInstance().tip_warehouse != 1) {
								return;
							}
							
							String sFormatString = getResources().getString(R.string.warehouse_change_tips);
							String sFinalString = String.format(sFormatString, provice);
							DialogViewer dialogViewer = new DialogViewer(
									MainActivity.this, 
									sFinalString, 
									2, 
									null ,
									getString(R.string.button_cancel) ,
									false,
									getString(R.string.warehouse_change_button), 
									true, 
									new DialogListener() {

										@Override
										public void onDialogClick(Dialog dialog,
																  boolean isLeftButonClick,
																  boolean isRightButtonClick) {
											if (isRightButtonClick) {
												setWareDataChanged(finalWareKey, 
														finalProvinceId, finalProvinceName);
												CpEvent.trig("active_cross_warehouse", "切换");
											}else {
												CpEvent.trig("active_cross_warehouse", "取消");
											}
										}
									});
							dialogViewer.show();
							
							CpPage page = new CpPage("page_cross_warehouse");
							CpPage.enter(page);
							CpPage.leave(page);
						}
					}, false);
			task.start();
		}
	};
	
	public void initLbs() {
		// Each call adds the listener to the location service again.
		BDLbsService.getInstance().addNotify(locationNotify);
	}
	
	public void initAutoLbs() {
		BDLbsService.getInstance().addNotify(AutolocationNotify);
	}

	private boolean initLBS = false;
	/**
	 * isFirstLaunch chooses which location listener processAppStartInfo registers;
	 * isResetAddLocation lets one refresh after a cancelled warehouse dialog skip registration.
	 */
	private boolean isFirstLaunch = true;
	private boolean isResetAddLocation = true;

	private synchronized void checkVersion() {
		VersionManager updat = new VersionManager();
		// Checks for a new APK, passing false and this activity as the callback that receives
		// versionResult.
		updat.checkAPK(MainActivity.this, false, this);
	}

	@Override
	public void versionResult(int code) {
		// Code 1234 finishes this activity; every other code is ignored.
		switch (code) {
		case 1234:
			finish();
			return;
		}
	}

	private void showBrowserUnsupportDialog() {
		// Notice with a single button, shown when a browser link cannot be handled.
		DialogViewer d = new DialogViewer(this, null,
				2, getString(R.string.qrcode_ware_dif_tips), "我知道了", null);
		d.show();
	}

	/**
	 * Registers a temporary user so the cart tab gets a token. On success the saved tab click runs
	 * after 150 ms. On failure with a network connection the login screen opens; with no
	 * connection nothing more happens and pendingTask stays set.
	 */
	public void goBag() {
		SimpleProgressDialog.show(this);
		new RegisterTempUserTask(this,
				new RegisterTempUserTask.RegisterCallback() {
					@Override
					public void onRegisterDone() {
						SimpleProgressDialog.dismiss();
						if (pendingTask != null) {
							mHandler.postDelayed(pendingTask, 150);
						}
						pendingTask = null;
					}

					@Override
					public void onRegisterFailed() {
						SimpleProgressDialog.dismiss();
						if (NetworkHelper.getNetWork(MainActivity.this) != 0) {
							Intent intent = new Intent(MainActivity.this,
									LoginAndRegisterActivity.class);
							startActivityForResult(intent,
									REQUEST_LOGIN);
						}
					}
				}).execute();
	}
}
