/*
 * Lays out a cart screen with a pay row, a coupon row and a sliding coupon drawer, but loads no
 * data, because its connection and data callbacks do nothing. Tapping the pay row opens
 * JalsaLiaPaymentActivity with no extras. Tapping the coupon row flips is_use_coupon, and
 * usecoupon then relabels the row with fixed texts. Opening and closing the drawer swaps the arrow
 * image.
 */
package com.prisavia.jalsalia.activity.jalsalia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseActivity;

public class JalsaLiaCartActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btn_modify_cart;
	private TextView txt_total;
	private LinearLayout layout_pay;
	private TextView txt_time;
	private RelativeLayout layout_coupon;
	private TextView txt_coupon_price;
	private ListView lst_cart;
	private TextView txt_is_use_coupon;
	private SlidingDrawer sd_coupon_product;
	private ListView lst_coupon_products;
	private RelativeLayout layout_handle;
	private ImageView img_change;
	/**
	 * Starts as false, so the first coupon tap switches the coupon on.
	 */
	private boolean is_use_coupon = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalsalia_cart_layout);
		init();
	}

	/**
	 * Finds each view and wires the click and drawer listeners, which must happen before any tap
	 * can reach onClick.
	 */
	private void init() {
		btn_modify_cart = (Button) findViewById(R.id.btn_modify_cart);
		btn_modify_cart.setOnClickListener(this);
		txt_total = (TextView) findViewById(R.id.txt_total);
		layout_pay = (LinearLayout) findViewById(R.id.layout_pay);
		layout_pay.setOnClickListener(this);
		txt_time = (TextView) findViewById(R.id.txt_time);
		layout_coupon = (RelativeLayout) findViewById(R.id.layout_coupon);
		layout_coupon.setOnClickListener(this);
		txt_coupon_price = (TextView) findViewById(R.id.txt_coupon_price);
		lst_cart = (ListView) findViewById(R.id.lst_cart);
		txt_is_use_coupon = (TextView) findViewById(R.id.txt_is_use_coupon);
		sd_coupon_product = (SlidingDrawer) findViewById(R.id.sd_coupon_product);
		lst_coupon_products = (ListView) findViewById(R.id.lst_coupon_products);
		layout_handle = (RelativeLayout) findViewById(R.id.layout_handle);
		img_change = (ImageView) findViewById(R.id.img_change);
		// While the drawer is open the handle shows the down arrow, and once it closes it shows
		// the up arrow again.
		sd_coupon_product
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

					@Override
					public void onDrawerOpened() {
						img_change
								.setImageResource(R.drawable.change_buy_down);
					}
				});
		sd_coupon_product
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

					@Override
					public void onDrawerClosed() {
						img_change.setImageResource(R.drawable.change_buy_up);

					}
				});
	}

	/**
	 * Returns null and fetches nothing, so onProcessData gets no cart data to show.
	 */
	@Override
	public Object onConnection(int action, Object... param) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... param) {

	}

	@Override
	public void onException(int action, Exception ex, Object... param) {

	}

	@Override
	protected void onDisplay(String caller, Activity callerActivity,
			Object... param) {
		setTitleMenuAll();
	}

	@Override
	protected void onLeave(String caller, Activity callerActivity,
			Object... param) {

	}

	@Override
	public void onClick(View v) {
		// btn_modify_cart sends its clicks here too, but no case matches its id, so tapping it has
		// no effect.
		switch (v.getId()) {
		case R.id.layout_pay:
			Intent intent = new Intent();
			intent.setClass(this, JalsaLiaPaymentActivity.class);
			showActivity(intent);
			break;
		case R.id.layout_coupon:
			is_use_coupon = !is_use_coupon;
			usecoupon();
			break;
		}
	}

	/**
	 * The texts come only from the flag: when it is on, the row offers to cancel and shows a fixed
	 * "-￥10" that is not taken from any cart total, and when it is off, the price text is blanked.
	 */
	private void usecoupon() {
		if (is_use_coupon) {
			txt_is_use_coupon.setText("取消使用优惠券");
			txt_coupon_price.setText("-￥10");
		} else {
			txt_is_use_coupon.setText("使用优惠券");
			txt_coupon_price.setText("");
		}

	}

}
