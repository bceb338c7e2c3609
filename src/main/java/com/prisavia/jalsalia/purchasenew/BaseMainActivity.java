/*
 * Runs the app's main screen: on creation it registers a cart-countdown receiver and a
 * cart-notification receiver, subscribes to EventBus, starts the version check, the log upload
 * service and the startup-ad load, and then requests the app start info. Requests are made by
 * passing an id to async; the same ids are switched on in onConnection, which does the service
 * calls and returns a result, and in onProcessData, which reacts to that result. When start info
 * is handled, the launch intent is processed and location lookup begins. Location callbacks map
 * the province to a warehouse and may switch to it. Switching posts a ResetAppAndClearBagEvent,
 * which this activity answers by reloading the cart. The back key exits only on a second press
 * within two seconds, releasing receivers first.
 */
package com.prisavia.jalsalia.purchasenew;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.prisavia.jalsalia.fragment.MyFavorFragment;
import com.prisavia.jalsalia.fragment.MyFavorOldFragment;
import com.prisavia.jalsalia.manage.db.VSDataManager;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.manage.service.BDLbsService;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.manage.service.HostRouterManager;
import com.prisavia.jalsalia.manage.service.IndexDataManager;
import com.prisavia.jalsalia.manage.service.LoadCityTask;
import com.prisavia.jalsalia.manage.service.RegisterTempUserTask;
import com.prisavia.jalsalia.manage.service.VersionManager;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.presenter.ScorePresenter;
import com.prisavia.jalsalia.presenter.StartupAdvTask;
import com.prisavia.jalsalia.presenter.SwitchPresenter;
import com.prisavia.jalsalia.util.NetworkHelper;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.WareUtil;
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
 * Implements the cart receiver's timeTick/timeOver callbacks and VersionManager's versionResult,
 * so both can call back into this activity; onClick is the listener hook for views.
 */
public class BaseMainActivity extends BaseLeftSliding implements View.OnClickListener,
		JalsaliaCartReceiver.IJalsaliaCartTime, VersionManager.VersionCollback {
    
    /**
     * 购物车通知广播Action
     */
    public static final String CART_NOTIFY_ACTION = "vip.cart.notify.mainActivity";
    
	/**
	 * 购物车倒计时广播
	 */
	private JalsaliaCartReceiver mBagsReceiver;
	
	/**
	 * Created with the activity, so posted tasks run on the thread that created it; used to run
	 * pendingTask 150 ms after login or temp-user registration succeeds.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Becomes true when start info or menu info has been handled; checkAppStartInfoVersion sets it
	 * back to false when a newer top-menu version arrives, and needRefreshBar returns its
	 * negation.
	 */
	private boolean isLoadStartInfo = false;

	private LinearLayout mBarLayout;
	private LinearLayout mMenuLayout;

	/**
	 * Read by onKeyDown to decide how back is handled and by cartNotifiReceiver to decide between
	 * a toast and the notification screen.
	 */
	private Fragment currentFragment = null;
	/**
	 * 正在等待的任务
	 */
	private Runnable pendingTask;
	/**
	 * 退出程序的时间
	 */
	private long exitTime = 0;
	/**
	 * Extra keys: FROM_PUSH marks a launch from a push message, and MAIN_PUSH_TYPE and
	 * MAIN_PUSH_VALUE carry its type and payload for handleIntent.
	 */
	public static final String FROM_BROWSER = "FROM_BROWSER";
	public static final String FROM_PUSH = "FROM_PUSH";
	public static final String MAIN_PUSH_TYPE = "MAIN_PUSH_TYPE";
	public static final String MAIN_PUSH_KEY = "MAIN_PUSH_KEY";
	public static final String MAIN_PUSH_VALUE = "MAIN_PUSH_VALUE";
	public static final String SCHEME_OBJECT = "SCHEME_OBJECT";

	public static final int BAR_HOME = 1;
	public static final int BAR_SOON = 2;
	public static final int BAR_FAVOR = 3;
	public static final int BAR_CART = 4;
	public static final int BAR_CENTER = 5;

	/**
	 * Request code for LoginAndRegisterActivity started from goBag; onActivityResult matches it to
	 * decide whether pendingTask runs.
	 */
	private static final int REQUEST_LOGIN = 100;

	/**
	 * Ids given to async and switched on in onConnection; only LOAD_APPSTARTINFO, LOAD_MENUINFO
	 * and LOAD_USERTYPE also have a case in onProcessData.
	 */
	private static final int CONNECTION_LOAD_APPSTARTINFO = 101;
	private static final int CONNECTION_CHECK_MENUINFO = 102;
	private static final int CONNECTION_GET_MESSAGECOUNT = 103;
	private static final int CONNECTION_LOAD_MENUINFO = 104;
	private static final int CONNECTION_LOAD_CHANNELKLAYOUT = 105;
	private static final int CONNECTION_LOAD_USERTYPE = 106;
	/**
	 * The first start-info completion starts automatic location via initAutoLbs; later completions
	 * use initLbs instead.
	 */
	private boolean isFirstLaunch = true; // 是否为第一次启动app
	/**
	 * Cleared only when the cancel path of showDialog reverts the warehouse, so the next
	 * start-info handling skips initLbs once; it is set back to true right after that handling.
	 */
	private boolean isResetAddLocation = true; // LBS
	
	/**
	 * Negative ids keep these two requests apart from the positive CONNECTION_* ids and from the
	 * literal 15 used for the cart request.
	 */
	private static final int GET_SWITCHES = -101;

	private static final int GET_TRAFFIC = -102;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mBarLayout = (LinearLayout) findViewById(R.id.rg_menu);
		mMenuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		
		// The receiver is given this activity as its callback for timeTick and timeOver; it is
		// unregistered in releaseReceivers.
		mBagsReceiver = new JalsaliaCartReceiver(this);

		IntentFilter bagfilter = new IntentFilter();
		bagfilter.addAction("PurchaseCartReceiver");
		registerReceiver(mBagsReceiver, bagfilter);
		Configure.init(this);

		// EventBus.register throws if this object is already registered; the exception is only
		// logged so creation continues.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			MyLog.error(getClass(), e.getMessage());
		}

		// Start info is preloaded only when the index manager reports preloading is on.
		if (IndexDataManager.getInstance().isPreloadData()) {
			IndexDataManager.getInstance().loadAppInfo();

		}

		if (getIntent().getBooleanExtra(FROM_PUSH, false)) {
			CpClient.startFrom("1");
			Utils.makeClientLog(this);
		}

		// version check
		checkVersion();
		
		// 自动上传数据
        if (!BaseApplication.getInstance().isInitLogService) {
            TimeStrategy.setStrategy(new RealTime_Strategy());
            startService(new Intent(this, LogService.class));
        }

		StartupAdvTask startupAdvTask = new StartupAdvTask(this);
		startupAdvTask.load();

		// 注册购物车变化广播
		IntentFilter filter = new IntentFilter(CART_NOTIFY_ACTION);
		// Unregistered in releaseReceivers, which nulls the field so a second release does not
		// unregister it twice.
		registerReceiver(cartNotifiReceiver, filter);

		// Kicks off the start-info request; its onProcessData case handles the launch intent and
		// starts location, so neither happens before this load completes.
		this.async(CONNECTION_LOAD_APPSTARTINFO, new Object[] {});
		
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// setIntent is not called here, so later handleIntent(getIntent()) calls in onProcessData
		// still see the intent the activity was created with.
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	private void initView() {
	}
	
	/**
	 * 开启定位服务
	 */
	public void initLbs() {
		BDLbsService.getInstance().addNotify(locationNotify);
	}
	
	/**
	 * Registers AutolocationNotify, whose reaction to a warehouse change depends on the
	 * tip_warehouse setting.
	 */
	public void initAutoLbs() {
		BDLbsService.getInstance().addNotify(AutolocationNotify);
	}

	private boolean needRefreshBar() {
		return !isLoadStartInfo;
	}

	/**
	 * Handles two kinds of intent: a refresh request from the payment screen, which may update the
	 * warehouse and then reloads the cart, or a push launch, which is forwarded to a page jump. A
	 * null intent, or one with neither flag, does nothing.
	 */
	public void handleIntent(Intent intent) {
		if (intent != null
				&& intent.getBooleanExtra("INTENT_MAIN_REFRESH", false)) { // 支付页面带来刷新命令，刷新购物车and首页
			String wareKey = intent.getStringExtra("PAYMENT_WAREHOUSE");
			String provinceId = intent
					.getStringExtra("PAYMENT_PROVINCEID");
			// Both the warehouse key and the province id must be present; if either is missing the
			// stored warehouse stays and only the cart reload below runs.
			if (!Utils.isNull(wareKey) && !Utils.isNull(provinceId)) {
				VSDataManager.updateWareHouse(getApplicationContext(), wareKey,
						provinceId);
				SdkConfig.self().setWarehouse(this, wareKey);
				LogConfig.self().setProvinceID(provinceId);
				SearchManager.wareHouseChange = true;
			}

			// 获取购物车信息
			this.async(15, new Object[] {});
			refreshFragment();
		} else if (intent != null && intent.getBooleanExtra(FROM_PUSH, false)) {
			CpPage.origin(10);
			int pushType = intent.getIntExtra(MAIN_PUSH_TYPE, 0);
			String pushValue = intent.getStringExtra(MAIN_PUSH_VALUE);
			// Push type 15 is not dispatched; every other type, including the default 0 when the
			// extra is absent, goes to Utils.onPageJump with the serialized special data.
			switch (pushType) {
			case 15:
				break;
			default:
				HttpPushMessage.SpecialData specialData = (HttpPushMessage.SpecialData) intent
						.getSerializableExtra("special_data");
				Utils.onPageJump(specialData, pushType, pushValue,
						BaseMainActivity.this);
				break;
			}

		}
	}

	/**
	 * Returns the whole bar container whatever item is passed.
	 */
	public View getBarView(FragmentBarModel item) {
		return mBarLayout;
	}

	private void setSelectView(View layout) {
	}

	private boolean setFragment(Intent intent) {
		return initLBS;
	}

	@Override
	protected void onResume() {
		if (!setFragment(getIntent())) {
			super.onResume();
		}
		// User type is requested on every resume, and onProcessData stores it when the reply
		// carries one.
		this.async(CONNECTION_LOAD_USERTYPE, new Object[] {});
	}

	private void resetAllButtons(int id) {
	}

	@Override
	public void onClick(View v) {
	}

	public Fragment selectFragment(int id) {
		return currentFragment;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public Object onConnection(int id, Object... params) throws Exception {
		Object result = null;
		switch (id) {
		case GET_SWITCHES:
			ScorePresenter scorePresenter = new ScorePresenter();
			scorePresenter.initScoreStatus(getApplication());
			SwitchPresenter presenter = SwitchPresenter.getInstance(getApplicationContext());
			// Maps one switch item to an application flag: status "1" gives 1 (or true for the
			// boolean flags), and any other status, including null, gives 0 (or false). For
			// example SHOW_MORE_CHANNEL with status "0" sets showMoreChannel to 0.
			SwitchPresenter.ISwitchesObserver iSwitchesObserver = new SwitchPresenter.ISwitchesObserver() {
				
				@Override
				public void onSwitchesChanged(SwitchResult.SwitchItem result) {
					// A null item changes nothing; each code registered below has its own branch
					// here.
					if (result != null && result.code.equals("FAVOURITE_USE_NEW_UI")) {
						BaseApplication.getInstance().favorUseNewUiSwitch = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("PRODUCT_DETAIL_CUSTOMER_SERVICE_SWITCH")) {
						BaseApplication.getInstance().acsForProductSwitch = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("WALLET_WITHDRAWAL_MONEY_SWITCH")) {
						BaseApplication.getInstance().walletWithdrawSwitch = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("SHOW_TOP_NAV_TIPS")) {
						BaseApplication.getInstance().showTipsView = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("SHOW_BRAND_CATEGORY")) {
						BaseApplication.getInstance().showScreeningMenu = "1".equals(result.status) ? 1 : 0;
					}
					
					
					if (result != null && result.code.equals("SHOW_MORE_CHANNEL")) {
						BaseApplication.getInstance().showMoreChannel = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("WHETHER_TO_DISPLAY_A_MESSAGE_TOTAL_SWITCH")) {
						BaseApplication.getInstance().showMessageTotal = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("WALLET_USE_PASSPORT")) {
						// WALLET_USE_PASSPORT, NATIVE_CART_SWITCH and HISTORY_CART_STOCK_SWITCH
						// set boolean fields, while the other codes set 1 or 0.
						BaseApplication.getInstance().isUseControl = "1".equals(result.status);
					}
					if (result != null && result.code.equals("GOODS_CATEGORY_SEARCH")) {
						BaseApplication.getInstance().showCategorySearch= "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("CUSTOMER_LEAVE_MESSAGE_SWITCH")) {
						BaseApplication.getInstance().showLeaveMessage = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("CUSTOMER_ONLINE_CUSTOMER_SWITCH")) {
						BaseApplication.getInstance().showOnlineCustom = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("CUSTOMER_CONTACT_PHONE_SWITCH")) {
						BaseApplication.getInstance().showServicePhone= "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("ENABLE_APP_PIC_TO_WEBP_AB_TEST")) {
						BaseApplication.getInstance().showWebpImage = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("NATIVE_CART_SWITCH")) {
						BaseApplication.getInstance().isOpenNativeCart = "1".equals(result.status) ? true : false;
					}
					if (result != null && result.code.equals("HISTORY_CART_STOCK_SWITCH")) {
						BaseApplication.getInstance().isShowSkuStatus = "1".equals(result.status) ? true : false;
					}
					if (result != null && result.code.equals("PRODUCT_RECOMMEND")) {
						BaseApplication.getInstance().showRecommendGoods = "1".equals(result.status) ? 1 : 0;
					}
					if (result != null && result.code.equals("PRODUCT_DETAIL_SIZE_TABLE")) {
						BaseApplication.getInstance().showDetailSizeTable = "1".equals(result.status) ? 1 : 0;
					}
				}
			};
			// The observer is registered before getSwitches runs, so it is already in place when
			// switch values are delivered.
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
					"ENABLE_APP_PIC_TO_WEBP_AB_TEST",
					"NATIVE_CART_SWITCH",
					"PRODUCT_DETAIL_SIZE_TABLE",
					"HISTORY_CART_STOCK_SWITCH"
					);
			presenter.getSwitches();
		  break;
		// Sets isOpenNativeCartTraffic to true only when the destination is "native_cart"; it
		// never sets it back to false, and any failure is printed and leaves the result null.
		case GET_TRAFFIC:
			try {
				BagService bagService = new BagService(this);
				Object trafficResult = bagService.getTrafficDestination(PreferencesUtils.getUserToken());
				if (trafficResult instanceof CartTrafficResult && "native_cart".equals(((CartTrafficResult) trafficResult).destination)) {
					BaseApplication.getInstance().isOpenNativeCartTraffic = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		  break;
		case CONNECTION_LOAD_CHANNELKLAYOUT:
			// The layout is stored on the application in loadChannelLayout; the returned result
			// stays null.
			loadChannelLayout();
			break;
		case CONNECTION_CHECK_MENUINFO:
			checkAppStartInfoVersion();
			break;
		case CONNECTION_LOAD_APPSTARTINFO:
			result = loadAppStartInfo();
			break;
		case CONNECTION_LOAD_MENUINFO:
			result = loadMenuInfo();
			break;
		// The user type is fetched for the stored user_id and saved in the USERTYPE case of
		// onProcessData.
		case CONNECTION_LOAD_USERTYPE:
			TimeService server = new TimeService(this);
			result = server.getUserType(PreferencesUtils
					.getStringByKey(this, "user_id"));
			break;
		// Cart request: expiry stays -1 when no cart comes back; otherwise expire_time is scaled
		// by 1000, so 1200 becomes 1200000, and the bag count comes from the cart's sku_count.
		case 15:
			// 获取购物车信息
			Long expirse = -1L;
			
			BagService userService = new BagService(this);
			CartNativeResult multiCart = userService.getNewCart(
					PreferencesUtils.getStringByKey(this, "session_user_token"),
					null,
					null,
					null,
					PreferencesUtils.getStringByKey(this, "user_id"));
			if (!Utils.isNull(multiCart)) {
				BaseApplication.getInstance().JALSALIA_BAG_COUNT = multiCart.getCartInfo().getSku_count();
				expirse = multiCart.getCartInfo().getExpire_time() * 1000L;
			} else {
				BaseApplication.getInstance().JALSALIA_BAG_COUNT = 0;
			}
			
			// CartService is started in both cases, receiving -1 when there is no cart, and the
			// same expiry is returned as this request's result.
			Intent startCartService = new Intent("jalsalia.shop.cart.clear");
			startCartService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startCartService.setClass(this, CartService.class);
			startCartService.putExtra("cart_time", expirse);
			this.startService(startCartService);
			
			result = expirse;
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public void onProcessData(int id, Object data, Object... exParams) {
		switch (id) {
		case CONNECTION_LOAD_USERTYPE:
			// User type is saved to preferences and to the log config only when the reply, its
			// data and its user_type are all non-null.
			if(data != null && data instanceof NewUserTypeResult){
				NewUserTypeResult userTypeResult = (NewUserTypeResult)data;
				if(userTypeResult.data != null && userTypeResult.data.user_type != null){
					String user_type = userTypeResult.data.user_type;
					PreferencesUtils.addUserType(user_type);
					LogConfig.self().setUserType(user_type);
				}
			}
			break;
		case CONNECTION_LOAD_APPSTARTINFO:
			// Start info is marked loaded even when the request failed, since this case does not
			// read data.
			isLoadStartInfo = true;
			initView();
			showBottomBar();
			handleIntent(getIntent());
			// 是否开启LBS
			if (isFirstLaunch) {
				// Flipping the flag sends later completions to the initLbs branch.
				isFirstLaunch = !isFirstLaunch;
				initAutoLbs();
			} else if (!isFirstLaunch && isResetAddLocation) {
				initLbs();
			}
			// Restored after every completion, so a skip requested by showDialog lasts only once.
			isResetAddLocation = true;
			break;
		case CONNECTION_LOAD_MENUINFO:
			isLoadStartInfo = true;
			initView();
			Intent i = getIntent();
			// FROM_PUSH is cleared on the stored intent so handleIntent does not repeat the push
			// page jump; only a payment refresh can still act.
			i.putExtra(FROM_PUSH, false);
			handleIntent(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onException(int id, Exception ex, Object... exParams) {
		// Any failed request just dismisses the progress dialog.
		SimpleProgressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 from the login screen runs pendingTask after 150 ms; any other result
		// discards it, and it is cleared either way so it cannot run twice.
		if (requestCode == REQUEST_LOGIN) {
			if (resultCode == 10) {
				if (pendingTask != null) {
					mHandler.postDelayed(pendingTask, 150);
				}
			}
			pendingTask = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled in order: leave favourites edit mode, step back in the cart web view,
		// then the double-press exit check; returning false in these branches stops the base
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (currentFragment instanceof MyFavorFragment) {
				MyFavorFragment myFavorFragment = (MyFavorFragment)currentFragment;
				if (myFavorFragment.editable) {
					myFavorFragment.editable = false;
					myFavorFragment.performEditModeChange(myFavorFragment.editable);
					return false;
				}
			}
			if (currentFragment instanceof MyFavorOldFragment) {
				MyFavorOldFragment myFavorFragment = (MyFavorOldFragment)currentFragment;
				if (myFavorFragment.editable) {
					myFavorFragment.editable = false;
					myFavorFragment.performEditModeChange(myFavorFragment.editable);
					return false;
				}
			}
			if (currentFragment instanceof CartHTMLFragment) {
				CartHTMLFragment cartHTMLFragment = (CartHTMLFragment)currentFragment;
				if (cartHTMLFragment.subject_web_1.getVisibility() == View.VISIBLE) {
					cartHTMLFragment.goBack();
					return false;
				}
			}
				
			// Exit needs two presses within 2000 ms. With exitTime 0, a press at 10000 shows the
			// toast and stores 10000; a press at 11500 (difference 1500) exits, while a press at
			// 12500 (difference 2500) would show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtils.show(BaseMainActivity.this,
						getString(R.string.exit_confirm));
				exitTime = System.currentTimeMillis();
				return false;
			} else {
				exitAndReleaseResources();
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Receivers and EventBus are released before the base class is destroyed; after an exit
		// through the back key this finds the receiver fields already null.
		releaseReceivers();
		super.onDestroy();
	}

	private void releaseReceivers() {
		// Each receiver field is nulled after unregistering, because unregisterReceiver throws for
		// a receiver that is not registered; this lets both exit and onDestroy call this method.
		if (mBagsReceiver != null) {
			unregisterReceiver(mBagsReceiver);
			mBagsReceiver = null;
		}
		if (cartNotifiReceiver != null) {
			unregisterReceiver(cartNotifiReceiver);
			cartNotifiReceiver = null;
		}
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears pendingTask and releases receivers, then records pending log data immediately before
	 * asking the application to exit.
	 */
	private void exitAndReleaseResources() {
		pendingTask = null;
		releaseReceivers();

		DataStrategy.RecordImmediately();
		BaseApplication.getInstance().exitApp();
	}

	/**
	 * The fail view is shown only when the event and its view are both non-null; the listener and
	 * type are passed as they are.
	 */
	public void onEventMainThread(Events.SetFailViewEvent event) {
		if (!Utils.isNull(event)) {
			View.OnClickListener listener = event.getUpdateListener();
			View view = event.getmView();
			int type = event.getmType();
			if (view != null) {
				Utils.setFailViewShow(BaseMainActivity.this, listener, view,
						type);
			}
		}

	}

	/**
	 * Replaces the application's channel layouts only when the reply and its layout list are
	 * non-null; service exceptions propagate to the async caller.
	 */
	private void loadChannelLayout() throws JSONException, JalsaLiaException {
		TimeService timeService = new TimeService(this);
		ChannelLayoutModel resutl = timeService.getNewChannelLayout();
		if (resutl != null && resutl.channel_layout != null) {
			BaseApplication.getInstance().channelLayouts = resutl.channel_layout;
		}
	}

	private void loadHostRouter() {
		// 判断是否开启host router
		if (SdkConfig.self().isEnableHostrouter()) {
			HostRouterManager manager = HostRouterManager.getInstance();
			manager.loadHostRouter(this);
		}
	}

	/**
	 * Compares server versions with the ones kept on the application. For example, stored top-menu
	 * version 3 and server version 4 marks start info as not loaded and stores both menu versions;
	 * a newer channel-layout version is stored and a layout load is queued; equal or older
	 * versions change nothing.
	 */
	private void checkAppStartInfoVersion() throws Exception {
		// Fallback area id, replaced whenever VSDataManager has a stored one.
		String area_id = "104104";
		if (!Utils.isNull(VSDataManager.getAreaId(this))) {
			area_id = VSDataManager.getAreaId(this);
		}
		TimeService server = new TimeService(this);
		AppStartInfoVersion info = server.getAppStartVersion(
				PreferencesUtils.getStringByKey(this, "user_id"),
				area_id);
		if (info != null) {
			if (BaseApplication.getInstance().topMenusVersion < info.top_menus_version) {
				isLoadStartInfo = false;
				BaseApplication.getInstance().topMenusVersion = info.top_menus_version;
				BaseApplication.getInstance().bottomMenusVersion = info.bottom_menus_version;
			}
			if (BaseApplication.getInstance().channelLayoutVersion < info.channel_layout_version) {
				MyLog.debug(getClass(), info.channel_layout_version + "");
				BaseApplication.getInstance().channelLayoutVersion = info.channel_layout_version;
				this.async(CONNECTION_LOAD_CHANNELKLAYOUT, new Object[] {});
			}
		}
	}

	/**
	 * 未登录时未读消息数为0
	 */
	private int getMessageCount() throws Exception {
		// Only a logged-in user triggers the service call; otherwise the count is 0 without any
		// request.
		if (PreferencesUtils.isLogin(this)) {
			TimeService server = new TimeService(this);
			return server.getMessageCount(PreferencesUtils.getUserToken());
		}
		return 0;
	}

	/**
	 * Exceptions are printed and swallowed, so the result is the menu reply or null; menus on the
	 * application are replaced only when a reply arrived.
	 */
	private Object loadMenuInfo() {
		String area_id = "104104";
		if (!Utils.isNull(VSDataManager.getAreaId(this))) {
			area_id = VSDataManager.getAreaId(this);
		}
		AppMenuResult info = null;
		try {
			TimeService server = new TimeService(this);
			info = server.getAppMenuInfo(
					PreferencesUtils.getStringByKey(this,
							"user_id"), area_id);
			if (!Utils.isNull(info)) {
				BaseApplication.getInstance().topMenus = info.top_menus;
				BaseApplication.getInstance().bottomMenus = info.bottom_menus;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * Runs the host router load first, on the same call, before the start request; a failed
	 * request returns null, and the start-info case of onProcessData still runs because it ignores
	 * the data.
	 */
	private Object loadAppStartInfo() {
		loadHostRouter();

		AppStartResult info = null;
		try {
			String area_id = "104104";
			if (!Utils.isNull(VSDataManager.getAreaId(this))) {
				area_id = VSDataManager.getAreaId(this);
			}
			TimeService server = new TimeService(this);
			info = server.getAppStart(
					PreferencesUtils.getStringByKey(this,
							"user_id"), area_id);
			if (!Utils.isNull(info)) {
				// 初始化AppStart
				BaseApplication.getInstance().initAppStartupInfo(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		MyLog.debug(getClass(), "LOAD_START_APPINFO end...");
		return info;
	}

	/**
	 * Slides the menu layout back to its resting position over 200 ms; nothing happens before the
	 * layout is found.
	 */
	public void showBottomBar() {
		if (mMenuLayout != null) {
			ViewPropertyAnimator.animate(mMenuLayout).translationY(0)
					.setDuration(200);
		}
	}

	public void hideBottomBar() {
		if (mMenuLayout != null) {
			float scale = getResources().getDisplayMetrics().density;
			// Converts 48 dp to pixels with rounding: density 1.5 gives 72 + 0.5 = 72.5, cast to
			// 72, so the bar slides down by 72 pixels.
			int y = (int) (48 * scale + 0.5f);
			ViewPropertyAnimator.animate(mMenuLayout).translationY(y)
					.setDuration(200);
		}
	}
   
	private void setBagDownTime(long millisUntilFinished){

	}

	public void onEventMainThread(Events.GetUserCart event) {
		// Another component asks for the cart to be reloaded; this reuses the id-15 request.
		this.async(15, new Object[] {});
	}

	/**
	 * Posted by setWareDataChanged after a warehouse switch; the cart is reloaded for the new
	 * warehouse and the fragment is refreshed.
	 */
	public void onEventMainThread(Events.ResetAppAndClearBagEvent event) {
		if (event != null) {
			this.async(15, new Object[] {});
			refreshFragment();
		}
	}

	public void onEventMainThread(Events.IndexLoadStartInfoEvent event) {
		if (event != null) {
			// Runs the same handling as a completed start-info request, without making a request
			// here.
			processAppStartInfo();
		}
	}

	// 注册临时用户后执行等待中的任务
	public void goBag() {
		SimpleProgressDialog.show(this);
		new RegisterTempUserTask(this, new RegisterTempUserTask.RegisterCallback() {
			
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
				if (NetworkHelper.getNetWork(BaseMainActivity.this) != 0) {
					Intent goLoginPage = new Intent(BaseMainActivity.this, LoginAndRegisterActivity.class);
					startActivityForResult(goLoginPage, REQUEST_LOGIN);
				}
			}
		}).execute();
	}

	/**
	 * 版本升级检查
	 */
	private synchronized void checkVersion() {
		VersionManager manager = new VersionManager();
		manager.checkAPK(BaseMainActivity.this, false, BaseMainActivity.this);
	}

	@Override
	public void versionResult(int what) {
		// Only result 1234 finishes the activity; every other value is ignored.
		switch (what) {
		case 1234:
			finish();
			break;
		}
	}

	@Override
	public void timeOver() {
		setBagDownTime(0);

	}

	@Override
	public void timeTick(String time) {
		setBagDownTime(Long.parseLong(time));
		try {
			int cTime=Integer.parseInt(""+Long.parseLong(time)/1000);
			if(cTime==1){
				CpEvent.trig("active_cart_20min", PreferencesUtils.isTempUser(this)?2:1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public View findBottomBarButton(int id) {
		// Returns null when the bar layout was not found.
		return mBarLayout != null ? mBarLayout.findViewById(id) : null;
	}

	public void refreshFragment() {
	}

	/* auto location */
	private BDLbsService.LocationNotify AutolocationNotify = new BDLbsService.LocationNotify() {
		@Override
		public void notify(String provice, String latitude, String longitude) {
			final String dbWareHouse = VSDataManager.getWareHouse(BaseMainActivity.this);
			if (dbWareHouse == null || provice == null) {
				return;
			}
			LoadCityTask autoLoadCityTask = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
				
				@Override
				public void get(ArrayList<HouseResult> data) {
					// getWareInfo always returns a non-empty warehouse key, so the equals call
					// below is not given a null receiver.
					String[] wareInfo = getWareInfo(data, provice);
					final String finalWareKey = wareInfo[0];
					final String finalProvinceId = wareInfo[1];
					final String finalProvinceName = wareInfo[2];
					if (!finalWareKey.equals(dbWareHouse))
					{
						switch (BaseApplication.getInstance().tip_warehouse) {
						case 0:
							switchCloseByWare(data);
							break;
						case 1:
							switchOpenByWare(finalWareKey, finalProvinceId, finalProvinceName, data);
							break;
						}
					}
					
				}
			}, false);
			
			autoLoadCityTask.start();
			
		}
	};
	/**
	 * tip开关关闭的时候
	 * @param data
	 */
	private void switchCloseByWare(List<HouseResult> data) {
		if (SdkConfig.self().isWareTableChanged()) {
			SdkConfig.self().setWareTableChanged(false);
			HouseResult beforeWare = getBeforeWareByNowWareTable(data);
			final String dbWareHouse = VSDataManager.getWareHouse(BaseMainActivity.this);
			if (Utils.notNull(beforeWare) && !dbWareHouse.equals(beforeWare.getWarehouse())) {
				ToastUtils.show(BaseMainActivity.this, "网络异常，重新刷新");
				setWareDataChanged(beforeWare.getWarehouse(), beforeWare.getProvince_id(), beforeWare.getShort_name());
			}
		}
	}
	
	/**
	 * tip开关打开的时候
	 * @param finalWareKey 新仓库
	 * @param finalProvinceId
	 * @param finalProvinceName
	 * @param data
	 */
	private void switchOpenByWare(String finalWareKey, String finalProvinceId, String finalProvinceName, List data) {
		if (!SdkConfig.self().isWareTableChanged()) {
			showDialog(finalWareKey,finalProvinceId,finalProvinceName, data);
		} else {
			SdkConfig.self().setWareTableChanged(false);
			boolean isProviceChanged = isProviceChanged(finalProvinceId);
			if (isProviceChanged){
				showDialog(finalWareKey,finalProvinceId,finalProvinceName, data);
			} else {
				ToastUtils.show(BaseMainActivity.this, "网络异常，重新刷新");
				setWareDataChanged(finalWareKey, finalProvinceId, finalProvinceName);
			}
		}
	}
	
	/**
	 * 获取切换仓库之前的province_id是否与新仓的province_id相同
	 * 相同返回false
	 * 不相同返回true
	 * @param currentProvice 
	 * @return
	 */
	private boolean isProviceChanged(String currentProvice) {
		String befroeProvinceId = PreferencesUtils.getProvinceId(this);
		return !befroeProvinceId.equals(currentProvice);
	}
	
	/**
	 * 根据当前仓库表获取切换之前的仓库信息
	 * @param data 当前仓库信息
	 * @return
	 */
	private HouseResult getBeforeWareByNowWareTable(List<HouseResult> data) {
		String provinceId = VSDataManager.getAreaId(this);
		HouseResult result = null;
		for (HouseResult h : data) {
			if (h.getProvince_id().equals(provinceId)) {
				result = h;
				break;
			}
		}
		return result;
	}

	/** 定位后提示切换仓库 */
	private BDLbsService.LocationNotify locationNotify = new BDLbsService.LocationNotify() {
		
		@Override
		public void notify(String provice, String latitude, String longitude) {
			final String dbWareHouse = VSDataManager.getWareHouse(BaseMainActivity.this);
			if (dbWareHouse == null || provice == null) {
				return;
			}
			LoadCityTask handleSearch = new LoadCityTask(new LoadCityTask.LoadCityRooback() {
				
				@Override
				public void get(ArrayList<HouseResult> data) {
					String[] wareInfo = getWareInfo(data, provice);
					final String finalWareKey = wareInfo[0];
					final String finalProvinceId = wareInfo[1];
					final String finalProvinceName = wareInfo[2];
					if (!finalWareKey.equals(dbWareHouse))
					{
						if (BaseApplication.getInstance().tip_warehouse == 1) {
							String sFormatString = getResources().getString(R.string.warehouse_change_tips);
							String sFinalString = String.format(sFormatString,provice);
							DialogViewer dialogViewer = new DialogViewer(BaseMainActivity.this, sFinalString, 2, null, getString(R.string.button_cancel),
									false, getString(R.string.warehouse_change_button), true,
									new DialogListener() {

										@Override
										public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
												boolean isRightButtonClick) {
											// Only the right button switches the warehouse; both
											// choices are recorded as an event.
											if (isRightButtonClick) {
												setWareDataChanged(finalWareKey, finalProvinceId, finalProvinceName);
												CpEvent.trig("active_cross_warehouse", "切换");
											} else {
												CpEvent.trig("active_cross_warehouse", "取消");
											}
										}
									});
								dialogViewer.show();
								// The page is entered and left right away, so it is logged once
								// each time the dialog appears.
								CpPage ware = new CpPage("page_cross_warehouse");
								CpPage.enter(ware);
								CpPage.leave(ware);
						}
					}
				}
			}, false);
			handleSearch.start();
			
		}
	};
	
	/**
	 * 显示切换仓库的弹窗
	 * @param finalWareKey
	 * @param finalProvinceId
	 * @param finalProvinceName
	 * @param data
	 */
	private void showDialog(final String finalWareKey, final String finalProvinceId, final String finalProvinceName, final List<HouseResult> data) {
		String sFormatString = getResources().getString(R.string.warehouse_change_tips);
		String sFinalString = String.format(sFormatString,finalProvinceName);
		DialogViewer dialogViewer = new DialogViewer(BaseMainActivity.this, sFinalString, 2, null, getString(R.string.button_cancel),
				false, getString(R.string.warehouse_change_button), true,
				new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog, boolean isLeftButonClick,
							boolean isRightButtonClick) {
						if (isRightButtonClick) {
							setWareDataChanged(finalWareKey, finalProvinceId, finalProvinceName);
							CpEvent.trig("active_cross_warehouse", "切换");
						} else {
							String dbWareHouse = VSDataManager.getWareHouse(BaseMainActivity.this);
							HouseResult beforeWare = getBeforeWareByNowWareTable(data);
							if (Utils.notNull(beforeWare) && !dbWareHouse.equals(beforeWare.getWarehouse())) {
								isResetAddLocation = false;
								setWareDataChanged(beforeWare.getWarehouse(), beforeWare.getProvince_id(), beforeWare.getShort_name());
							}
							CpEvent.trig("active_cross_warehouse", "取消");
						}
					}
				});
			dialogViewer.show();
	}
	
	/**
	 * 设置切换仓库，本地统一变化处理
	 * @param finalWareKey 新仓库
	 * @param finalProvinceId 省份Id
	 * @param finalProvinceName 省份名称
	 */
	private void setWareDataChanged(String finalWareKey,
			String finalProvinceId, String finalProvinceName) {
		VSDataManager.updateWareHouse(getApplicationContext(), finalWareKey,
				finalProvinceId);
		SdkConfig.self().setWarehouse(this, finalWareKey);
		LogConfig.self().setProvinceID(finalProvinceId);
		SearchManager.wareHouseChange = true;
		BaseApplication.getInstance().currentProvice = finalProvinceName;
		PreferencesUtils.addConfigInfo(getApplicationContext(),
				"warename", finalWareKey);
		BaseApplication.JALSALIA_BAG_COUNT = 0;
		CartService.stopDownTimer();
		Events.ResetAppAndClearBagEvent event = new Events.ResetAppAndClearBagEvent();
		EventBus.getDefault().post(event);
	}

	/**
	 * @param data 仓库数据
	 * @param provice 省或直辖市 
	 * @return finalWareKey,provinceId,realProvinceName
	 */
	private String[] getWareInfo(List data, String provice) {
		HouseResult hr = WareUtil.getWareHouse(data, provice);
		String wareKey = "", provinceId = "",realProvinceName = "";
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
		
		return new String[] {wareKey,provinceId,realProvinceName};
	}

	/**
	 * Reads the system ALWAYS_FINISH_ACTIVITIES setting and, when it is 1, shows a dialog whose
	 * confirm button opens the system settings screen.
	 */
	private void initShowOneActivityOption() {
		int value = Settings.System.getInt(getContentResolver(),  
                Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
		if (value == 1) {
			String sFormatString = getResources().getString(R.string.app_dontkeepactivity);
			BaseMainActivity.this.newShowDialog(null, sFormatString,
					getString(R.string.app_button_setting), getString(R.string.button_cancel), new BaseActivity.DialogInteface() {
						
						@Override
						public void dialogRooback(boolean flgs) {
							if (flgs) {
								Intent intent = new Intent();
								intent.setAction("android.settings.SETTINGS");
								BaseMainActivity.this.startActivity(intent);
							}
						}
					}, false, 1);
		}
	}
	/**
	 * Returned by setFragment, so it decides whether onResume calls the base onResume.
	 */
	private boolean initLBS = false;
	
	/** cart notification */
	private BroadcastReceiver cartNotifiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (currentFragment != null && (currentFragment instanceof CartHTMLFragment || currentFragment instanceof CartNativeFragment)) {
				Toast.makeText(context, R.string.cart_notifi_5_min, Toast.LENGTH_LONG).show();
				return;
			}
			Intent cartIntent = new Intent();
			cartIntent.setClass(BaseMainActivity.this, CartNotificationActivity.class);
			cartIntent.putExtra("title", intent.getStringExtra("title"));
			cartIntent.putExtra("type", intent.getIntExtra("type", -1));
			cartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(cartIntent);
		}
	};
	
	/**
	 * Same steps as the start-info case of onProcessData: mark loaded, show the bar, handle the
	 * launch intent, then start automatic or prompting location.
	 */
	private void processAppStartInfo() {
		isLoadStartInfo = true;
		initView();
		showBottomBar();
		handleIntent(getIntent());
		// 是否开启LBS
		if (isFirstLaunch) {
			isFirstLaunch = !isFirstLaunch;
			initAutoLbs();
		} else if (!isFirstLaunch && isResetAddLocation) {
			initLbs();
		}
		isResetAddLocation = true;
	}
	
	/**
	 * Shows a one-button dialog with the warehouse-difference tip text.
	 */
	private void showBrowserUnsupportDialog() {
		DialogViewer dialog = new DialogViewer(this, null, 2, getString(R.string.qrcode_ware_dif_tips), "我知道了", null);
		dialog.show();
	}
	
	
}
