/*
 * Builds the account menu section. It inflates the menu layout into the parent's
 * account_menu_layout container and routes each entry click either to a target screen or, when the
 * user is logged out, to the host's login action. The coupon badge is filled in two steps:
 * getCouponNum starts the GET_ITEM_NUM task, onConnection asks the CouponNumPresenter to fetch
 * counts, and onProcessData then redraws the badge from that presenter's stored value. The host
 * must call setIAccountAction before login-gated entries are clicked while logged out, and it
 * calls showLoginStatus to show or hide the logout button.
 */
package com.prisavia.jalsalia.fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.AddressListActivity;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.newactivity.CustomServiceActivity;
import com.prisavia.jalsalia.newactivity.FeedbackActivity;
import com.prisavia.jalsalia.newactivity.NewMyFavorActivity;
import com.prisavia.jalsalia.newactivity.RecommendedAppActivity;
import com.prisavia.jalsalia.presenter.CouponNumPresenter;
import com.prisavia.jalsalia.purchasenew.MyCouponsActivity;
import com.prisavia.jalsalia.util.PreferencesUtils;
import com.prisavia.jalsalia.view.DialogListener;
import com.prisavia.jalsalia.view.DialogViewer;
import com.prisavia.jalsalia.view.ToastUtils;

public class AccountMenuView extends AccountAbstract implements
		View.OnClickListener, AccountAbstract.IAccountMenu {

	/**
	 * Task action code that ties the coupon request in onConnection to its result handling in
	 * onProcessData.
	 */
	private static final int GET_ITEM_NUM = 125;
	private Context mContext;
	private ViewGroup mParentView;
	private CouponNumPresenter numPresenter;
	private IAccountAction mIAccountAction;
	private TextView mCouponNum;
	private Button logout_btn;

	public AccountMenuView(Context context, View parentView) {
		this.mContext = context;
		initViews(context, parentView);
		numPresenter = new CouponNumPresenter(mContext);
	}

	private void initViews(Context context, View parentView) {

		// parentView must contain a LinearLayout with id account_menu_layout, or the cast or the
		// addView call fails.
		mParentView = (LinearLayout) parentView.findViewById(R.id.account_menu_layout);
		// Inflated with a null parent, so the root's own layout_ attributes are ignored and
		// addView gives it default layout params.
		View account_menu_view = LayoutInflater.from(context).inflate(R.layout.accout_menu_layout, null);
		mParentView.addView(account_menu_view);
		View subscribe_view = account_menu_view.findViewById(R.id.subscribe_layout);
		View goodsInfos_view = account_menu_view.findViewById(R.id.goodsinfo_layout);
		View coupons_view = account_menu_view.findViewById(R.id.coupons_layout);
		View leavemessage_view = account_menu_view.findViewById(R.id.leavemessage_layout);
		View customservice_view =  account_menu_view.findViewById(R.id.customservice_layout);
		View about_view = account_menu_view.findViewById(R.id.about_layout);
		logout_btn = (Button)account_menu_view.findViewById(R.id.logout_btn);
		mCouponNum = (TextView)account_menu_view.findViewById(R.id.couponNum);
		View  recommendedapp_layout = account_menu_view.findViewById(R.id.recommendedapp_layout);
		
		subscribe_view.setOnClickListener(this);
		goodsInfos_view.setOnClickListener(this);
		coupons_view.setOnClickListener(this);
		leavemessage_view.setOnClickListener(this);
		customservice_view.setOnClickListener(this);
		logout_btn.setOnClickListener(this);
		about_view.setOnClickListener(this);
		recommendedapp_layout.setOnClickListener(this);
	}

	@Override
	public void setIAccountAction(IAccountAction iAccountAction) {
		this.mIAccountAction = iAccountAction;
	}

	@Override
	public void getMenuInfo() {

	}

	/**
	 * Skips the request when the badge view is missing, since there would be nothing to show the
	 * count in.
	 */
	@Override
	public void getCouponNum() {
		if (mCouponNum!=null) {
			asyncTask(GET_ITEM_NUM);
		}
	}
	
	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		switch (action) {
		case GET_ITEM_NUM:
			// Only starts the fetch. The count is read from the presenter afterwards rather than
			// returned, so the result data stays null.
			numPresenter.requestItemNums();
			break;
		default:
			break;
		}
		return null;
	}
	
	@Override
	public void onProcessData(int action, Object data, Object... params)
			throws Exception {
		switch (action) {
		case GET_ITEM_NUM:
			performItemNums();
			break;
		default:
			break;
		}
		// Base result handling runs only after the badge has been redrawn.
		super.onProcessData(action, data, params);
	}
	
	@Override
	public void onException(int action, Exception exception, Object... params) {
		super.onException(action, exception, params);
	}

	/**
	 * Shows the count only when it is above zero. For example, 3 displays "3", while 0 hides the
	 * badge with GONE so it takes no space.
	 */
	private void performItemNums() {
		if (mCouponNum != null) {
			if (numPresenter != null && numPresenter.getCouponNum() > 0) {
				mCouponNum.setVisibility(View.VISIBLE);
				mCouponNum.setText(numPresenter.getCouponNum() + "");
			} else {
				mCouponNum.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.subscribe_layout:
			if (!PreferencesUtils.isLogin(mContext)) {
				// mIAccountAction must already be set here; a logged-out click before
				// setIAccountAction would dereference null.
				mIAccountAction.toLogin(NewMyFavorActivity.class);
			} else {
				Intent intent  = new Intent(mContext, NewMyFavorActivity.class);
				startActivitys(intent);
			}
			break;
			
		case R.id.goodsinfo_layout:
			if (!PreferencesUtils.isLogin(mContext)) {
				mIAccountAction.toLogin(AddressListActivity.class);
			} else {
				Intent intent  = new Intent(mContext, AddressListActivity.class);
				startActivitys(intent);
			}
			break;
			
		
		case R.id.coupons_layout:
			if (!PreferencesUtils.isLogin(mContext)) {
				mIAccountAction.toLogin(MyCouponsActivity.class);
			} else {
				Intent	intent = new Intent(mContext, MyCouponsActivity.class);
				startActivitys(intent);
			}
			break;
			
		case R.id.leavemessage_layout:
			if (!PreferencesUtils.isLogin(mContext)){
				mIAccountAction.toLogin(FeedbackActivity.class);
			} else {
				Intent	intent  = new Intent(mContext, FeedbackActivity.class);				
				startActivitys(intent);
			}
			break;
			
		case R.id.customservice_layout:
			launchAIService();
			break;
			
		case R.id.about_layout:
			// Opens the about page in the web view screen, passing a source marker of 1 along with
			// the URL and title.
			Intent intent = new Intent(mContext, WebViewActivity.class);
			intent.putExtra("from_where", 1);
			intent.putExtra(WebViewActivity.URL, Constants.ABOUT_JALSALIA_URL);
			intent.putExtra(WebViewActivity.TITLE, "关于正点购");
			startActivitys(intent);
			break;
			
		case R.id.recommendedapp_layout:
			Intent intention  = new Intent(mContext, RecommendedAppActivity.class);
			startActivitys(intention);
			break;
			
		case R.id.logout_btn:
			DialogViewer dialogViewer = new DialogViewer(mContext, mContext
					.getResources().getString(R.string.user_menu_new_logout),
					new DialogListener() {
						@Override
						public void onDialogClick(Dialog dialog,
								boolean isLeftButonClick,
								boolean isRightButtonClick) {
							// Only the right button acts. It hides the logout button, clears the
							// login state, shows a toast and broadcasts message 7 with the dialog
							// listener itself as the sender.
							if (isRightButtonClick) {
								logout_btn.setVisibility(View.GONE);
								PreferencesUtils.logout(mContext);
								ToastUtils.show(mContext, "退出成功");
								BaseApplication.broadcastMessage(this, 7, null);
							}

						}
					});
			
			dialogViewer.show();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 启动智能客服
	 */
	private void launchAIService() {
		Intent intent = new Intent(mContext, CustomServiceActivity.class);
		intent.putExtra("isFromProductDetail",
				false);
		// Started directly rather than through startActivitys, so a missing activity is not caught
		// here.
		mContext.startActivity(intent);
	}
	
	/**
	 * Skips a null context and catches ActivityNotFoundException, so a target that cannot be
	 * resolved only prints a stack trace.
	 */
	private void startActivitys(Intent intent) {
		try {
			if (mContext != null) {
				mContext.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * ACTION_DIAL opens the dialer with the number filled in. The user still has to place the
	 * call, so no call permission is needed.
	 */
	public void callCustomerPhone() {
		// 直接拨打客户电话
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		mContext.startActivity(intent);
	}

	@Override
	public void clearCouponCount() {
		// Clears the presenter first so that performItemNums redraws from the cleared value.
		if (numPresenter != null) {
			numPresenter.clear();
		}
		performItemNums();
	}

	@Override
	public void cleanup() {
		// Unlike clearCouponCount, this leaves the badge view as it is.
		if (numPresenter != null) {
			numPresenter.clear();
		}
	}

	@Override
	public void showLoginStatus(boolean isLogin) {
		if (isLogin) {
			logout_btn.setVisibility(View.VISIBLE);
		} else {
			logout_btn.setVisibility(View.GONE);
		}
	}
}
