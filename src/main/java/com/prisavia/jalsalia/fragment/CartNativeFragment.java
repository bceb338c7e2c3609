/*
 * Shows the shopping cart as a refreshable list with a total price, a submit bar, an empty view
 * and a load-failure view, filled either from the CacheManager cart or through CartNativePresenter
 * tasks. The presenter reports back through the ICartView methods (showCartListView,
 * refreshCartListView, isShowEmptyView, showLoadFail, submitCallback, freeReister), which switch
 * which of these views is visible. Analytics events are opened in startCP or goToSubmitOrder and
 * closed in endCP, refreshCartListView, freeReister or submitCallback, so each task's start and
 * end must stay paired. A cart broadcast receiver, registered in onStart and unregistered in
 * onStop, drives the countdown label and a reload when the countdown ends.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressEditActivity;
import com.prisavia.jalsalia.activity.JalsaLiaPaymentActivity;
import com.prisavia.jalsalia.activity.base.BaseActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.event.Events;
import com.prisavia.jalsalia.gopage.NewVipProductsActivity;
import com.prisavia.jalsalia.manage.db.CacheManager;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.model.CartModel;
import com.prisavia.jalsalia.newactivity.LoginAndRegisterActivity;
import com.prisavia.jalsalia.presenter.CartNativePresenter;
import com.prisavia.jalsalia.purchasenew.BaseExceptionFragment;
import com.prisavia.jalsalia.purchasenew.SelectCouponController;
import com.prisavia.jalsalia.purchasenew.widget.ProgressWheel;
import com.prisavia.jalsalia.purchasenew.widget.RefreshableView;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.VariableTextView;
import com.prisavia.jalsalia.view.newadapter.CartNativeAdapter;
import com.jalsalia.sdk.middleware.model.CartBaseResult;
import com.jalsalia.sdk.middleware.model.NewCartlist;
import com.jalsalia.sdk.util.MyLog;
import com.jalsalia.sdk.util.SdkConfig;
import com.jalsalia.sdk.viplog.CpEvent;
import com.jalsalia.sdk.viplog.CpPage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class CartNativeFragment extends BaseExceptionFragment implements
		RefreshableView.RefreshListener, CartNativePresenter.ICartView, View.OnClickListener,
		JalsaliaCartReceiver.IJalsaliaCartTime {
	private ProgressWheel cart_not_bag_progressbar;
	private ListView listView;
	private View submit_view;
	private View load_fail;
	private View empty_view;
	private ImageView btn_back;
	private Button btn_reload;
	private Button btn_go_home;
	private TextView xt_time;
	private CpPage page_cart;
	private CartNativeAdapter nativeAdapter;
	private CartNativePresenter cartNativePresenter;
	private TextView total_amount;
	private View refresh_layout;
	private ImageView cart_not_bag_img;
	private View cartView;

	private JalsaliaCartReceiver jalsaliaReceiver;

	/**
	 * Read from the arguments in onCreate; when true, initViews adds bottom padding to the root
	 * view.
	 */
	private boolean isFromIndex = false;
	private RefreshableView mRefresh;
	/**
	 * Seconds left on the cart countdown as a string, set by timeTick; submitCP appends it as-is,
	 * so it is null until the first tick.
	 */
	private String time;
	/**
	 * Set on every onStart; endCP clears it after a load task ends with an exception, so later
	 * load results are not reported until the next start.
	 */
	private boolean isSendEvent = false;
	/**
	 * Together with mIsFirstNotSend, skips the page report on the first onResume when the host is
	 * not NewVipProductsActivity.
	 */
	private boolean mShouldSendCp;
	private boolean mIsFirstNotSend;
	/**
	 * True only between onStart and onStop, so timeOver reloads only while the fragment is
	 * started.
	 */
	private boolean isReload = true;
	private View submit_layout;
	/**
	 * Blocks a new pull-to-refresh while a load is running; refreshComplete clears it.
	 */
	private boolean isRefreshing = false;

	/**
	 * The flag is stored under the same key that onCreate reads back.
	 */
	public static CartNativeFragment newInstance(boolean isFromIndex) {
		CartNativeFragment fragment = new CartNativeFragment();
		Bundle args = new Bundle();
		args.putBoolean("CartHtml_FromIndex", isFromIndex);
		fragment.setArguments(args);
		return fragment;
	}
	
	public static CartNativeFragment newInstanceWithoutHeader(boolean isFromIndex) {
		CartNativeFragment fragment = CartNativeFragment.newInstance(isFromIndex);
		
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mIsFirstNotSend = !(activity instanceof NewVipProductsActivity);// 不在NewVipProductsActivity中时，首次resume不发送cp
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so views and the adapter survive
		// when the fragment's view is recreated.
		if (cartView == null) {
			cartView = inflater.inflate(R.layout.cart_native, container, false);
			initViews();
		}
		// A View can have only one parent, so it is detached from its old parent before being
		// returned for reattachment.
		ViewGroup parent = (ViewGroup) cartView.getParent();
		if (parent != null) {
			parent.removeView(cartView);
		}
		return cartView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (cartNativePresenter == null)
			cartNativePresenter = new CartNativePresenter(this);
		Bundle bundle = getArguments();
		if (null != bundle) {
			isFromIndex = bundle.getBoolean("CartHtml_FromIndex", false);
		}
		// Registration errors are logged rather than thrown, so onCreate finishes even if
		// registration fails.
		try {
			EventBus.getDefault().register(this);
		} catch (Exception e) {
			MyLog.error(getClass(), e.getMessage());
		}
		page_cart = new CpPage("page_weipintuan_cart");
	}

	@Override
	public void onStart() {
		super.onStart();
		regisReceivers();
		isSendEvent = true;
		isReload = true;
		// Runs on every start, so the cart is rebound each time the fragment becomes visible
		// again.
		bindCartDatas();

	}

	public void bindCartDatas() {
		if (SdkConfig.self().isUsedCache()) {
			loadDataCache();
		} else {

			loadData();
		}
	}

	public void onEventMainThread(Events.ResetAppAndClearBagEvent event) {
		loadData();
	}

	@Override
	public void onStop() {
		super.onStop();
		isReload = false;
		uninRegister();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 10 for request codes 14 or 15 triggers a reload.
		if(requestCode == 14 || requestCode == 15){
			if(resultCode == 10){
				loadData();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume outside NewVipProductsActivity, only the flag is set and the page
		// report is skipped.
		if (mIsFirstNotSend && !mShouldSendCp) {
			mShouldSendCp = true;
			return;
		}
		// A hidden fragment does not report here; onHiddenChanged reports when it is shown.
		if (!isHidden()) {
			sendCpPage();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			sendCpPage();
		}
	}

	private void initViews() {
		if (isFromIndex) {// 如果是主页，文字需要下移
			int pading = getResources().getDimensionPixelSize(
					R.dimen.carthtml_paddingbottom);
			cartView.setPadding(0, 0, 0, pading);
		}
		btn_back = (ImageView) cartView.findViewById(R.id.btn_back);
		if (getActivity() instanceof NewVipProductsActivity) {
			btn_back.setVisibility(View.GONE);
		} else {
			btn_back.setVisibility(View.VISIBLE);
			btn_back.setOnClickListener(this);
		}
		TextView textview_title = (TextView) cartView
				.findViewById(R.id.textview_title);
		textview_title.setText("购物车");
		total_amount = (TextView) cartView.findViewById(R.id.total_amount);

		btn_go_home = (Button) cartView.findViewById(R.id.btn_go_home);
		btn_go_home.setOnClickListener(this);
		refresh_layout = cartView
				.findViewById(R.id.cart_not_bag_refresh_layout);
		refresh_layout.setOnClickListener(this);
		cart_not_bag_img = (ImageView) cartView
				.findViewById(R.id.cart_not_bag_img);
		cart_not_bag_progressbar = (ProgressWheel) cartView
				.findViewById(R.id.cart_not_bag_progressbar);

		empty_view = cartView.findViewById(R.id.cart_not_bag_layout);
		submit_view = cartView.findViewById(R.id.cart_list_submit);
		submit_layout = cartView.findViewById(R.id.cart_native_submit_layout);
		submit_layout.setOnClickListener(this);
		listView = (ListView) cartView
				.findViewById(R.id.list_refresh_view_cart_native);
		xt_time = (TextView) cartView.findViewById(R.id.cart_native_time);
		load_fail = cartView.findViewById(R.id.networkerror);
		cartView.findViewById(R.id.btn_reload).setOnClickListener(this);
		btn_reload = (Button) cartView.findViewById(R.id.btn_reload);
		mRefresh = (RefreshableView) cartView
				.findViewById(R.id.refresh);
		// The refresh view needs the list to decide when a pull gesture starts.
		mRefresh.setAbsListChild(listView);
		mRefresh.setRefreshListener(this);
	}

	/**
	 * Shows the refresh header and runs presenter task 12, which startCP and endCP pair with the
	 * load-cart event; isRefreshing stays set until refreshComplete.
	 */
	private void loadData() {
		if (cartNativePresenter != null) {
			isRefreshing = true;
			mRefresh.startRefresh();
			cartNativePresenter.setShowingProgressBar(false);
			cartNativePresenter.asyncTask(12);
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// A task-19 call is made first while the server time is not yet initialised; otherwise the
		// cart loads directly.
		if(!isRefreshing && cartNativePresenter != null){
			isRefreshing = true;
			if(!BaseApplication.getInstance().hasInitServiceTime) {
				cartNativePresenter.asyncTask(19);
			} else {
				loadDataNoLoading();
			}
		}
	}
	
	private void loadDataNoLoading() {
		if (cartNativePresenter != null) {
			// Clears the cache flag, so later bindCartDatas calls go to the network through
			// loadData.
			SdkConfig.self().setUsedCache(false);
			cartNativePresenter.setShowingProgressBar(true);
			cartNativePresenter.asyncTask(12);
		}
	}

	private void loadDataCache() {
		if (cartNativePresenter != null) {
			// No cached result means an empty cart view; otherwise the cached total and list are
			// shown without a network call.
			if (CacheManager.getInstance().vipCartResult == null) {
				isShowSubmitView(false);
				isShowEmptyView(true);
			} else {
				isShowSubmitView(true);
				isShowEmptyView(false);
				// The presenter's reload flag is one of the conditions timeOver checks.
				cartNativePresenter.setReload(true);
				if(CacheManager.getInstance().vipCartResult != null
						&& CacheManager.getInstance().vipCartResult.getSettlement() != null) {
					setPrice(CacheManager.getInstance().vipCartResult.getSettlement().getOrderTotal(), 
							CacheManager.getInstance().vipCartResult.getSaved());
				}
				showCartListView(CacheManager.getInstance().cartlists);
			}
		}
	}

	@Override
	public void showCartListView(ArrayList<NewCartlist> cartlists) {

		// The adapter is created once with the presenter and this fragment; later results only
		// replace its list.
		if (nativeAdapter == null) {
			nativeAdapter = new CartNativeAdapter(getContext(), cartlists,
					listView, cartNativePresenter, CartNativeFragment.this);
			listView.setAdapter(nativeAdapter);
		} else {
			nativeAdapter.setList(cartlists);
			nativeAdapter.notifyDataSetChanged();

		}
		refreshComplete();
		listView.setVisibility(View.VISIBLE);
		load_fail.setVisibility(View.GONE);
		dismissProgressDialog();
	}

	@Override
	public void refreshCartListView(CartBaseResult cartBaseResult,
			VariableTextView textView, int action) {
		// A code of "1" counts as success: the cart reloads and automatic gift selection is turned
		// back on; any other code shows the message and falls back to the cached cart.
		boolean status = false;
		String status_des = "";
		if ("1".equals(cartBaseResult.code)
				|| (action == 14 && "1"
						.equals(cartBaseResult.code))) {
			loadData();
			SdkConfig.self().setAutoUseGift(true);// 自动选赠品
			status = true;
		} else {
			ToastUtils.show(getContext(), cartBaseResult.msg);
			dismissProgressDialog();
			if (textView != null) {
				// For task 15 or 16 the stepper's selection is reset from its own current, min and
				// max values.
				switch (action) {

				case 15:
					textView.setSlection(textView.getNum(), textView.getMax(),
							textView.getNum());
					break;
				case 16:
					textView.setSlection(textView.getMin(), textView.getNum(),
							textView.getNum());
					break;
				default:

					break;
				}
			}
			status_des = cartBaseResult.msg;
			loadDataCache();
		}
		// Tasks 15, 16 and 14 close the reduce, add and delete events, with the status and, on
		// failure, the server message.
		switch (action) {
		case 15:
			CpEvent.status(active_cart_reducenum, status);
			CpEvent.describe(active_cart_reducenum, status_des);
			CpEvent.end(active_cart_reducenum);
			break;
		case 16:
			CpEvent.status(active_cart_addnum, status);
			CpEvent.describe(active_cart_addnum, status_des);
			CpEvent.end(active_cart_addnum);
			break;
		case 14:
			CpEvent.status(active_cart_deletegoods, status);
			CpEvent.describe(active_cart_deletegoods, status_des);
			CpEvent.end(active_cart_deletegoods);
			break;
		default:
			break;
		}
	}

	@Override
	public void refreshComplete() {
		// Also stops the spinner that the reload buttons start in the empty layout.
		mRefresh.finishRefresh();
		isRefreshing = false;
		
		cart_not_bag_img.setVisibility(View.VISIBLE);
		cart_not_bag_progressbar.stopSpinning();
		cart_not_bag_progressbar.setVisibility(View.GONE);
	}

	@Override
	public void isShowEmptyView(boolean isShow) {
		// Hiding the empty view also shows the list and the submit bar.
		if (isShow) {
			dismissProgressDialog();
			empty_view.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			load_fail.setVisibility(View.GONE);
			
			cart_not_bag_img.setVisibility(View.VISIBLE);
			cart_not_bag_progressbar.stopSpinning();
			cart_not_bag_progressbar.setVisibility(View.GONE);
		} else {
			empty_view.setVisibility(View.GONE);
			load_fail.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			submit_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void isShowSubmitView(boolean isShow) {
		if (isShow) {
			submit_view.setVisibility(View.VISIBLE);
		} else {
			submit_view.setVisibility(View.GONE);
		}
	}

	@Override
	protected View initExceptionView() {
		return load_fail;
	}

	@Override
	protected View initRefreshBtnView() {
		return btn_reload;
	}

	@Override
	protected void defaultFreshData() {
		loadData();
	}

	@Override
	public void freeReister(boolean fromLogin, String msg) {
		dismissProgressDialog();
		if (fromLogin) {
			DialogViewer dialogViewer = new DialogViewer(getActivity(), null,
					0, getActivity().getString(
							R.string.freeregister_noacctount_tips),
					getActivity()
							.getString(R.string.freeregister_noacctount_buy),
					true,
					getActivity().getString(
							R.string.freeregister_noacctount_login), true,
					new DialogListener() {

						@Override
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick,
								boolean isRightButtonClick) {
							if(isLeftButonClick) {
								goAddressAddActivity();
								CpEvent.trig(Cp.event.active_te_cart_nologin_buy_click);
							} else {
								CpEvent.trig(Cp.event.active_te_cart_nologin_login_click);
								goLogin();
							}
							
						}
					});
			dialogViewer.show();
			CpEvent.trig(Cp.event.active_te_cart_show_nologin_window);
		} else {
			CpEvent.describe(active_cart_topay, msg);
			goLogin();
		}
		CpEvent.status(active_cart_topay, fromLogin);
		CpEvent.end(active_cart_topay);
	}

	@Override
	public void showLoadFail(Exception e) {
		super.showLoadFail();
		listView.setVisibility(View.GONE);
		submit_view.setVisibility(View.GONE);
		empty_view.setVisibility(View.GONE);
		load_fail.setVisibility(View.VISIBLE);

		// The page is reported even when loading fails.
		sendCpPage();
	}

	@Override
	public void showUserTokenErrorExceptionView() {
		startLoginActivityForResult(getActivity(), null);
	}

	@Override
	public void submitCallback(int result, CartModel cartModel) {
		dismissProgressDialog();
		switch (result) {
		case 1:
			CpEvent.status(active_cart_topay, true);
			Intent intent = new Intent(getActivity(),
					JalsaLiaPaymentActivity.class) ;
			intent.putExtra("INTENT_CART_DATA", cartModel);
			getActivity().startActivity(intent);
			break;
		case 2:
			CpEvent.describe(active_cart_topay,
					getString(R.string.no_product_in_cart_tip));
			ToastUtils.show(getActivity(),
					getString(R.string.no_product_in_cart_tip));
			break;
		case 3:
			CpEvent.describe(active_cart_topay,
					getString(R.string.fail_to_submit_order_tip));
			ToastUtils.show(getActivity(),
					getString(R.string.fail_to_submit_order_tip));
			break;
		default:
			break;
		}
		CpEvent.end(active_cart_topay);
	}

	@Override
	public void setPrice(String pay, String saved_money) {

		// A null or empty total is shown as an empty string.
		pay = TextUtils.isEmpty(pay) ? "" : pay;
		total_amount.setText(pay);
	}

	@Override
	public void goLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), LoginAndRegisterActivity.class);
		// Request code 0 is not one that onActivityResult reloads on.
		this.startActivityForResult(intent, 0);
	}

	/**
	 * The pay event is created lazily in goToSubmitOrder, the load event in startCP.
	 */
	public CpEvent active_cart_topay;
	public CpEvent active_cart_addnum;
	public CpEvent active_cart_reducenum;
	public CpEvent active_cart_deletegoods;
	public CpEvent active_te_load_cart;
	public CpEvent active_cart_readd;

	@Override
	public void startCP(int index) {

		// Temporary users are logged as 2, others as 1.
		int isTemp = PreferencesUtils.isTempUser(getContext()) ? 2 : 1;
		switch (index) {

		case 12:
			if (active_te_load_cart == null)
				active_te_load_cart = new CpEvent(Cp.event.active_te_load_cart);
			CpEvent.start(active_te_load_cart);
			CpEvent.property(active_te_load_cart, isTemp);
			break;
		default:

			break;
		}
	}

	@Override
	public void endCP(int index, boolean exception) {

		switch (index) {
		case 12:
			if (isSendEvent) {
				if (exception) {
					isSendEvent = false;
				}
				CpEvent.end(active_te_load_cart);
			}
			break;
		// 17 and 18 are the two submission tasks started by goToSubmitOrder; a network failure
		// there closes the pay event.
		case 17:
		case 18:
			CpEvent.describe(active_cart_topay, "网络连接不上");
			CpEvent.end(active_cart_topay);
			break;
		case 16:
			CpEvent.status(active_cart_addnum, false);
			CpEvent.describe(active_cart_addnum, "网络连接不上");
			CpEvent.end(active_cart_addnum);
			break;
		case 15:
			CpEvent.status(active_cart_reducenum, false);
			CpEvent.describe(active_cart_reducenum, "网络连接不上");
			CpEvent.end(active_cart_reducenum);
			break;
		case 14:
			CpEvent.status(active_cart_deletegoods, false);
			CpEvent.describe(active_cart_deletegoods, "网络连接不上");
			CpEvent.end(active_cart_deletegoods);
			break;
		case 13:
			CpEvent.status(active_cart_readd, false);
			CpEvent.describe(active_cart_readd, "网络连接不上");
			CpEvent.end(active_cart_readd);
			break;
		default:
			break;
		}

	}

	@Override
	public void sendCpPage() {
		// A have_product value of 0 or -99 leaves cart_time at "0"; otherwise it comes from the
		// cached result's expire time, or from the cached cart_time string in cache mode.
		int have_product = CacheManager.getInstance().have_product;
		String cart_time = "0";
		if (have_product != 0 && have_product != -99) {
			cart_time = "";
			if (CacheManager.getInstance().vipCartResult != null)
				cart_time += CacheManager.getInstance().vipCartResult
						.getCartInfo().getExpire_time();

		}
		if (SdkConfig.self().isUsedCache() && have_product != 0
				&& have_product != -99) {
			if (CacheManager.getInstance().cart_time == null) {
				cart_time = "0";
			} else
				cart_time = CacheManager.getInstance().cart_time;
		}
		CpPage.enter(page_cart);
	}

	@Override
	public Context getContext() {
		return getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// The back button only finishes the activity when it is not NewVipProductsActivity,
			// matching its visibility set in initViews.
			if (!(getActivity() instanceof NewVipProductsActivity)) {
				getActivity().finish();
				CpEvent.trig(Cp.event.active_cart_quit_click_back,
						PreferencesUtils.isTempUser(getContext()) ? 2 : 1);
			}
			break;
		case R.id.cart_not_bag_refresh_layout:
		case R.id.btn_reload:
			// The spinner is swapped in here and stopped by refreshComplete or isShowEmptyView.
			cart_not_bag_img.setVisibility(View.GONE);
			cart_not_bag_progressbar.setVisibility(View.VISIBLE);
			cart_not_bag_progressbar.spin();
			loadDataNoLoading();
			break;
		case R.id.btn_go_home:
			((BaseActivity) getActivity()).goHomeView();
			CpEvent.trig("active_cart_go_shop",
					PreferencesUtils.isTempUser(getContext()) ? 2 : 1);
			break;
		case R.id.cart_native_submit_layout:
			goToSubmitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	public void timeOver() {

		// Reloads only once views exist, the presenter allows a reload, and the fragment is
		// started.
		if (listView != null && cartNativePresenter != null
				&& cartNativePresenter.isReload() && isReload) {
			loadData();
		}

	}

	@Override
	public void timeTick(String millisUntilFinished) {

		// Milliseconds become whole seconds, e.g. "125400" gives "125"; non-numeric input throws
		// NumberFormatException.
		time = ""
				+ (Long.parseLong(millisUntilFinished) / 1000);
		xt_time.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(time)));
	}

	private void uninRegister() {
		// Unregistering a receiver that is not registered throws, so errors are caught and
		// printed.
		try {
			if (jalsaliaReceiver != null)
				getContext().unregisterReceiver(jalsaliaReceiver);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void regisReceivers() {
		try {

			// The receiver object is reused, but a new filter is registered on each onStart.
			if (jalsaliaReceiver == null) {
				jalsaliaReceiver = new JalsaliaCartReceiver(this);
			}
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("PurchaseCartReceiver");
			getContext().registerReceiver(jalsaliaReceiver, myIntentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dismissProgressDialog() {
		SimpleProgressDialog.dismiss();

		if (cartNativePresenter != null) {

			cartNativePresenter.setShowingProgressBar(false);
		}
	}

	/**
	 * The address editor gets a CartModel built from the cached discount id, discount amount and
	 * coupon.
	 */
	private void goAddressAddActivity() {

		Intent intent = new Intent();
		intent.setClass(getActivity(), AddressEditActivity.class);
		CartModel cartModel = new CartModel();
		cartModel.setFavourable(CacheManager.getInstance().favourable_id);
		cartModel
				.setFavourablemoney(CacheManager.getInstance().favourablemoney);
		cartModel.setCoupon(CacheManager.getInstance().coupon);
		intent.putExtra("CartModel", cartModel);
		startActivity(intent);
	}

	private void goToSubmitOrder() {
		// Logged-in users submit with task 18 (go type 1); guests marked new by Utils use task 17
		// (type 2); other guests end the event and go to login (type 3).
		if (active_cart_topay == null) {
			active_cart_topay = new CpEvent("active_cart_topay");
		}
		CpEvent.start(active_cart_topay);
		boolean isLogin = PreferencesUtils.isLogin(getActivity());
		if (!isLogin) {
			if (Utils.isNewCustom()) {
				submitCP(2);
				if (cartNativePresenter != null) {
					cartNativePresenter
							.asyncTask(17);
				}
			} else {
				submitCP(3);
				CpEvent.end(active_cart_topay);
				goLogin();
			}

		} else {
			submitCP(1);
			if (cartNativePresenter != null) {
				cartNativePresenter.asyncTask(
						18,
						CacheManager.getInstance().favourable_id,
						CacheManager.getInstance().favourablemoney,SelectCouponController.getInstance().getCommitCoupons());
			}

		}
	}

	/**
	 * Builds an underscore-joined property, e.g. non-temp user, 125 s left, match value M,
	 * automatic gift, gift type -1, go type 1 gives "1_125_M_0_-99_-99_1"; the status starts false
	 * and submitCallback sets it true on success.
	 */
	private void submitCP(int goType) {

		String property = "";
		// 是否是临时用户
		boolean isTemp = PreferencesUtils.isTempUser(getContext());
		int tempUserProperty = isTemp ? 2 : 1;
		property += tempUserProperty + "_";

		// 购物车剩余时间（秒）
		property += time + "_";

		// 提交订单时是否有符合赠品活动的商品
		property += CacheManager.getInstance().have_matchp_roduct + "_";

		// 用户是否选择了赠品，0为自动选择、1为有选择赠品
		property += SdkConfig.self().isAutoUseGift() ? 0 : 1;
		property += "_";

		// 赠品类型，-1时记为-99
		property += PreferencesUtils.getIntByKey("cart_gifts_type") == -1 ? "-99"
				: PreferencesUtils.getIntByKey("cart_gifts_type");
		property += "_";

		// 赠品id
		property += (PreferencesUtils.getIntByKey("cart_gifts_type") == -1 ? "-99"
				: PreferencesUtils.getStringByKey("cart_gifts_id"));
		property += "_";

		// 去结算的类型
		property += goType;
		CpEvent.property(active_cart_topay, property);

		CpEvent.status(active_cart_topay, false);
	}
}
