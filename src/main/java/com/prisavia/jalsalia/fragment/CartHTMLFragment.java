/*
 * Shows the shopping cart as two web pages, a cart page in subject_web and a bonus page in
 * subject_web_1, and turns links on them into native screens. onCreateView builds the view once;
 * initData then builds the page URLs and request headers, initView wires the widgets and web
 * clients, and loadCart loads both pages. Each link goes through LinkIntentClient to a URL
 * interceptor, and handleGotoResult dispatches each recognized result to a goTo* method that posts
 * its UI work to the shared handler. Order submission checks login and then runs either
 * CartPresenter or the LoadNoRegisterService task. The flags loaded and reseted decide whether
 * onStart reloads the pages after a login has already reloaded them.
 */
package com.prisavia.jalsalia.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressEditActivity;
import com.prisavia.jalsalia.activity.JalsaLiaPaymentActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.logic.GoToUserBounds;
import com.prisavia.jalsalia.logic.GotoBounds;
import com.prisavia.jalsalia.logic.GotoBrandProductsUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoGoodsDetailUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoLoginUrlOverrideResult;
import com.prisavia.jalsalia.logic.GotoSubmitOrder;
import com.prisavia.jalsalia.logic.GotoUpdateCartCount;
import com.prisavia.jalsalia.logic.UrlOverrideInterceptor;
import com.prisavia.jalsalia.logic.UrlOverrideResult;
import com.prisavia.jalsalia.logic.JalsaliaSchemaUrlOverrideInterceptor;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.manage.service.CartService;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.newactivity.MainActivity;
import com.prisavia.jalsalia.newactivity.NewProductListActivity;
import com.prisavia.jalsalia.presenter.CartPresenter;
import com.prisavia.jalsalia.productdetail.ProductDetailActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ScrollWebView;
import com.prisavia.jalsalia.view.ToastUtils;
import com.jalsalia.sdk.middleware.model.FreeRegisterResult;
import com.jalsalia.sdk.middleware.model.UserResult;
import com.jalsalia.sdk.middleware.model.cart.CartNativeResult;
import com.jalsalia.sdk.middleware.service.BagService;
import com.jalsalia.sdk.middleware.service.FreeRegisterService;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.viplog.CpEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * Also receives cart-timer callbacks through timeTick and timeOver, which update the countdown
 * text and refresh the cart when it expires.
 */
public class CartHTMLFragment extends BaseFragment implements View.OnClickListener, JalsaliaCartReceiver.IJalsaliaCartTime {
	private static final int SCROLL_MODE_IDLE = 0x00;
	private static final int SCROLL_MODE_SHOW = 0x01;
	private static final int SCROLL_MODE_HIDE = 0x02;

	protected IBaseActivity mIBaseActivity;

	private RelativeLayout cartLayout;
	private View vipheader_back_btn;// 返回键
	private LinearLayout cartSubmitTableRow;// 提交按钮
	private ScrollWebView subject_web;
	public WebView subject_web_1;
	/**
	 * Cart page URL; onStart compares it with a freshly built URL to choose between reload and a
	 * new load.
	 */
	private String loadUrl = "";
	/**
	 * URL of the bonus page shown in subject_web_1 when a coupon is picked; it is loaded only for
	 * a logged-in user.
	 */
	private String loadUrl1 = "";
	private View cartView;
	private WebViewClient webClient;
	private double total;
	private String coupon;
	private String favourablemoney = "0";
	private String favourable_id = "";
	private View header_bottom;
	private TextView titleTextView;
	private Handler handler = new Handler();
	private LinearLayout errorLayout;
	private ProgressBar progressbar;
	private LinearLayout not_bag_layout;
	private TextView xt_time;

	private UserResult user = null;
	private BagService bagService = null;
	private Map<String, String> headers;
	private String mid = null;
	private String isAlipay = null;
	/**
	 * Set true by subject_web's chrome client at 100% progress and false by loadCart; onStart
	 * reloads only when this is true.
	 */
	private boolean loaded;
	/**
	 * True while a login result is triggering reloadCart, so that onStart does not reload the
	 * pages a second time.
	 */
	private boolean reseted;
	/**
	 * Read from the "CartHtml_FromIndex" argument; when true the cart layout keeps bottom padding
	 * for the host's bottom bar.
	 */
	private boolean isFromIndex = false;

	/**
	 * 获得实例
	 */
	public static CartHTMLFragment newInstance() {
		// No arguments are set here, so isFromIndex stays false unless the caller adds them.
		final CartHTMLFragment fragment = new CartHTMLFragment();
		return fragment;
	}

	/**
	 * If the host activity does not implement IBaseActivity, the cast fails, the exception is only
	 * printed and mIBaseActivity stays null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mIBaseActivity = (IBaseActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so data setup and the first load run once per fragment
		// instance, not on every view recreation.
		if (cartView == null) {
			cartView = inflater.inflate(R.layout.cart_webview, container, false);
			initData();
			initView(cartView);
			loadCart();
		}
		// A cached view may still belong to the old container, and Android refuses to add a view
		// that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) cartView.getParent();
		if (parent != null) {
			parent.removeView(cartView);
		}
		return cartView;
	}

	/**
	 * Reads the session user, mid and isAlipay flag and derives the header map and both page URLs
	 * from them; initView and loadCart depend on these fields.
	 */
	private void initData() {
		user = PreferencesUtils.getSessionUser(getActivity());
		mid = Utils.getMid(getActivity());
		bagService = new BagService(getActivity());
		isAlipay = PreferencesUtils.getStringByKey(BaseApplication.getInstance(), "isAlipayLogin");
		headers = Utils.getCartHTMLHead(user, isAlipay);
		// The cart URL takes an extra temp-user flag, which the bonus URL below does not.
		loadUrl = Utils.wrapWapUrl(getActivity(), bagService.getCartUrlFlex(user, mid, "cart", isAlipay, PreferencesUtils.isTempUser(getActivity())));
		loadUrl1 = Utils.wrapWapUrl(getActivity(), bagService.getCartUrlFlex(user, mid, "bonus", isAlipay));
		// Clears the application-wide free-register flag each time the cart view is first built.
		BaseApplication.getInstance().isFreeRegister = false;
	}

	/**
	 * Looks up the widgets, applies the isFromIndex padding and gives both WebViews JavaScript, a
	 * LinkIntentClient and a chrome client that drive the shared progress bar.
	 */
	private void initView(View view) {

		view.findViewById(R.id.vipheader_share_btn).setVisibility(View.GONE);
		titleTextView = (TextView) view.findViewById(R.id.vipheader_title);
		header_bottom = view.findViewById(R.id.header_bottom);
		titleTextView.setText(R.string.cart_title);

		// Arguments are read here, before the padding check below uses isFromIndex.
		Bundle bundle = getArguments();
		if (null != bundle) {
			isFromIndex = bundle.getBoolean("CartHtml_FromIndex", false);
		}

		vipheader_back_btn = view.findViewById(R.id.btn_back);
		vipheader_back_btn.setOnClickListener(this);
		cartLayout = (RelativeLayout) view.findViewById(R.id.cart_layout);
		if (isFromIndex) {
			int bottomHeight = getResources().getDimensionPixelSize(R.dimen.carthtml_paddingbottom);
			cartLayout.setPadding(0, 0, 0, bottomHeight);
		}
		not_bag_layout = (LinearLayout) view.findViewById(R.id.not_bag_layout);
		xt_time = (TextView) view.findViewById(R.id.time_textview);
		cartSubmitTableRow = (LinearLayout) view.findViewById(R.id.cartubmit);
		cartSubmitTableRow.setOnClickListener(this);
		subject_web = (ScrollWebView) view.findViewById(R.id.subject_web);
		subject_web_1 = (WebView) view.findViewById(R.id.subject_web_1);
		// Inside MainActivity the cart is a tab with no back button; in any other host the back
		// button finishes the activity.
		if (!(getActivity() instanceof MainActivity)) {
			vipheader_back_btn.setVisibility(View.VISIBLE);
		} else {
			vipheader_back_btn.setVisibility(View.GONE);
		}

		progressbar = (ProgressBar) view.findViewById(R.id.progress);
		// Software layers are available only from API 11, so older systems skip the call; a parse
		// failure is printed and ignored.
		try {
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				initLayerTypeSoft();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		WebSettings webSettings = subject_web.getSettings();
		webSettings.setJavaScriptEnabled(true);

		WebSettings webSettings1 = subject_web_1.getSettings();
		webSettings1.setJavaScriptEnabled(true);
		webClient = new LinkIntentClient();
		subject_web.setWebViewClient(webClient);
		subject_web_1.setWebViewClient(webClient);

		// Both pages share one progress bar; it hides at 100 and reappears on the next partial
		// value.
		subject_web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);// loaded
					// Only the cart page marks the fragment as loaded; the bonus page's progress
					// never changes this flag.
					loaded = true;
				} else {
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}

				super.onProgressChanged(view, newProgress);
			}
		});
		subject_web_1.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					progressbar.setVisibility(View.GONE);// loaded
				} else {
					if (progressbar.getVisibility() == View.GONE)
						progressbar.setVisibility(View.VISIBLE);
					progressbar.setProgress(newProgress);
				}

				super.onProgressChanged(view, newProgress);
			}
		});

		webClient = new LinkIntentClient();
		subject_web.setWebViewClient(webClient);

		// 初始化错误页面
		errorLayout = (LinearLayout) view.findViewById(R.id.error_layout);
		// The error layout and its OK button both go to onClick, but only the OK button id is
		// handled there.
		errorLayout.setOnClickListener(this);
		Button btn = (Button) view.findViewById(R.id.btn_ok);
		btn.setOnClickListener(this);

	}

	// 处理滚动条滚动时订单提交框的显示隐藏以及动画处理
	private void webViewScroolChangeListener() {
		subject_web.setOnCustomScroolChangeListener(new ScrollWebView.ScrollInterface() {
			private boolean isShowBottom = true;// 记录底部订单提交框是否显示状态
			private boolean isRunning = false;// 判断动画流程是否正在执行

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				if (!isFromIndex) {
					return;
				}
				// 0 表示正常滚动 1 表示显示底部按钮 2 表示隐藏底部按钮
				int show = SCROLL_MODE_IDLE;
				// 当前WeBView显示内容的高度
				float webViewContentHeight = subject_web.getContentHeight() * subject_web.getScale();
				// 当前WebView可以显示的高度
				float webViewCurrentHeight = subject_web.getHeight() + subject_web.getScrollY();
				final int bottomHeight = getResources().getDimensionPixelSize(R.dimen.carthtml_paddingbottom);
				if (oldt < t && webViewContentHeight > webViewCurrentHeight + bottomHeight) {
					// 表示是在往下滚动，并且内容还没超过一刷，所以隐藏掉底部按钮
					MyLog.debug(getClass(), "往下浏览购物车");
					show = SCROLL_MODE_HIDE;
				} else if (oldt + 50 > t) {
					// 快速往上滚动，则显示底部按钮
					MyLog.debug(getClass(), "快速往上浏览");
					show = SCROLL_MODE_SHOW;
				}

				if (webViewContentHeight - webViewCurrentHeight == 0) {
					// 当滑动到底部的时候也显示底部按钮
					MyLog.debug(getClass(), "WebView滑动到了底端");
					show = SCROLL_MODE_SHOW;
				}

				if (t == 0) {
					MyLog.debug(getClass(), "WebView滑动到了顶端");
					show = SCROLL_MODE_SHOW;
				}

				MainActivity main = (MainActivity) getActivity();
				switch (show) {
					case SCROLL_MODE_SHOW:// 需要显示底部按钮
						if (!isShowBottom && !isRunning) {
							MyLog.debug(getClass(), "isShowBottom");
							isShowBottom = true;
							main.showBottomBar();

							isRunning = true;
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight / 4);
								}
							}, 25);
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight / 2);
								}
							}, 50);
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight / 4 * 3);
								}
							}, 75);
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight);
									isRunning = false;
								}
							}, 100);
						}
						break;
					case SCROLL_MODE_HIDE:// 需要掩藏底部按钮
						if (isShowBottom && !isRunning) {
							MyLog.debug(getClass(), "isHideBottom");
							isRunning = true;
							isShowBottom = false;
							main.hideBottomBar();

							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight / 4 * 3);
								}
							}, 25);
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight / 2);
								}
							}, 50);
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, bottomHeight / 4);
								}
							}, 75);
							handler.postDelayed(new Runnable() {
								public void run() {
									cartLayout.setPadding(0, 0, 0, 0);
									isRunning = false;
								}
							}, 100);
						}
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 加载购物车
	 */
	private void loadCart() {
		// With no network, nothing loads; a fail-view event carries a retry listener that calls
		// freshData, and the cart view is hidden.
		if (Utils.isNetworkAvailable(getActivity())) {
			// Below API 8 the pages load without the custom headers, since loadUrl with a header
			// map needs API 8 or later.
			if (Build.VERSION.SDK_INT < 8) {
				subject_web.loadUrl(loadUrl);
				if (PreferencesUtils.isLogin(getActivity()))
					subject_web_1.loadUrl(loadUrl1);
			} else {
				subject_web.loadUrl(loadUrl, headers);
				if (PreferencesUtils.isLogin(getActivity()))
					subject_web_1.loadUrl(loadUrl1, headers);
			}
			// Cleared after starting the load; subject_web's chrome client sets it back to true
			// when progress reaches 100.
			loaded = false;
		} else {
			EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					freshData();
				}
			}, errorLayout, 1));

			subject_web.setVisibility(View.GONE);
		}

	}

	/**
	 * Called only on API 11 and later, as guarded in initView.
	 */
	@TargetApi(11)
	private void initLayerTypeSoft() {
		subject_web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		subject_web_1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * Request code 10 is what onActivityResult watches for to reload the cart after login.
	 */
	private void goLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginAndRegisterActivity.class);
		intent.putExtra("CartHTMLActivity", "CartHTMLActivity");
		startActivityForResult(intent, 10);
	}

	/**
	 * Packs the cart values into a CartModel for the address editor; favourable_id,
	 * favourablemoney and coupon hold whatever the last goToSubmitOrder call stored.
	 */
	private void goAddressAddActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), AddressEditActivity.class);
		CartModel cartModel = new CartModel();
		cartModel.setProductNum(num);
		cartModel.setFreightMoney(freight);
		cartModel.setMoneyAfterFav(moneyAfterFav);
		cartModel.setTotal(total);
		cartModel.setFavourable(favourable_id);
		cartModel.setFavourablemoney(favourablemoney);
		cartModel.setCoupon(coupon);
		intent.putExtra("CartModel", cartModel);
		startActivity(intent);
		CpEvent.trig(Cp.event.active_te_add_addr_click, 4);
	}

	/**
	 * 请求处理
	 */
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		// Action 15 fetches the cart with the stored user token and user id, updates the global
		// bag count and starts CartService with the cart's expiry time.
		switch (action) {
			case 15:
				final BagService service = new BagService(getActivity());
				CartNativeResult multiCart = service.getNewCart(
					PreferencesUtils.getStringByKey(getActivity(), "session_user_token"), null, null, null,
					PreferencesUtils.getStringByKey(getActivity(), "user_id"));
				// Stays -1 when no cart comes back, which is the value CartService receives in
				// that case.
				long expirse = -1;
				if (!Utils.isNull(multiCart)) {
					BaseApplication.getInstance().JALSALIA_BAG_COUNT = multiCart.getCartInfo().getSku_count();
					// The server expiry is multiplied by 1000 as a long, so a value of 1800
					// becomes 1800000 without int overflow.
					expirse = multiCart.getCartInfo().getExpire_time() * 1000L;
				} else {
					BaseApplication.getInstance().JALSALIA_BAG_COUNT = 0;
				}
				// The service is started with the "jalsalia.shop.cart.clear" action and the expiry
				// under "cart_time".
				Intent i = new Intent("jalsalia.shop.cart.clear");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setClass(getActivity(), CartService.class);
				i.putExtra("cart_time", expirse);
				getActivity().startService(i);
				break;
			default:
				break;
		}
		return action;
	}

	/**
	 * Rebuilds the header map and both URLs from the current session and loads again; unlike
	 * initData it keeps user, mid and bagService in locals rather than fields.
	 */
	private void reloadCart() {
		final UserResult user = PreferencesUtils.getSessionUser(getActivity());
		String mid = Utils.getMid(getActivity());
		BagService bagService = new BagService(getActivity());
		final String isAlipay = PreferencesUtils.getStringByKey(BaseApplication.getInstance(), "isAlipayLogin");
		headers = Utils.getCartHTMLHead(user, isAlipay);
		loadUrl = Utils.wrapWapUrl(getActivity(), bagService.getCartUrlFlex(user, mid, "cart", isAlipay, PreferencesUtils.isTempUser(getActivity())));
		loadUrl1 = Utils.wrapWapUrl(getActivity(), bagService.getCartUrlFlex(user, mid, "bonus", isAlipay));
		loadCart();
		// Cleared right after loading, so the reseted guard covers only the reload started by this
		// login result.
		reseted = false;
	}

	/**
	 * 处理返回结果
	 */
	@Override
	public void onProcessData(int action, Object data, Object... params) {
		switch (action) {
			default:
				break;
		}
	}

	/**
	 * 异常处理
	 */
	@Override
	public void onException(int action, Exception exception, Object... params) {
	}

	/**
	 * When the rebuilt cart URL is unchanged, both pages are reloaded only if the cart finished
	 * loading and no login reload is pending. When it changed, only the cart view loads the new
	 * URL. isAlipay is re-read from preferences here.
	 */
	@Override
	public void onStart() {
		super.onStart();
		user = PreferencesUtils.getSessionUser(getActivity());
		mid = Utils.getMid(getActivity());
		isAlipay = PreferencesUtils.getStringByKey(BaseApplication.getInstance(), "isAlipayLogin");
		final Map<String, String> header = Utils.getCartHTMLHead(user, isAlipay);
		String tempLoadUrl = Utils.wrapWapUrl(getActivity(), bagService.getCartUrlFlex(user, mid, "cart", isAlipay, PreferencesUtils.isTempUser(getActivity())));
		// A null URL skips both reload and load; an equal URL with loaded false also leaves the
		// page as it is.
		if (tempLoadUrl != null) {
			if (tempLoadUrl.equals(loadUrl)) {
				if (loaded && !reseted) {
					subject_web.reload();
					subject_web_1.reload();
				}
			} else {
				loadUrl = tempLoadUrl;
				// The header map built above is used for this load only; the headers field keeps
				// its previous value.
				if (Build.VERSION.SDK_INT < 8) {
					subject_web.loadUrl(loadUrl);
				} else {
					subject_web.loadUrl(loadUrl, header);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both WebViews are destroyed when the fragment is destroyed, after the super call.
		if (subject_web != null) {
			subject_web.destroy();
		}
		if (subject_web_1 != null) {
			subject_web_1.destroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A login result of 10 for request 10, or for request 0 from goToBounds, reloads.
		if ((requestCode == 10 || requestCode == 0) && resultCode == 10) {
			reseted = true;
			reloadCart();
		}
	}

	/**
	 * Retry path for the cart page only; on success it hides the error view, and offline it shows
	 * a toast and posts the fail view again with itself as the retry action.
	 */
	private void freshData() {
		if (Utils.isNetworkAvailable(getActivity())) {
			if (Build.VERSION.SDK_INT < 8) {
				subject_web.loadUrl(loadUrl);
			} else {
				subject_web.loadUrl(loadUrl, headers);
			}
			errorLayout.setVisibility(View.GONE);
			subject_web.setVisibility(View.VISIBLE);
		} else {
			ToastUtils.show(getActivity(), " 网络连接不可用，请检查网络 ");
			EventBus.getDefault().post(new Events.SetFailViewEvent(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					freshData();
				}
			}, errorLayout, 1));

			subject_web.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// In MainActivity the OK button switches to fragment index 1; in any other host it
			// asks the BaseActivity to go home.
			case R.id.btn_ok:
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).selectFragment(1);
				} else
					((BaseActivity) getActivity()).goHomeView();
				break;
			case R.id.btn_back:
				goBack();
				break;
		}
	}

	/**
	 * 返回到购物车
	 */
	public void goBack() {
		// When the bonus page is showing, back closes it and restores the cart page, title and
		// bottom bar instead of leaving the screen.
		if (subject_web_1.getVisibility() == View.VISIBLE) {
			try {
				// The soft keyboard is hidden first, since the bonus page may have had an input
				// focused; any failure is printed and the view switch still happens.
				InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
				if (mInputMethodManager != null && getActivity().getCurrentFocus() != null) {
					mInputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			subject_web.setVisibility(View.VISIBLE);
			subject_web_1.setVisibility(View.GONE);
			if (getActivity() instanceof MainActivity) {
				vipheader_back_btn.setVisibility(View.GONE);
			}
			titleTextView.setText(R.string.cart_title);
			header_bottom.setVisibility(View.VISIBLE);
		} else if (!(getActivity() instanceof MainActivity))
			((BaseActivity) getActivity()).finish();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Called when the cart timer ends; it returns to the cart page and asks its script to refresh
	 * the cart.
	 */
	@Override
	public void timeOver() {
		// The callback can arrive before initView has run or after the views are gone, so it does
		// nothing unless all three views exist.
		if (null != subject_web && null != subject_web_1 && null != header_bottom) {
			subject_web.setVisibility(View.VISIBLE);
			subject_web_1.setVisibility(View.GONE);
			subject_web.loadUrl("javascript:VmsAppCart.refreshAppCart();");
			header_bottom.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The remaining time comes as a millisecond string and is shown in whole seconds, so "125000"
	 * becomes 125 before formatting.
	 */
	@Override
	public void timeTick(String millisUntilFinished) {
		xt_time.setText(StringHelper.getFormatTimeMsg(Integer.parseInt("" + Long.parseLong(millisUntilFinished) / 1000)));
	}

	/**
	 * Back is always reported as consumed, even inside MainActivity when the cart page is already
	 * showing and goBack does nothing.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isConsum = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			isConsum = true;
		}
		return isConsum;
	}

	/**
	 * Every link in either page is consumed here: recognized URLs open native screens, and all
	 * others load in the same WebView.
	 */
	private class LinkIntentClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The URL is rewritten with the user name before it is logged and intercepted, so the
			// reloaded link is the rewritten one.
			String s = Utils.dealUrlAddUserName(CartHTMLFragment.this.getActivity(), url);
			MyLog.error(getClass(), "url:" + s);
			// A new interceptor is made for each URL; a null result means the URL is not one it
			// recognizes.
			UrlOverrideInterceptor urlOverrideInterceptor = new JalsaliaSchemaUrlOverrideInterceptor();
			UrlOverrideResult urlOverrideResult = urlOverrideInterceptor.onInterceptor(s);
			if (urlOverrideResult != null)
				handleGotoResult(urlOverrideResult);
			else
				view.loadUrl(s);
			// Returning true stops the WebView from handling the URL itself, since the code above
			// has already either routed or loaded it.
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Only goAddressAddActivity reads these three values, and nothing in this class assigns them
	 * after their initial values.
	 */
	private int num = 0;
	private double freight = 0.0;
	private double moneyAfterFav = 0.0;
	/**
	 * Receives CartPresenter's outcome: 1 opens payment with the cart data, 2 shows the empty-cart
	 * tip, 3 shows the submit-failure tip and any other code is ignored.
	 */
	private CartPresenter.CartCallback cartCallback = new CartPresenter.CartCallback() {
		@Override
		public void notify(int result, CartModel cartModel) {

			// The presenter may answer after the user has left, so the callback stops if the
			// activity is gone or finishing.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			switch (result) {
				case 1:
					Intent intent = new Intent(getActivity(), JalsaLiaPaymentActivity.class);
					intent.putExtra("INTENT_CART_DATA", cartModel);
					getActivity().startActivity(intent);
					break;

				case 2:
					ToastUtils.show(getActivity(), getString(R.string.no_product_in_cart_tip));
					break;

				case 3:
					ToastUtils.show(getActivity(), getString(R.string.fail_to_submit_order_tip));
					break;

				default:
					break;
			}

		}
	};

	/**
	 * Each recognized result type maps to one goTo* method with the values it carries; a result of
	 * any other type is ignored.
	 */
	private void handleGotoResult(UrlOverrideResult urlOverrideResult) {
		if (urlOverrideResult != null) {
			if (urlOverrideResult instanceof GotoBrandProductsUrlOverrideResult) {
				GotoBrandProductsUrlOverrideResult result = (GotoBrandProductsUrlOverrideResult) urlOverrideResult;
				goToProductList(result.getBrandId(), result.getBrandName());
			} else if (urlOverrideResult instanceof GotoGoodsDetailUrlOverrideResult) {
				GotoGoodsDetailUrlOverrideResult result = (GotoGoodsDetailUrlOverrideResult) urlOverrideResult;
				goToProdcutDetail(result.getBrandId(), result.getGoodsId(), result.getGoodsType(),
								  result.getGoodsTitle());
			} else if (urlOverrideResult instanceof GotoLoginUrlOverrideResult) {
				goToLogin();
			} else if (urlOverrideResult instanceof GotoBounds) {
				goToBounds();
			} else if (urlOverrideResult instanceof GoToUserBounds) {
				goToUserBounds();
			} else if (urlOverrideResult instanceof GotoUpdateCartCount) {
				GotoUpdateCartCount result = (GotoUpdateCartCount) urlOverrideResult;
				goToUpdateCartCount(result.getCount(), result.getRescount());
			} else if (urlOverrideResult instanceof GotoSubmitOrder) {
				GotoSubmitOrder result = (GotoSubmitOrder) urlOverrideResult;
				goToSubmitOrder(result.getUserToken(), result.getFavourableId(), result.getFavourableMoney(),
								result.getCoupon());
			}
		}
	}

	/**
	 * Stores the favourable and coupon values for a later address-edit screen, then, on the
	 * handler, starts either the no-account check or the order presenter.
	 */
	public void goToSubmitOrder(String userToken, final String favourable_id, final String favourablemoney, final String coupon) {
		this.favourable_id = favourable_id;
		this.favourablemoney = favourablemoney;
		this.coupon = coupon;
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Without login, a temp user is logged as a temporary-cart checkout, and
				// LoadNoRegisterService decides between a free-register dialog and the login
				// screen.
				if (!PreferencesUtils.isLogin(getActivity())) {
					if (PreferencesUtils.isTempUser(getActivity())) {
						CpEvent.trig("active_temporarycart_accounts", null);
					}
					new LoadNoRegisterService().execute();
				} else {
					CpEvent.trig("active_cart_topay", null);
					CartPresenter cartPresenter = new CartPresenter(getActivity(), cartCallback, favourable_id,
							favourablemoney, coupon);
					cartPresenter.excuteTask();
				}
			}
		});
	}

	/**
	 * Logged out, the login screen opens with request code 0, which onActivityResult handles like
	 * code 10; logged in, the bonus page replaces the cart page and is reloaded.
	 */
	public void goToBounds() {//使用优惠券按钮的点击事件
		if (!PreferencesUtils.isLogin(getActivity())) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LoginAndRegisterActivity.class);
			intent.putExtra("CartHTMLActivity", "CartHTMLActivity");
			startActivityForResult(intent, 0);
		} else {
			handler.post(new Runnable() {

				@Override
				public void run() {
					subject_web.setVisibility(View.GONE);
					subject_web_1.setVisibility(View.VISIBLE);
					vipheader_back_btn.setVisibility(View.VISIBLE);
					titleTextView.setText(R.string.use_liquan);
					header_bottom.setVisibility(View.GONE);
					subject_web_1.reload();
				}
			});
		}
	}

	/**
	 * After a coupon is used, the cart page comes back and its script refresh shows the new
	 * totals; the back button is hidden again only in MainActivity.
	 */
	public void goToUserBounds() {//使用优惠券成功后的回调
		handler.post(new Runnable() {

			@Override
			public void run() {
				subject_web.setVisibility(View.VISIBLE);
				subject_web_1.setVisibility(View.GONE);
				subject_web.loadUrl("javascript:VmsAppCart.refreshAppCart();");
				header_bottom.setVisibility(View.VISIBLE);
				titleTextView.setText(R.string.cart_title);
				if (getActivity() instanceof MainActivity) {
					vipheader_back_btn.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * A count and rescount of both zero swap the cart for the empty-bag layout; any other pair
	 * shows the cart. Either way sync(15) follows, and onConnection handles action 15 by
	 * refreshing the cart count and expiry.
	 */
	public void goToUpdateCartCount(final int count, final int rescount) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (count == 0 && rescount == 0) {
					cartLayout.setVisibility(View.GONE);
					not_bag_layout.setVisibility(View.VISIBLE);
				} else {
					cartLayout.setVisibility(View.VISIBLE);
					not_bag_layout.setVisibility(View.GONE);
				}
				sync(15);
			}
		});
	}

	/**
	 * Only the goods id is passed on, as a string, with the fixed origin value below.
	 */
	public void goToProdcutDetail(final int brandId, final int goodsId, final int goodsType, final String goodsTitle) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				int origin = 5;
				ProductDetailActivity.startMe(getActivity(), "" + goodsId, null, true, origin);
			}
		});
	}

	/**
	 * Opens the brand product list with the brand id and name as "brand_id" and "brand_name"
	 * extras.
	 */
	public void goToProductList(final int brandId, final String brandName) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				Intent brandIntent = new Intent(getActivity(), NewProductListActivity.class);
				brandIntent.putExtra("brand_id", brandId);
				brandIntent.putExtra("brand_name", brandName);
				startActivity(brandIntent);
			}
		});
	}

	/**
	 * Uses request code 10, so a successful login reloads the cart through onActivityResult.
	 */
	public void goToLogin() {
		goLoginActivity();
	}

	/**
	 * Asks the server whether the current user id may check out without an account; true shows a
	 * dialog offering that path, and false goes straight to login.
	 */
	private class LoadNoRegisterService extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			FreeRegisterResult isFreeRegister = null;
			// Any exception leaves the result null, which counts as false and leads to the login
			// screen.
			try {
				String userId = PreferencesUtils.getStringByKey("user_id");
				FreeRegisterService service = new FreeRegisterService(getActivity());

				isFreeRegister = service.isFreeRegister(userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// True only when a result with data came back and its can_free_register value is
			// exactly 1.
			return (isFreeRegister != null && !Utils.isNull(isFreeRegister.getData()) && (isFreeRegister.getData()
					.getCan_free_register() == 1)) ? true : false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The task can finish after the fragment has left its activity, in which case no
			// dialog or screen is shown.
			if (getActivity() == null) {
				return;
			}
			if (null != result && result) {
				DialogViewer dialogViewer = new DialogViewer(getActivity(), null, 0,
						getActivity().getString(R.string.freeregister_noacctount_tips),
						getActivity().getString(R.string.freeregister_noacctount_buy), true,
						getActivity().getString(R.string.freeregister_noacctount_login), true, new DialogListener() {

					@Override
					public void onDialogClick(Dialog dialog, boolean isLeftButonClick, boolean isRightButtonClick) {
						// The left button continues without an account to the address editor; any
						// other click opens the login screen.
						if (isLeftButonClick) {
							goAddressAddActivity();
						} else
							goLoginActivity();
					}
				});
				dialogViewer.show();
			} else {
				goLoginActivity();
			}
		}
	}
}
