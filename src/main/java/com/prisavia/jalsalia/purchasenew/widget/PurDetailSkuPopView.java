/*
 * Shows a small popup above a SKU button with its remaining-stock tip when the count is above zero
 * and below tipsLimit. show picks the text, sizes the window and calls showNow to place it.
 * dismiss closes the window and drops it, and the next show or setLeaving builds a new one through
 * init. A flag set on dismissal briefly stops a tap on the same anchor from reopening the popup.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;

public class PurDetailSkuPopView {
	private PopupWindow pop;
	private View anchor;
	private Context context;
	private TextView title;
	private int[] leaving;
	int width;
	int height;
	boolean dismissByCurrentClick = false;
	/**
	 * Defaults to 0, so no tip shows until setLeavingTipsLimit is called.
	 */
	private int tipsLimit;

	public PurDetailSkuPopView(Context context, int[] leaving) {
		this.context = context;
		this.leaving = leaving;
		init();
	}

	public void setLeaving(int[] leaving) {
		this.leaving = leaving;
		if (pop == null) {
			init();
		}
	}

	private void init() {
		View contentView = View.inflate(context, R.layout.pur_detail_sku_pop, null);
		pop = new PopupWindow(contentView);
		pop.setContentView(contentView);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 关闭后短时间内拒绝同一按钮再次 show,防止点击关闭后又立即显示出来.
				dismissByCurrentClick = true;
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						dismissByCurrentClick = false;

					}
				}, 100);

			}
		});

		// A background together with setOutsideTouchable lets a touch outside the popup dismiss
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		title = (TextView) contentView.findViewById(R.id.title);
	}
	
	public void setLeavingTipsLimit(int tipsLimit){
		this.tipsLimit = tipsLimit;
	}

	public void show(int id, View anchor) {
		if (this.anchor == anchor && dismissByCurrentClick) {
			dismissByCurrentClick = false;
			return;
		}
		this.anchor = anchor;
		if (pop == null) {
			init();
			if (pop == null) {
				return;
			}
		} else {
			if (pop.isShowing()) {
				pop.dismiss();
			}
		}
		String text = null;
		boolean needShow = false;
		// For example, with tipsLimit 10, leaving[id] = 3 shows the tip, while 0 or 12 dismisses
		// the popup. id must be a valid index into leaving.
		if (leaving != null && leaving[id] < tipsLimit && leaving[id] > 0) {
			text = String.format(context.getString(R.string.sku_left_tips_format), leaving[id]);
			needShow = true;
		} else {// 重置
			dismiss();
		}
		if (text != null) {
			title.setVisibility(View.VISIBLE);
			title.setText(text);
		}
		if (needShow) {
			this.anchor = anchor;
			width = Utils.dip2px(context, 50);
			height = Utils.dip2px(context, 25);
			pop.setWidth(width);
			pop.setHeight(height);
			showNow();
		}
	}

	private void showNow() {
		int[] location = new int[2];
		// 获取目标按钮在屏幕中的位置
		anchor.getLocationOnScreen(location);
		int gravity = Gravity.TOP;
		int offsetx;
		// The point one third across the anchor decides left, centre or right gravity. For
		// example, with screenWidth 1080 and an anchor at x 100 of width 300, x is 200 < 360,
		// giving LEFT with offset 300.
		int x = location[0] + anchor.getWidth() / 3;
		if (x < BaseApplication.screenWidth / 3) {
			gravity |= Gravity.LEFT;
			offsetx = location[0] + anchor.getWidth() * 2 / 3;
		} else if (x > BaseApplication.screenWidth * 2 / 3) {
			gravity |= Gravity.RIGHT;
			offsetx = Utils.dip2px(context, 14);
		} else {
			gravity |= Gravity.CENTER_HORIZONTAL;
			offsetx = width * 2 / 3;
		}
		// The y offset puts the popup's bottom at the anchor's vertical middle, using the height
		// set by show.
		pop.showAtLocation(anchor, gravity, offsetx, location[1] - height + anchor.getHeight() / 2);

	}

	public void dismiss() {
		if (pop != null) {
			if (pop.isShowing()) {
				pop.dismiss();
			}
			pop = null;
		}
	}
}
