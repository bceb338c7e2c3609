/*
 * Base for the app's screens: it ties each screen into app-wide broadcasts, the EventBus, the cart
 * countdown service, page statistics and login flows. onCreate registers the exit-app receiver and
 * onDestroy removes it; EventBus registration runs from onCreate and onStart and is undone in
 * onStop. When setBaseActivityGroup gave a group, navigation goes through it; otherwise
 * showActivity and goBack park a visit in static fields that the next matching screen consumes in
 * onResume and passes to onDisplay. The cart count lives in BaseApplication.JALSALIA_BAG_COUNT,
 * which is set here before CartService is started or stopped and is shown by the floating cart
 * view.
 */
package com.prisavia.jalsalia.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressEditActivity;
import com.prisavia.jalsalia.activity.CartHTMLActivity;
import com.prisavia.jalsalia.activity.JalsaLiaPaymentActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.fragment.IBaseActivity;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.newactivity.CartFloatView;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.newactivity.MyCenterActivity;
import com.prisavia.jalsalia.newactivity.NewBankListActivity;
import com.prisavia.jalsalia.newactivity.NewWarePopActivity;
import com.prisavia.jalsalia.util.CookieUtil;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.tendcloud.tenddata.TCAgent;
import com.jalsalia.sdk.event.SdkEvent;
import com.jalsalia.sdk.push.NotificationManage;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.LogConfig;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

/**
 * 用来管理子类Activity对购物车滑动按钮的操作
 * 
 * 
 */
public abstract class BaseActivity extends ConnectionActivity implements IBaseActivity {
	public final static int LOGIN_SUCCEND_TO_BAG = 20;
	/**
	 * 10 is the result code that onActivityResult accepts, together with request code 14, to send
	 * the user home after a fresh login.
	 */
	public final static int LOGIN_SUCCEND = 10;
	/**
	 * Set to this in onCreate; null before that.
	 */
	protected BaseActivity instance;
	/**
	 * True while this screen is on the EventBus; it stops the calls from onCreate and onStart from
	 * registering the screen twice, and onStop clears it.
	 */
	private boolean isRegisterUserToken = false;

	public static final String FROM_BOTTOM_TAG = "from_bottom";

	protected CartFloatView cartFloatView;

	/**
	 * Dialog按钮点击回调
	 */
	public interface DialogInteface {
		/**
		 * @param isOkClick
		 *            是否点击了Ok按钮
		 */
		public void dialogRooback(boolean isOkClick);
	}

	public interface DialogCallback {
		public void callback();
	}

	/**
	 * Made and registered only on the first itemNotFound call; onDestroy unregisters it and sets
	 * it back to null.
	 */
	protected BroadcastReceiver itemNotFoundReceiver;

	/**
	 * 退出全部app时候的通知
	 */
	private BroadcastReceiver exitAppReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each BaseActivity registers this receiver in onCreate, so one broadcast of the
			// exit-app action finishes every screen that has not yet been destroyed.
			BaseActivity.this.finish();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.instance = this;
		// Paired with the unregisterReceiver call in onDestroy, which runs without a check, so
		// this registration must always happen first.
		registerReceiver(exitAppReceiver, new IntentFilter("com.ralvevo.jalsalia.exitapp"));
		registerEventBus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		enter();
		// Runs again on every start because onStop unregisters; the flag makes the first start
		// after onCreate a no-op here.
		registerEventBus();
	}

	private void enter() {
	}

	/** The tab group that shows this activity, if it is one of a BaseActivityGroup's children. */
	protected BaseActivityGroup mBaseActivityGroup;

	public void setBaseActivityGroup(BaseActivityGroup group) {
		mBaseActivityGroup = group;
	}

	/** The main screen when it is the group that shows this activity, else null. */
	public com.prisavia.jalsalia.activity.MyMainActivity getMyMainActivity() {
		return mBaseActivityGroup instanceof com.prisavia.jalsalia.activity.MyMainActivity
				? (com.prisavia.jalsalia.activity.MyMainActivity) mBaseActivityGroup : null;
	}

	/** The group shows this child again; caller is the child (or group) it comes from. */
	protected void onDisplay(String callerName, Activity caller, Object... params) {
	}

	/** The group moves from this child to caller. */
	protected void onLeave(String callerName, Activity caller, Object... params) {
	}

	/** Asked before the group goes back from this child; true keeps the child. */
	protected boolean onGoback(Object... params) {
		return false;
	}

	/**
	 * A visit handed on outside a group: the screen to show it (null: the one the user returns to),
	 * and what onDisplay gets there.
	 */
	private static String sVisitTarget;
	private static String sVisitCaller;
	private static Activity sVisitCallerActivity;
	private static Object[] sVisitParams;
	private static boolean sVisitPending;

	/**
	 * A single static slot: a second hand-on before the first is consumed overwrites it, and both
	 * the caller's class name and the caller instance are kept.
	 */
	private static void handOn(String target, Activity caller, Object[] params) {
		sVisitTarget = target;
		sVisitCaller = caller.getClass().getName();
		sVisitCallerActivity = caller;
		sVisitParams = params;
		sVisitPending = true;
	}

	/** Opens the screen of intent; it gets params in onDisplay. Inside a group the group shows it. */
	public void showActivity(Intent intent, Object... params) {
		if (mBaseActivityGroup != null) {
			mBaseActivityGroup.showActivity(intent, params);
			return;
		}
		// Outside a group, onLeave gets no caller activity; an intent without a component gives a
		// null target name, so whichever other screen resumes next takes the visit.
		onLeave(intent.getComponent() == null ? null : intent.getComponent().getClassName(), null, params);
		// Parked before startActivity so the visit is waiting when the new screen reaches onResume
		// and deliverVisit. Example: showActivity(X.class, 5) stores X's full class name and [5];
		// X's onResume then calls onDisplay with this screen's class name, this screen and [5].
		handOn(intent.getComponent() == null ? null : intent.getComponent().getClassName(), this, params);
		startActivity(intent);
	}

	public void showActivity(Class<?> cls, Object... params) {
		showActivity(new Intent(this, cls), params);
	}

	/** Closes this screen; the one shown again gets params in onDisplay. */
	public void goBack(Object... params) {
		if (mBaseActivityGroup != null) {
			mBaseActivityGroup.goBack(params);
			return;
		}
		// A null target means whichever other BaseActivity resumes next, normally the one under
		// this screen, receives params in onDisplay.
		handOn(null, this, params);
		finish();
	}

	public void showHomeView(Object... params) {
		if (mBaseActivityGroup != null) {
			mBaseActivityGroup.showHomeView(params);
		} else {
			goHomeView();
		}
	}

	/**
	 * Hands a result to the activity group that shows this screen, as if one of its own tasks
	 * had finished with the given action and no data; without a group nothing happens.
	 */
	protected void notifyParent(int action, Object... params) {
		if (mBaseActivityGroup != null) {
			mBaseActivityGroup.onProcessData(action, null, params);
		}
	}

	private android.widget.TextView mEmptyView;

	/**
	 * Older screens: shows "暂无数据" over the screen's content, for a list that came back empty
	 * or failed; hideEmptyView takes it away.
	 */
	protected void showEmptyView() {
		// The window's content root; the empty view is laid over whatever the subclass put there
		// and fills it.
		android.view.ViewGroup content = (android.view.ViewGroup) findViewById(android.R.id.content);
		if (content == null) {
			return;
		}
		if (mEmptyView == null) {
			mEmptyView = new android.widget.TextView(this);
			mEmptyView.setText("\u6682\u65e0\u6570\u636e");
			mEmptyView.setTextColor(0xFF999999);
			mEmptyView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16);
			mEmptyView.setGravity(android.view.Gravity.CENTER);
			// Clickable so touches on the empty view are consumed and do not reach the views
			// beneath it.
			mEmptyView.setClickable(true);
		}
		// Added only once; adding a view that already has a parent would throw, so later calls
		// just make it visible again.
		if (mEmptyView.getParent() == null) {
			content.addView(mEmptyView, new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mEmptyView.setVisibility(View.VISIBLE);
	}

	/** The same as showEmptyView. */
	protected void showEmpty() {
		showEmptyView();
	}

	protected void hideEmptyView() {
		if (mEmptyView != null) {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	/** The activity that holds this screen: its group, or itself. */
	public Activity getHostActivity() {
		return mBaseActivityGroup != null ? mBaseActivityGroup : this;
	}

	/** Older screens: the group that shows this screen runs its task what (e.g. the main screen's 15, the cart count). */
	protected void sendHandlerTask(int what, Object param) {
		if (mBaseActivityGroup != null) {
			mBaseActivityGroup.async(what, param);
		}
	}

	/** Older screens' title-bar hooks: the frame of this generation draws no title bar of its own. */
	protected void setTitleMenuAll() {
	}

	protected void setHomeTitle(boolean home) {
	}

	protected void setHomeMenuVisible(boolean visible) {
	}

	private void deliverVisit() {
		// Only a screen other than the caller takes the visit, and only if no target was named or
		// its full class name equals the target; if the caller itself resumes first, the visit
		// stays pending.
		if (sVisitPending && sVisitCallerActivity != this
				&& (sVisitTarget == null || sVisitTarget.equals(getClass().getName()))) {
			sVisitPending = false;
			Activity caller = sVisitCallerActivity;
			// Drops the static reference to the caller once it has been handed to onDisplay.
			sVisitCallerActivity = null;
			onDisplay(sVisitCaller, caller, sVisitParams);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Balances the registration in onStart, so a stopped screen receives no EventBus events,
		// including the invalid-token one.
		unregisterEventBus();
	}
	
	public void showCartLayout(int displayType,int dispalyBottomHeight) {
	  try {
	      // The float view is built once on the decor view; later calls only move it to the new
	      // bottom height and keep the displayType and favourite flag from the first call.
	      if (cartFloatView == null) {
	          cartFloatView = new CartFloatView(this, this.getWindow()
	                  .getDecorView(),displayType,dispalyBottomHeight,BaseApplication.getInstance().isCloseFavorite());
	      } else {
	          cartFloatView.updateDispalyBottomHeight(dispalyBottomHeight);
	      }
      } catch (Exception e) {
          // If building fails, cartFloatView stays null and the block below shows nothing; if only
          // the height update fails, the existing view is still shown.
          e.printStackTrace();
      }
		  
		if (cartFloatView != null) {
			// The count shown is the app-wide bag count that the cart-service methods below set.
			cartFloatView.setBagNum(BaseApplication.JALSALIA_BAG_COUNT);
			cartFloatView.show();
		}

	}
	
	public CartFloatView getCartFloatView() {
        return cartFloatView;
    }

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Delivers a visit parked by showActivity or goBack in another screen; this also runs when
		// a screen comes back to the front after the one above it called goBack.
		deliverVisit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Only unregistered if itemNotFound created it.
		if (this.itemNotFoundReceiver != null) {
			unregisterReceiver(itemNotFoundReceiver);
			itemNotFoundReceiver = null;
		}
		unregisterReceiver(exitAppReceiver);
		MyLog.debug(getClass(), "onDestroy ----------");
		super.onDestroy();
	}

	public void goHomeView() {
		Intent intent = new Intent(this, NewVipProductsActivity.class);
		intent.putExtra("Go_Home_view", 1);
		// With CLEAR_TOP and SINGLE_TOP, if the product list is already in the task, the screens
		// above it are closed and it receives the intent through onNewIntent instead of being
		// recreated.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 跳转至购物车
	 */
	public void goToCart() {
		Intent intent = new Intent(this, CartHTMLActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	/**
	 * 跳转至个人中心
	 */
	public void goMyCenter() {
		Intent intent = new Intent(this, MyCenterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// FROM_BOTTOM_TAG 保证从底部弹出的Activity不会有push过渡动画
		if (intent.getStringExtra(FROM_BOTTOM_TAG) == null) {
			overridePendingTransition(R.anim.push_left_in, R.anim.hold);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// 主页 popwindow 不要关闭动画
		if (!(this instanceof MainActivity) && !(this instanceof NewWarePopActivity)) {
			overridePendingTransition(0, R.anim.push_right_out);
		}
		ToastUtils.clean();
	}

	/**
	 * 将Intent的flag设置好
	 * 
	 * @param intent
	 */
	public void goHomeViewAndRedirect(Intent intent) {
		// Same flags as goHomeView, but the caller picks the target screen and its extras.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
	}

	public void goHomeViewAndReset(String wareHouse, String proviceId) {
		Intent intent = new Intent(this, NewVipProductsActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The refresh flag and the warehouse and province ids go as extras on the intent.
		intent.putExtra("INTENT_MAIN_REFRESH", true);
		intent.putExtra("PAYMENT_WAREHOUSE", wareHouse);
		intent.putExtra("PAYMENT_PROVINCEID", proviceId);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The progress dialog is closed on Back before the normal key handling, which may
			// still close the screen.
			SimpleProgressDialog.dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void stopCartService() {
		// The shared count is zeroed before the broadcast, so any receiver that reads it sees
		// zero.
		BaseApplication.JALSALIA_BAG_COUNT = 0;
		sendReceiver();
		CartService.stopDownTimer();
	}

	/**
	 * 重置购物车
	 * 
	 * @param time
	 *            the time
	 * @param bagSum
	 *            the bag sum
	 */
	@Override
	public void resetCartService(long time, int bagSum) {
		BaseApplication.JALSALIA_BAG_COUNT = bagSum;
		// Sets the shared count first, then sends CartService the reset action with the time;
		// startCartService below differs only in the action it sends.
		startCartServiceByAction("jalsalia.cart.reset", time);
	}

	@Override
	public void startCartService(long time, int bagSum) {
		BaseApplication.JALSALIA_BAG_COUNT = bagSum;
		startCartServiceByAction("jalsalia.shop.cart.clear", time);
	}

	/** Older form: type 0 is the purchase cart (its own count), else this program's cart. */
	public void startCartService(int type, long time, int bagSum) {
		if (type == 0) {
			com.ralvevo.jalsalia.common.BaseApplication.VIPPUCHASE_BAG_COUNT = bagSum;
			startCartServiceByAction("jalsalia.shop.cart.clear", time);
		} else {
			startCartService(time, bagSum);
		}
	}

	/** The cart was emptied: its countdown stops and the cart views are told to refresh. */
	public void startBagTaskService() {
		CartService.stopDownTimer();
		sendReceiver();
	}

	private void startCartServiceByAction(String action, long time) {
		// The action names the request, and setClass makes the intent explicit for CartService;
		// cart_time carries the time value unchanged.
		Intent i = new Intent(action);
		i.setClass(this, CartService.class);
		i.putExtra("cart_time", time);
		startService(i);
	}

	public void newShowDialog(String title, String showMessage,
			String btnTextOk, String btnCancelText, final DialogInteface rooback,
			Boolean showCancel, int dialogType) {
		Spanned span = null;
		// A null message gives a null Spanned; otherwise the message is parsed as HTML, so tags
		// such as <br> take effect instead of being shown.
		if (showMessage != null) {
			span = Html.fromHtml(showMessage);
		}
		DialogViewer dialogViewer = new DialogViewer(this, title, 2, btnCancelText, false, btnTextOk, true, new DialogListener() {

			@Override
			public void onDialogClick(Dialog dialog,
					boolean leftButton, boolean rightButton) {
				// The right button reports true; any other click, including the left button,
				// reports false. A null callback makes clicks do nothing here.
				if (rightButton) {
					if (rooback != null) {
						rooback.dialogRooback(true);
					}
				} else {
					if (rooback != null) {
						rooback.dialogRooback(false);
					}
				}
			}
		} , span);
		dialogViewer.show();

	}

	public void showDialog(String title, String showMessage,
			final DialogInteface rooback, boolean showCancel) {
		if (showCancel) {
			DialogViewer dialogViewer = new DialogViewer(this, title, 2, showMessage, getString(R.string.lable_ok), new DialogListener() {

				@Override
				public void onDialogClick(Dialog dialog,
						boolean leftButton, boolean rightButton) {
					// In this branch only a left-button click reports, always with true; the
					// callback never receives false.
					if (leftButton) {
						if (rooback != null) {
							rooback.dialogRooback(true);
						}
					}
				}
			});
			dialogViewer.show();
		} else {
			DialogViewer dialogViewer = new DialogViewer(this, title, 2, showMessage, getString(R.string.button_cancel), false, getString(R.string.button_comfirm), true, new DialogListener() {

				@Override
				public void onDialogClick(Dialog dialog,
						boolean leftButton, boolean rightButton) {
					// Two-button form: the right button reports true, anything else reports false.
					if (rightButton) {
						if (rooback != null) {
							rooback.dialogRooback(true);
						}
					} else {
						if (rooback != null) {
							rooback.dialogRooback(false);
						}
					}
				}
			});
			dialogViewer.show();
		}

	}

	@Override
	public void sendReceiver() {
		// An implicit broadcast that reaches every receiver registered for this action.
		Intent intent = new Intent("com.ralvevo.jalsalia.view.receiver.BagsReceiver");
		sendBroadcast(intent);
	}

	/**
	 * 商品在服务器上下架时，执行该方法，跳转到首页
	 */
	protected void itemNotFound() {
		// Registers the receiver only on the first call, so repeated item-not-found dialogs do not
		// register it twice.
		if (null == this.itemNotFoundReceiver) {
			itemNotFoundReceiver = new ItemNotFoundReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("item_not_found_show_home");
			registerReceiver(itemNotFoundReceiver, filter);
		}
		DialogViewer dialogView = new DialogViewer(this, getString(R.string.push_id_not_found),
				0, null, getString(R.string.lable_ok), new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog,
							boolean leftButton, boolean rightButton) {
						// OK broadcasts the action to every screen that registered
						// ItemNotFoundReceiver, each of which finishes and opens the home screen;
						// then this screen closes.
						if (leftButton) {
							Intent intent = new Intent("item_not_found_show_home");
							sendBroadcast(intent);
							finish();
						}
					}
				});
		dialogView.show();
	}

	protected class ItemNotFoundReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
			goHomeView();
		}

	}

	@Override
	public void onProcessData(int requestId, Object result, Object... param)
			throws Exception {

	}

	@Override
	public void onException(int requestId, Exception e, Object... param) {
		SimpleProgressDialog.dismiss();
		// Without a network the user gets a toast; other failures end once the progress dialog is
		// closed, unless a subclass handles them.
		if (!Utils.isNetworkAvailable(this)) {
			ToastUtils.show(this, "网络未连接");
			return;
		}
	}

	protected void setFailedView(View safeView) {

	}

	public void startLoginActivity(Activity activity, Bundle bundle, Class toClass) {
		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		if (bundle == null) {
			bundle = new Bundle();

		}
		// The caller's bundle is changed in place: the target class after login and type 111 are
		// added to it.
		bundle.putSerializable("after_login_class", toClass);
		bundle.putInt("type", 111);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public void startLoginActivityForResult(Activity activity, Bundle bundle) {

		Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
		// A given bundle is passed as it is, without type 111; only the default bundle carries it.
		// The result returns to activity with request code 15.
		if (bundle != null) {
			intent.putExtras(bundle);
		} else {
			Bundle extras = new Bundle();
			extras.putInt("type", 111);
			intent.putExtras(extras);
		}
		activity.startActivityForResult(intent, 15);
	}

	private class MyFailedRefreshListener implements View.OnClickListener {
		int action;
		Exception exception;

		MyFailedRefreshListener(int action, Exception exception) {
			this.action = action;
			this.exception = exception;
		}

		@Override
		public void onClick(View v) {
			// Clicks retry through onRefresh with the stored action and exception.
			onRefresh(action, exception);
		}
	}

	/**
	 * 重新执行异步任务
	 * 
	 * @param requestId
	 * @param exception
	 */
	protected void onRefresh(final int requestId, Exception exception) {

	}

	/**
	 * 重新刷新
	 * 
	 * @param action
	 *            点击的控件id
	 * @param requestId
	 *            重新请求的id
	 */
	protected void onClickRefreshMethod(int action, int requestId) {
		switch (action) {
		case R.id.fresh:
			// R.id.fresh shows the progress dialog and re-runs the request by id; R.id.goToSetting
			// opens the system settings; other ids do nothing.
			SimpleProgressDialog.show(getActivity());
			async(requestId);
			break;
		case R.id.goToSetting:
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public String getPageName() {
		// The name map is loaded from the raw resource only when LogConfig has none yet, then
		// handed to LogConfig.mapPage; a read error leaves the map empty.
		Properties prop = LogConfig.self().getPageMapping();
		if (prop == null) {
			prop = new Properties();
			try {
				InputStream in = getResources().openRawResource(R.raw.pagename_mapping);
				try {
					prop.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
			}
			LogConfig.self().mapPage(prop);
		}
		// Looked up by simple class name; null when the screen has no entry.
		return prop.getProperty(this.getClass().getSimpleName());
	}

	private String mPageParam;

	/** The value this page reports with its page statistics (see getPageParamValue). */
	protected void setPageParam(String value) {
		mPageParam = value;
	}

	public String getPageParamValue() {
		return mPageParam;
	}

	/**
	 * 展示心愿动画
	 */
	public void showHeartAnimation(){
		
	}
	
	@Override
	public void onCancel(int requestId, Object... param) {

	}
	
	private void registerEventBus(){
		try {
			// These two screens never join the EventBus through this class, so they do not react
			// to the invalid-token event here.
			if(this instanceof MainActivity || this instanceof NewVipProductsActivity)
				return;
			if(!isRegisterUserToken){
				EventBus.getDefault().register(this);
				isRegisterUserToken = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void unregisterEventBus(){
		try {
			if(this instanceof MainActivity || this instanceof NewVipProductsActivity)
				return;
			EventBus.getDefault().unregister(this);
			isRegisterUserToken = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Delivered on the main thread to every started screen; the checks below let only the screen
	 * whose name matches the task's top activity react.
	 */
	public void onEventMainThread(SdkEvent.UserTokenInvalidEvent event){
		boolean isSameClass = false;
		try {
			String className = this.getActivity().getClass().getSimpleName();
			ActivityManager am = (ActivityManager)this.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
			if(runningTaskInfos != null && !runningTaskInfos.isEmpty() && runningTaskInfos.get(0).topActivity != null && runningTaskInfos.get(0).topActivity.getClassName() != null){
				// A substring match: the top activity's full class name must contain this screen's
				// simple name. Example: a top activity ending in .CartActivity matches a screen
				// whose simple name is CartActivity.
				if(runningTaskInfos.get(0).topActivity.getClassName().contains(className)){
					isSameClass = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If any step throws, the screen reacts anyway, so the invalid token is still handled.
			isSameClass = true; 
		}
		if(isSameClass)
			doUserTokennException();
	}
	
	protected void doUserTokennException(){
		ToastUtils.show(this, this.getString(R.string.usertoken_invalid));
		//清理缓存
		PreferencesUtils.clearSessionUser(this);
		//清数据
		BaseApplication.getInstance().clearBags();
		this.stopService(new Intent(this, CartService.class));
		CookieUtil.clearAllCookies(this);
		//退订推送
		NotificationManage.register(this, false);
		// Opened for result with request code 14, so onActivityResult can send the user home after
		// a successful login.
		Intent intent = new Intent(this,
				LoginAndRegisterActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 14);
	}
	
	 @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
            super.onActivityResult(requestCode, resultCode, data);  
            // usertoken 无效后重新登录成功，回到首页刷新
            if(requestCode == 14 
            		&& resultCode == 10
            		&& (!(this instanceof JalsaLiaPaymentActivity))
            		&& (!(this instanceof CartHTMLActivity))
            		&& (!(this instanceof AddressEditActivity))
            		&& (!(this instanceof NewBankListActivity))
            		){
            	// Request 14 with result LOGIN_SUCCEND (10) means a re-login after an invalid
            	// token; except on the payment, cart, address-edit and bank-list screens, the
            	// product list is brought to the front with the refresh flag.
            	Intent intent = new Intent(this, NewVipProductsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("INTENT_MAIN_REFRESH", true);
				startActivity(intent);
            }
    }  

}
