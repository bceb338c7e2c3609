/*
 * Drives the product detail bottom bar: an action button that either subscribes (for WILLSALE
 * items) or adds to cart, several entry points to the cart, and the cart count with its countdown.
 * It re-renders from IDetailDataStatus notifications: codes 2, 11 and 12 refresh the button and
 * code 6 refreshes the cart display. A JalsaliaCartReceiver is registered from attach or resume
 * until pause or detach, and delivers timeTick and timeOver. close removes this observer and nulls
 * status and context, so nothing may call into the panel afterwards.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.receiver.JalsaliaCartReceiver;
import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.view.ToastUtils;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;

/**
 * 商品详情底部面板 加入购物袋，购物袋、时间
 */
public class DetailBottomBarPanel extends BaseDetailItemPanel implements View.OnClickListener,
		IDetailDataStatusObservable.IStatusObserver, JalsaliaCartReceiver.IJalsaliaCartTime {
	TextView downTime;
	TextView favor_tips;// 打包提示信息
	Button mBagBtn;
	TextView mBagNum;
	View panel;
	private JalsaliaCartReceiver jalsaliaReceiver;

	/**
	 * Guards against double registration: attach and resume both register, and pause and detach
	 * both unregister.
	 */
	boolean regitered = false;

	Context context;
	IDetailDataStatus status;
	/**
	 * Kept as a View because it may be a ViewStub rather than a ViewGroup.
	 */
	View parent;

	public DetailBottomBarPanel(Context context, ProductResultWrapper vd, ViewGroup parent,
			IDetailDataStatus detaildata) {
		super(context, vd, parent, detaildata);
		this.context = context;
		this.status = detaildata;
		this.parent = parent;
		init();
	}

	private View inflateView(int id) {
		View view;
		// A ViewStub replaces itself with the layout, and the inflated view takes the stub's id.
		// Otherwise, inflating with attachToRoot true returns the parent itself, not the layout
		// root, so panel then refers to the parent.
		if (parent instanceof ViewStub) {
			((ViewStub) parent).setLayoutResource(id);
			((ViewStub) parent).setInflatedId(parent.getId());
			view = ((ViewStub) parent).inflate();
		} else {
			view = LayoutInflater.from(context).inflate(id, (ViewGroup) parent, true);
		}
		return view;
	}

	private void init() {
		panel = inflateView(R.layout.product_detail_foot);
		// For WILLSALE the button becomes a subscribe button tagged 1, shown disabled once every
		// size is marked. Otherwise ensureBagBtn styles it and it is tagged 2.
		if (status.getSaleStatu() == SaleStatu.WILLSALE) {
			mBagBtn = (Button) panel.findViewById(R.id.add_bag);
			mBagBtn.setBackgroundResource(R.drawable.favor_btn_selector);
			mBagBtn.setTag(1);
			if (status.allSizeMarked()) {// 已经订阅
				mBagBtn.setText("已订阅");
				mBagBtn.setEnabled(false);
			} else {
				mBagBtn.setText(context.getString(R.string.favor_goods));
			}
		} else {
			mBagBtn = (Button) panel.findViewById(R.id.add_bag);
			ensureBagBtn();
			// Code 2 is registered again below, so on this path the panel sits twice in the code 2
			// list and ensureBagBtn runs twice per notification.
			status.registerObserver(2, this);
			mBagBtn.setTag(2);
		}
		mBagBtn.setOnClickListener(this);
		downTime = (TextView) panel.findViewById(R.id.dwon_time);
		mBagNum = (TextView) panel.findViewById(R.id.bag_Num);
		panel.findViewById(R.id.bag_img).setOnClickListener(this);
		panel.setClickable(true);
		View bag_layout = panel.findViewById(R.id.bag_layout);
		bag_layout.setOnClickListener(this);
		// The count and timer get click listeners only if the cart already had goods at
		// construction.
		if (status.hasGoodsOnCart() ) {
			downTime.setOnClickListener(this);
			mBagNum.setOnClickListener(this);
			// The first count comes from BaseApplication.JALSALIA_BAG_COUNT, while later updates
			// use status.getGoodsNumOnCart().
			String num = String.valueOf(BaseApplication.JALSALIA_BAG_COUNT);
			mBagNum.setVisibility(View.VISIBLE);
			mBagNum.setText(num);
		} else {
			downTime.setVisibility(View.GONE);
			mBagNum.setVisibility(View.GONE);
		}
		panel.setTag(this);
		status.registerObserver(6, this);
		status.registerObserver(11, this);
		status.registerObserver(2, this);
		status.registerObserver(12, this);
	}

	@Override
	public View getView() {
		return panel;
	}

	public void setView(View panel) {
		this.panel = panel;
	}

	@Override
	public void close() {
		((ViewGroup) panel).removeAllViews();
		context = null;
		// Removes one entry per code list, so the second code 2 registration made on the
		// non-WILLSALE path stays in that list.
		status.removeObserver(this);
		status = null;
	}

	@Override
	public void onActivityPause() {
		super.onActivityPause();
		unRegister();
	}

	@Override
	public void onActivityResume() {
		super.onActivityResume();
		registerReceivers();
		updateTimer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bag_layout:
			case R.id.bag_img:
			case R.id.bag_Num:
			case R.id.dwon_time:
				// Every cart area leads to the cart with the same false argument.
				status.tryGoToCart(false);
				break;
			case R.id.add_bag:
				// Sale status is checked again at click time, not taken from the tag.
				if (status.getSaleStatu() == SaleStatu.WILLSALE) {
					status.tryMarkFavor(false);
				} else {
					if (status.isSoldOut()) {
						ToastUtils.show(context, context.getString(R.string.good_sold_out));
					} else {
						status.tryAddCart();
					}
				}
				break;
			default:
				break;
		}
	}

	private void ensureBagBtn() {
		switch (status.getSaleStatu()) {
			// Example: ONSALE with isNotOnSell false and isSoldOut true gives a disabled gray
			// "sold out" button. isNotOnSell is checked before isSoldOut, and only when both are
			// false is the button enabled as add-to-cart.
			case WILLSALE:
				mBagBtn.setBackgroundResource(R.drawable.favor_btn_selector);
				mBagBtn.setTag(1);
				if (status.allSizeMarked()) {// 已经订阅
					mBagBtn.setText("已订阅");
					mBagBtn.setEnabled(false);
				} else {
					mBagBtn.setText(context.getString(R.string.favor_goods));
				}
				break;
			case SALEOVER:
				mBagBtn.setBackgroundResource(R.drawable.pur_detail_action_button);
				mBagBtn.setEnabled(false);
				mBagBtn.setTextColor(context.getResources().getColor(R.color.detail_gray_dark));
				mBagBtn.setText(R.string.not_on_sell);
				break;
			case SALEOUT:
			case ONSALE:
				mBagBtn.setBackgroundResource(R.drawable.pur_detail_action_button);
				if (status.isNotOnSell()) {
					mBagBtn.setEnabled(false);
					mBagBtn.setTextColor(context.getResources().getColor(R.color.detail_gray_dark));
					mBagBtn.setText(R.string.not_on_sell);
				} else if (status.isSoldOut()) {
					mBagBtn.setEnabled(false);
					mBagBtn.setTextColor(context.getResources().getColor(R.color.detail_gray_dark));
					mBagBtn.setText(R.string.sold_out);
				} else {
					mBagBtn.setEnabled(true);
					mBagBtn.setTextColor(context.getResources().getColor(R.color.white));
					mBagBtn.setText(R.string.product_add_cart);
				}
				break;
		}
	}

	@Override
	public void onStatusChanged(int code) {
		switch (code) {
			case 2:
			case 11:
			case 12:
				ensureBagBtn();
				break;
			case 6:
				updateTimer();
				break;
			case 10:
				// Code 10 is handled here but is not among the codes this panel registers for.
				setPackTips();
				break;
		}
	}

	// 设置包装信息
	private void setPackTips() {
		// Does nothing while favor_tips is null.
		if (favor_tips != null) {
			String tips = status.getPackTips();
			if (TextUtils.isEmpty(tips)) {
				favor_tips.setVisibility(View.GONE);
			} else {
				favor_tips.setVisibility(View.VISIBLE);
				try {
					// Any exception from HTML parsing is swallowed, leaving the tip visible with
					// its previous text.
					favor_tips.setText(Html.fromHtml(tips));
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void timeOver() {
		updateTimer();
	}

	/**
	 * An empty cart hides both the count and the timer; otherwise the count comes from the status.
	 * The timer text itself is set only by timeTick.
	 */
	private void updateTimer() {
		if (!status.hasGoodsOnCart()) {
			downTime.setVisibility(View.GONE);
			mBagNum.setVisibility(View.GONE);
		} else {
			String num = String.valueOf(status.getGoodsNumOnCart());
			downTime.setVisibility(View.VISIBLE);
			mBagNum.setVisibility(View.VISIBLE);
			mBagNum.setText(num);
		}
	}

	@Override
	public void timeTick(String time) {
		// time is in milliseconds; for example "90500" / 1000 gives 90 seconds for StringHelper.
		// Non-numeric input, or seconds beyond the int range, throws NumberFormatException.
		downTime.setText(StringHelper.getFormatTimeMsg(Integer.parseInt(""
				+ (Long.parseLong(time) / 1000))));
	}

	public void unRegister() {
		if (regitered) {
			if (jalsaliaReceiver != null) {
				context.unregisterReceiver(jalsaliaReceiver);
			}
			regitered = false;
		}

	}

	private void registerReceivers() {
		if (!regitered) {
			if (jalsaliaReceiver == null) {
				// Created once and reused across register and unregister cycles.
				jalsaliaReceiver = new JalsaliaCartReceiver(this);
			}
			IntentFilter myIntentFilter = new IntentFilter();
			// Must match the action that JalsaliaCartReceiver's senders broadcast.
			myIntentFilter.addAction("PurchaseCartReceiver");
			context.registerReceiver(jalsaliaReceiver, myIntentFilter);
			regitered = true;
		}
	}
	
	@Override
	public void onAttached() {
		super.onAttached();
		// Resume registers too; the regitered flag makes the second call a no-op.
		registerReceivers();
	}
	
	@Override
	public void onDetached() {
		super.onDetached();
		unRegister();
	}

}
