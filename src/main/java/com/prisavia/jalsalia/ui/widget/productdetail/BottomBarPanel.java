/*
 * Drives the product-detail bottom bar, which has one action button and a bag area that shows a
 * cart count and a countdown. The show*Status methods restyle the button by setting its
 * background, enabled state, text colour and label. Clicks on the button and on the bag area go
 * through onClick to whichever listener was set, and are dropped while that listener is null. A
 * CartCountDownManager built in the constructor reports back through updateCartView. Its receivers
 * are registered on attach and unregistered on detach, so the bag badge is fed only while the
 * panel sits in a window.
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.component.cart.CartCountDownManager;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomBarBuyOrFavListener;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomBarGoCartListener;
import com.prisavia.jalsalia.productdetail.viewcallback.BottomPanelView;
import com.prisavia.jalsalia.ui.widget.cartanimation.FloatCartAnimationPerformer;
import com.synerel.sdk.cart.common.view.TimeTickerView;

/**
 * 详情页底部栏，作用：购买，收藏，打开购物车
 * 
 */
public class BottomBarPanel extends LinearLayout implements View.OnClickListener, BottomPanelView,
		CartCountDownManager.CartViewCallback {

	/**
	 * Starts disabled; its look and enabled state follow whichever show*Status method ran last.
	 */
	Button mBagAction;
	TextView mBagNum;
	/**
	 * Countdown for the bag; when it finishes it hides itself and the count badge.
	 */
	TimeTickerView mBagTime;
	BottomBarBuyOrFavListener mBarBuyOrFavListener;
	BottomBarGoCartListener mGoCartListener;
	/**
	 * Built with this panel as its callback; depends on onAttachedToWindow and
	 * onDetachedFromWindow to register and unregister its receivers.
	 */
	CartCountDownManager mCountDownManager;

	public BottomBarPanel(Context context) {
		this(context, null);
	}

	public BottomBarPanel(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BottomBarPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Inflates into this LinearLayout itself, so the findViewById calls below resolve against
		// the inflated children.
		inflate(context, R.layout.layout_bottombar_panel, this);
		
		setGravity(Gravity.CENTER_VERTICAL);
		setFocusable(true);

		mBagAction = (Button) findViewById(R.id.bottom_bar_action);
		// The button and the bag area share this listener; onClick tells them apart by view id.
		mBagAction.setOnClickListener(this);

		findViewById(R.id.bag_layout).setOnClickListener(this);

		// 初始状态下按钮不能点击
		mBagAction.setEnabled(false);
		mBagTime = (TimeTickerView) findViewById(R.id.bottom_bar_bag_time);
		mBagNum = (TextView) findViewById(R.id.bottom_bar_bag_num);

		// A finished countdown leaves the same hidden state as updateCartView(false, ...), with
		// both timer and count gone.
		mBagTime.setTimerListener(new TimeTickerView.SimpleTimerListener() {

			@Override
			public void onFinish() {
				mBagTime.setVisibility(View.GONE);
				mBagNum.setVisibility(View.GONE);
			}
		});

		// 购物车倒计时相关
		mCountDownManager = new CartCountDownManager(this);
	}

	/**
	 * Bag icon, used as the landing point of the fly-to-cart animation.
	 */
	public View getEndView() {
		return findViewById(R.id.bag_img);
	}

	public void setBuyOrFavListener(BottomBarBuyOrFavListener listener) {
		this.mBarBuyOrFavListener = listener;
	}
	
	public void setGoCartListener(BottomBarGoCartListener goCartListener) {
		mGoCartListener = goCartListener;
	}
	
	/**
	 * 飞入购物车图标的动画
	 */
	@Override
	public void showFloatCartAnim(Activity activity) {
		FloatCartAnimationPerformer.startDetailAnimation(
				activity, getEndView(), null);
	}

	@Override
	public void showSoldOverStatus() {
		// The not-on-sale and sold-out states differ only in label; both disable the button and
		// grey its text, so a disabled button sends no click to onClick.
		mBagAction.setBackgroundResource(R.drawable.sl_detail_onsale);
		mBagAction.setEnabled(false);
		mBagAction.setTextColor(getContext().getResources().getColor(R.color.detail_gray_dark));
		mBagAction.setText(R.string.not_on_sell);
	}

	@Override
	public void showSoldOutStatus() {
		mBagAction.setBackgroundResource(R.drawable.sl_detail_onsale);
		mBagAction.setEnabled(false);
		mBagAction.setTextColor(getContext().getResources().getColor(R.color.detail_gray_dark));
		mBagAction.setText(R.string.sold_out);
	}

	@Override
	public void showOnSaleStatus() {
		// The on-sale and Haitao states both enable the button with white text and differ only in
		// label, add-to-cart versus buy-now.
		mBagAction.setBackgroundResource(R.drawable.sl_detail_onsale);
		mBagAction.setEnabled(true);
		mBagAction.setTextColor(getContext().getResources().getColor(R.color.white));
		mBagAction.setText(R.string.add_cart);
	}

	@Override
	public void showHaitaoStatus() {
		mBagAction.setBackgroundResource(R.drawable.sl_detail_onsale);
		mBagAction.setEnabled(true);
		mBagAction.setTextColor(getContext().getResources().getColor(R.color.white));
		mBagAction.setText(R.string.buy_now);
	}

	@Override
	public void showUnfavStatus() {
		// The favourite states swap background drawables as well as text, yet a click in either
		// still reaches onClickBuy, the same callback used for buying.
		mBagAction.setEnabled(true);
		mBagAction.setBackgroundResource(R.drawable.sl_detail_willsale_unfav);
		mBagAction.setTextColor(getContext().getResources().getColor(R.color.white));
		mBagAction.setText(getContext().getString(R.string.favor_goods));
	}

	@Override
	public void showFavedStatus() {
		mBagAction.setEnabled(true);
		mBagAction.setTextColor(getContext().getResources()
				.getColor(R.color.color_86c459));
		mBagAction.setBackgroundResource(R.drawable.sl_detail_willsale_fav);
		mBagAction.setText(getContext().getString(R.string.cancel_favor_goods));
	}

	@Override
	public void onClick(View v) {
		// Dispatch by id; any other view id is ignored.
		switch (v.getId()) {
		case R.id.bottom_bar_action:
			if (mBarBuyOrFavListener != null) {
				mBarBuyOrFavListener.onClickBuy();
			}
			break;
		case R.id.bag_layout:
			if (mGoCartListener != null) {
				mGoCartListener.onClickGoCat();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void updateCartView(boolean show, int skuNum, long remainingTime) {
		// For example, updateCartView(true, 3, 90000) shows "3" and starts the timer at 90000 ms;
		// with show false the ticker is stopped before both views are hidden.
		if (show) {
			mBagNum.setVisibility(View.VISIBLE);
			mBagTime.setVisibility(View.VISIBLE);
			mBagNum.setText(String.valueOf(skuNum));
			mBagTime.startInTimeMillis(remainingTime);
		} else {
			mBagTime.stop();
			mBagTime.setVisibility(View.GONE);
			mBagNum.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on every attach, while onDetachedFromWindow only undoes the registration.
		mCountDownManager.registerReceivers();
		mCountDownManager.initCartCountDown();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mCountDownManager.unRegisterReceivers();
	}
}
