/*
 * Hosts the main tabbed screen, which shows the purchase tab and routes account, cart, brand-date,
 * more and exit actions, sending signed-out users to login first. On create it builds the views,
 * then either queues the advert task (26) and a delayed load or offers wireless settings when
 * offline, registers the cart and page receivers, and checks for an app update. Background work is
 * handled in onConnection by task code (15 cart, 26 adverts), while onProcessData reacts to type
 * codes 4, 12 and 15. The cart count is kept in BaseApplication.activeRequests and re-broadcast
 * when the cart task finishes or BagsReceiver fires. Destroying the activity unregisters
 * receivers, stops services, may clear the session and ends the process.
 */
package com.prisavia.jalsalia.activity;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvevo.jalsalia.common.AppConfig;
import com.ralvevo.jalsalia.common.AppInitializer2;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AdvertiResult;
import com.ralvevo.jalsalia.manage.model.MultiSupplierCart;
import com.ralvevo.jalsalia.manage.service.AdvertService;
import com.ralvevo.jalsalia.manage.service.CartLogicService;
import com.ralvevo.jalsalia.manage.service.BagService;
import com.ralvevo.jalsalia.trinea.util.BitmapUtils;
import com.ralvevo.jalsalia.util.VersionManager;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.DelayedRunner;
import com.ralvevo.jalsalia.util.ImageCacheUtils;
import com.ralvevo.jalsalia.util.LogUtils;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.app.DownAppService;
import com.ralvevo.jalsalia.util.bitmap.BitmapCacheDir;
import com.ralvevo.jalsalia.util.log.CpEvent;
import com.ralvevo.jalsalia.util.log.VipLogService;
import com.prisavia.jalsalia.view.ToastUtils;
import com.ralvevo.jalsalia.view.ToastManager;
import com.ralvevo.jalsalia.view.menu.MenuView;
import com.ralvevo.jalsalia.view.receiver.BagsReceiver;
import com.ralvevo.jalsalia.view.receiver.ReceiverCallBackInterface;
import com.ralvevo.jalsalia.view.receiver.NetworkReceiver;
import com.ralvevo.jalsalia.view.interfaces.OnItemMenuClickListener;
import com.google.gson.Gson;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.activity.base.BaseTabActivity;
import com.prisavia.jalsalia.activity.purchase.NewPuchaseMainActivity;
import com.prisavia.jalsalia.activity.purchase.PurchaseCartActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MyMainActivity extends BaseTabActivity implements View.OnClickListener,
		VersionManager.VersionCollback, OnItemMenuClickListener, ReceiverCallBackInterface {
	/**
	 * Set to this in onCreate; ReceiveResult and showExitDialog use it as their context, and
	 * showExitDialog just finishes when it is still null.
	 */
	public MyMainActivity instance;
	
	private NetworkReceiver networkReceiver;
	public View toastNormal, toastWarning;
	private BagsReceiver bagReceiver;
	private MenuView popupMenu;
	private PageActionReceiver pageReceiver;
	private Dialog exitDialog;
	protected LinearLayout rootLayout;

	/**
	 * True after the first back press; confirmExit finishes the activity when a press arrives
	 * while it is set.
	 */
	boolean backPressedOnce;
	float offset = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.home);

		// Runs before initViews, which copies AppInitializer2.launchCount into BaseApplication.
		AppInitializer2.init(this);
		// Set before the receivers are registered, since ReceiveResult shows its toast
		// through instance.
		instance = this;
		initViews();
		initNetwork();
		registerReceivers();
		loadAppUpdate();
	}

	private void initNetwork() {
		// Online: task 26 fetches adverts and the DelayedRunner starts the delayed load callback.
		// Offline: only the log service starts and the user is offered wireless settings.
		if (Utils.isNetworkAvailable(this)) {
			DelayedRunner autoLogin = new DelayedRunner(
					new DelayedLoadCallback(this));
			async(26);
			autoLogin.start();
		} else {
			startService(new Intent(this, VipLogService.class));
			showNetworkDialog();
		}
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();

		// Runs on every resume, so returning from any sub-screen resets versionCode to 0 and shows
		// the purchase tab again.
		resetTab();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/** 应用升级 */
	private void loadAppUpdate() {
		VersionManager.getInstance(getApplication()).checkAPK(this, false, this);
	}

	public void initViews() {
		setAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in,
				R.anim.push_right_out);
		rootLayout = (LinearLayout) findViewById(R.id.layoutYout);

		// The purchase screen is the only tab registered here; resetTab shows it by the same
		// flipper id.
		registerTab(R.id.flipper_tuan, NewPuchaseMainActivity.class);

		popupMenu = new MenuView(this);
		popupMenu.setMenuItemClickListener(this);
		BaseApplication.launchCount = AppInitializer2.launchCount;

		// 自定义toast
		toastNormal = findViewById(R.id.toast_normal);
		toastWarning = findViewById(R.id.toast_warning);
	}

	@Override
	public void onClick(View v) {
		// Only the account button and bag layout are handled; each logs its event before
		// navigating.
		switch (v.getId()) {
		// 账户
		case R.id.btn_account:
			CpEvent.trig("active_tuan_self_information_icon");
			onAccountClick();
			break;
		// 购物车
		case R.id.bag_layout:
			CpEvent.trig("active_tuan_cart_icon");
			openCart();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onBackKeyPressed() {
		confirmExit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Receivers are unregistered and services stopped before the session check and the process
		// teardown that follows.
		unregisterReceivers();
		stopBackgroundServices();
		BaseApplication.getInstance().resetCounters();

		clearSessionIfExpired();

		android.os.Process.killProcess(android.os.Process.myPid());
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		am.restartPackage(getPackageName());
		System.gc();
		System.exit(0);
	}

	private void stopBackgroundServices() {
		BaseApplication.getInstance().stopCartService();
		stopService(new Intent(this, DownAppService.class));
		stopService(new Intent(this, VipLogService.class));
	}

	public void clearSessionIfExpired() {
		// Session data survives only when the auto-login flag is stored as true; otherwise user
		// info and session are cleared on every exit.
		if (!SessionUtils.getBoolean(this, "session_user_auto")) {
			SessionUtils.clearUserInfo(this);
			SessionUtils.clearSession(this);
		}
	}

	@Override
	public Object onConnection(int what, Object... param) throws Exception {
		switch (what) {
		// 购物车
		case 15:
			// Fetches the cart with the stored token and user id; the three middle arguments are
			// passed as null.
			MultiSupplierCart cart = new BagService().getNewCart(SessionUtils
					.getUserToken(this), null, null, null, SessionUtils.getString(this,
					"user_id"));
			long time = -1;
			if (!CommonUtils.isEmpty(cart)) {
				BaseApplication.getInstance().activeRequests = cart
						.getSku_count();
				// Expiry is multiplied by 1000 as a long, so 1800 becomes 1800000 without int
				// overflow; for an empty cart time stays -1 and the count is 0.
				time = cart.getExpire() * 1000L;
			} else {
				BaseApplication.getInstance().activeRequests = 0;
			}

			// Both branches reach this call, so the cart service always restarts with the expiry
			// and count just stored.
			CartLogicService.getInstance(this).startCartService(1, time,
					BaseApplication.getInstance().activeRequests);
			break;

		// 广告
		case 26:
			AdvertService advert = new AdvertService();
			advertsArray = advert.getAdverts("100", this);
			List<String> cachedNames = null;
			String cachePath = new BitmapCacheDir(this, AppConfig.IMAGE_CACHE_DIR)
					.getPath();
			boolean isClean = false;
			// A non-empty list is saved as JSON and its images cached; a null or empty list sets
			// isClean, wiping the image cache and stored adverts.
			if (advertsArray != null && advertsArray.size() > 0) {
				String advertJson = new Gson().toJson(advertsArray);// 将AdvertiResult对象集合转化为JSON格式
				SessionUtils.saveAdvertJson(advertJson, this);

				File items[] = new File(cachePath).listFiles();// 加载缓存图片目录下的图片到集合中
				// If the directory can't be listed, cachedNames stays null and every advert image is
				// downloaded.
				if (items != null) {
					cachedNames = new ArrayList<String>();
					for (int i = 0; i < items.length; i++) {
						cachedNames.add(items[i].getName());
					}
				}

				// Downloads only images whose file name is not already in the cache directory:
				// with a.jpg cached and adverts for a.jpg and b.jpg, only b.jpg is fetched.
				for (int i = 0; i < advertsArray.size(); i++) {
					AdvertiResult advert1 = advertsArray.get(i);
					String tmp = ImageCacheUtils
							.getFileName(advert1.getImgFullPath());

					// A null file name triggers a download only when cachedNames is null; otherwise
					// it is skipped.
					if ((cachedNames == null)
							|| ((tmp != null) && (!(cachedNames.contains(tmp))))) {
						ImageCacheUtils
								.saveImage(
										BitmapUtils
												.loadFromUrl(advert1.getImgFullPath()),
										advert1.getImgFullPath(), cachePath);
					}
				}

			} else {
				isClean = true;
			}

			if (isClean) {
				ImageCacheUtils.clearCache();
				SessionUtils.clearAdverts(this);
			}
			break;
		}
		// Every case falls through to the base handler, whose result is returned.
		return super.onConnection(what, param);
	}

	private ArrayList<AdvertiResult> advertsArray = null;

	/** Loads the signed-in user's cart (task 15), which refreshes the cart count. */
	void loadCartCount() {
		if (SessionUtils.isLoggedIn(this)) {
			async(15);
		}
	}

	/**
	 * Sent after the cart task finishes and when BagsReceiver reports; the intent carries no
	 * extras.
	 */
	public void sendBagCountBroadcast() {
		Intent intent = new Intent();
		intent
				.setAction("com.prisavia.jalsalia.activity.purchase.cart.num");
		sendBroadcast(intent);
	}

	@Override
	public void onProcessData(int type, Object result, Object... params) {
		// Type 4 shows the network error toast, 15 broadcasts the cart count, 12 finishes the
		// activity; the base handler runs afterwards in every case.
		switch (type) {
		// 没网络
		case 4:
			ToastManager.show(getApplicationContext(), false,
					R.string.label_network_error);
			break;
		case 15:
			sendBagCountBroadcast();
			break;
		case 12:
			finish();
			break;
		}

		super.onProcessData(type, result, params);
	}

	@Override
	public void onException(int type, Exception e, Object... params) {
	}

	@Override
	public void ReceiveResult(String clsName, String action,
			Object... param) {
		// The network action shows param[0] in a toast through instance, so param must hold at
		// least one non-null value.
		if (action.equals(NetworkReceiver.ReceiverName)) {
			ToastUtils.show(instance, "网络大小为："
					+ param[0].toString());
		}
		// 购物车数量
		else if (action.equals(BagsReceiver.ReceiverName)) {
			// Bag updates act only when the sender's class name is BagsReceiver, then re-broadcast
			// the cart count and log the stored count.
			if (clsName
					.equals("com.ralvevo.jalsalia.view.receiver.BagsReceiver")) {
				sendBagCountBroadcast();
				LogUtils.debug(MyMainActivity.this.getClass(),
						"BaseApplication.VIPPUCHASE_BAG_COUNT: = "
								+ BaseApplication.getInstance().activeRequests);
			}
		}
	}

	@Override
	protected void onSubActivityFinished(BaseActivity childActivity,
			int requestCode, int resultCode) {
		LogUtils.info(this.getClass(), childActivity.getClass().getName());
		super.onSubActivityFinished(childActivity, requestCode, resultCode);
	}

	public void dismissMenu() {

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Any touch reaching the activity closes the popup menu if it is open.
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("menu");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false stops the system options menu from opening; the item added in
		// onCreateOptionsMenu only makes this callback fire.
		dismissMenu();
		return false;
	}

	final void dismissExitDialog() {
		if (exitDialog != null) {
			exitDialog.dismiss();
		}
	}

	/**
	 * Codes 1 to 6, as passed on by menuOnItemClick: home, account, cart, brand dating, more, exit
	 * dialog.
	 */
	protected void handleTabAction(int action) {
		Intent intent;

		switch (action) {
		case 1:
			showHomeView(new Object[] {});
			break;
		case 2:
			onAccountClick();
			break;
		case 3:
			openCart();
			break;
		case 4:
			intent = new Intent(this, DateOfPurchase.class);
			startActivity(intent);
			MobclickAgent.onEvent(this, "event_ckBrandDating");
			break;
		case 5:
			showActivity(new Intent(this, MoreActivity.class), new Object[] {});
			break;
		case 6:
			showExitDialog();
			break;
		}
	}

	/**
	 * Zero-based indexes 0 to 4: home, account, brand dating, cart, more; unlike handleTabAction
	 * there is no exit entry, and home and dating log through CpEvent.
	 */
	protected void handleMenuAction(int index) {
		Intent it;
		switch (index) {
		case 0:
			CpEvent.trig("active_tuan_function_home");
			showHomeView(new Object[] {});
			break;
		case 1:
			onAccountClick();
			break;
		case 2:
			CpEvent.trig("active_tuan_function_brand_date");
			it = new Intent(this, DateOfPurchase.class);
			startActivity(it);
			break;
		case 3:
			openCart();
			break;
		case 4:
			showActivity(new Intent(this, MoreActivity.class), new Object[] {});
			break;
		}
	}

	private void confirmExit() {
		// The first press shows a hint, sets the flag and schedules ExitTimerTask on a new Timer
		// after 2000 ms; a press while the flag is set finishes.
		if (!backPressedOnce) {
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			backPressedOnce = true;
			new Timer().schedule(new ExitTimerTask(this), 2000);
		} else {
			finish();
		}
	}

	/** 显示退出的Dialog */
	public void showExitDialog() {
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
		LayoutInflater mInflater = LayoutInflater.from(MyMainActivity.this);
		final LinearLayout tipLayout = (LinearLayout) mInflater.inflate(
				R.layout.submit_dialog, null);
		try {
			if (instance != null) {
				final Dialog dialog = new Dialog(instance, R.style.dialog);
				dialog.show();
				dialog.getWindow().setContentView(tipLayout); // 设置布局

				WindowManager.LayoutParams lp = dialog.getWindow()
						.getAttributes();
				lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
				// Dialog width is 80% of the display width, so a 1080-pixel display gives 864.
				lp.width = (int) (d.getWidth() * 0.8); // 宽度为屏幕宽度的0.8
				dialog.getWindow().setAttributes(lp);

				TextView text = (TextView) dialog.findViewById(R.id.textView);
				Button ok = (Button) dialog.findViewById(R.id.ok);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				text.setText("退出吗？");

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			} else {
				finish();
			}
		} catch (Exception e) {
			finish();
		}
	}

	private void resetTab() {
		BaseApplication.versionCode = 0;
		showViewFilter(R.id.flipper_tuan, new Object[] {});
	}

	private void onAccountClick() {
		// Signed-out users go to login with request code 12; a login result of 12 brings them back
		// here through onActivityResult.
		if (SessionUtils.isLoggedIn(this)) {
			showActivity(new Intent(this, AccountActivity.class), new Object[] {});
		} else {
			startActivityForResult(new Intent(this, LoginActivity.class), 12);
		}
	}

	private void openCart() {
		Intent it;

		// Signed-out users go to login with extra bag and request code 11; a result of 11 reopens
		// the cart through onActivityResult.
		if (SessionUtils.isLoggedIn(this)) {
			// 进入购物车
			it = new Intent(this, PurchaseCartActivity.class);
			showActivity(it, new Object[] {});
		} else {
			// 到登录页面
			it = new Intent(this, LoginActivity.class);
			it.putExtra("bag", "bag");
			startActivityForResult(it, 11);

		}
	}

	/**
	 * bagReceiver is reused when already set, while pageReceiver is replaced on each call; each
	 * listens for one action.
	 */
	private synchronized void registerReceivers() {
		if (CommonUtils.isEmpty(bagReceiver)) {
			bagReceiver = new BagsReceiver(this);
		}

		IntentFilter intf = new IntentFilter();
		intf
				.addAction("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		registerReceiver(bagReceiver, intf);

		pageReceiver = new PageActionReceiver(this);
		IntentFilter action = new IntentFilter();
		action.addAction("page_action");
		registerReceiver(pageReceiver, action);
	}

	private void unregisterReceivers() {
		// Each receiver is unregistered only when set; networkReceiver is also cancelled, and
		// networkReceiver and bagReceiver are cleared while pageReceiver keeps its reference.
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
			networkReceiver.cancel();
			networkReceiver = null;
		}

		if (bagReceiver != null) {
			unregisterReceiver(bagReceiver);
			bagReceiver = null;
		}

		if (pageReceiver != null) {
			unregisterReceiver(pageReceiver);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatches on resultCode, not requestCode: 11 retries openCart and 12 retries
		// onAccountClick.
		switch (resultCode) {
		case 11:
			openCart();
			break;
		case 12:
			onAccountClick();
			break;
		}
	}

	@Override
	public void menuOnItemClick(int item) {
		handleTabAction(item);
	}

	@Override
	public void versionResult(int msgArgs) {
		// Code 1234 from the version check finishes the activity; 1235 opens the update screen.
		switch (msgArgs) {
		case 1234:
			finish();
			break;
		case 1235:
			showActivity(new Intent(this, UpdataAppActivity.class), new Object[] {});
			break;
		}
	}

	/**
	 * Shown from initNetwork when offline; the open button launches wireless settings, cancel only
	 * closes the dialog.
	 */
	public void showNetworkDialog() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		final LinearLayout tipLayout = (LinearLayout) mInflater.inflate(
				R.layout.submit_dialog, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.show();
		dialog.getWindow().setContentView(tipLayout); // 设置布局
		TextView text = (TextView) dialog.findViewById(R.id.textView);
		Button ok = (Button) dialog.findViewById(R.id.ok);
		ok.setText("打开");
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		text.setText("网络连接不可用,是否进行设置?");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivity(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Built when the activity is constructed, holding a reference to this activity.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new MainItemClickListener(
			this);
}
