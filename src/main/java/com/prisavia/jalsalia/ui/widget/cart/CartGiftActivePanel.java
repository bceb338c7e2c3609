/*
 * Builds one clickable row in code for each entry of a promotion map. Each row holds a type label
 * on the left, an arrow on the right and a message between them. The label state, text colours and
 * message template depend on whether the promotion's threshold is met. Every bind first clears all
 * rows, and the constructors bind null so the panel starts empty. Tapping a row passes that row's
 * ActiveInfo to the registered listener.
 */
package com.prisavia.jalsalia.ui.widget.cart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.helper.ZdActiveType;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.cart.model.entity.cart.ActiveInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class CartGiftActivePanel extends LinearLayout {

	/**
	 * Read when a row is clicked, not when it is built, so the listener can be set before or after
	 * binding.
	 */
	private OnItemClickListener onItemClickListener;

	public CartGiftActivePanel(Context context) {
		super(context);
		initBindingViewData(null);
	}

	public CartGiftActivePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBindingViewData(null);
	}

	public CartGiftActivePanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initBindingViewData(null);
	}

	/**
	 * Rows follow the HashMap's key iteration order, which need not match the order entries were
	 * inserted.
	 */
	private void initBindingViewData(HashMap<String, ActiveInfo> giftActiveMap) {
		this.removeAllViews();
		if (giftActiveMap == null || giftActiveMap.isEmpty()) {
			return;
		}

		int index = 0;
		Set<String> activeNoList = giftActiveMap.keySet();
		Iterator<String> iterator = activeNoList.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			final ActiveInfo activeInfo = giftActiveMap.get(key);
			LinearLayout.LayoutParams linearParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			final RelativeLayout mRelativeLayoutView = new RelativeLayout(
					getContext());
			mRelativeLayoutView.setLayoutParams(linearParams);
			mRelativeLayoutView.setBackgroundResource(R.drawable.bg_listview_selector);
			this.addView(mRelativeLayoutView);

			/** 构造左侧活动类型标签 */
			RelativeLayout.LayoutParams textViewParams = new RelativeLayout.LayoutParams(
					Utils.dip2px(getContext(), 30),
					Utils.dip2px(getContext(), 18));
			int margin = Utils.dip2px(getContext(), 3);
			textViewParams.setMargins(margin, margin, margin, margin);
			// -1 is RelativeLayout.TRUE, so this rule and the other addRule(..., -1) calls switch
			// the rule on.
			textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			textViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			// activeType must be a numeric string, or parseInt throws; it must also be 1 to 9,
			// because valueOf returns null otherwise.
			String activeType = ZdActiveType.EActiveType.valueOf(
					Integer.parseInt(activeInfo.activeType)).valueName();
			TextView textViewLeft = new TextView(getContext());
			textViewLeft.setBackgroundResource(R.drawable.cart_activeitem_selector);
			textViewLeft.setText(activeType);
			textViewLeft.setLayoutParams(textViewParams);
			textViewLeft.setTextSize(10);
			textViewLeft.setGravity(Gravity.CENTER);
			// The id is brandId with the incremented index appended. For brandId "12", the first
			// row's label gets id 121 and its arrow 122, and the second row's label gets 122. Ids
			// only need to be distinct within one row's RelativeLayout. If parsing fails, the view
			// keeps its default id.
			try {
				textViewLeft.setId(Integer.parseInt(activeInfo.brandId
						+ (++index)));
			} catch (Exception e) {
			}
			mRelativeLayoutView.addView(textViewLeft);

			/** 构造图标按钮控件 */
			RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			imageViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			ImageView imageViewRight = new ImageView(getContext());
			imageViewRight.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewRight.setAdjustViewBounds(true);
			imageViewRight.setLayoutParams(imageViewParams);
			imageViewRight.setImageResource(R.mipmap.arrow_right_small_normal);
			try {
				// Uses index + 1 without incrementing it, so the arrow's id is one above the
				// label's in the same row.
				imageViewRight.setId(Integer.parseInt(activeInfo.brandId
						+ (index + 1)));
			} catch (Exception e) {
			}
			mRelativeLayoutView.addView(imageViewRight);

			/** 构造位于两者之间的文本内容 */
			RelativeLayout.LayoutParams textViewRightParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textViewRightParams.leftMargin = Utils.dip2px(getContext(), 8);
			textViewRightParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			textViewRightParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			// RIGHT_OF and LEFT_OF point at the ids set above, which places the message text
			// between the label and the arrow.
			textViewRightParams.addRule(RelativeLayout.RIGHT_OF,
					textViewLeft.getId());
			textViewRightParams.addRule(RelativeLayout.LEFT_OF,
					imageViewRight.getId());

			TextView textViewCenter = new TextView(getContext());
			textViewCenter.setLayoutParams(textViewRightParams);
			textViewCenter.setTextSize(12);
			textViewCenter.setGravity(Gravity.CENTER_VERTICAL);
			mRelativeLayoutView.addView(textViewCenter);

			StringBuilder stringContent = new StringBuilder();
			// When the threshold is met, the label is enabled, both texts use colour C1 and the
			// message uses title1. Otherwise the label is disabled and both use C4.
			if (activeInfo.isEnough()) {
				textViewLeft.setEnabled(true);
				textViewLeft.setTextColor(getContext().getResources().getColor(
						R.color.C1));
				textViewCenter.setTextColor(getContext().getResources()
						.getColor(R.color.C1));

				stringContent.append(String.format(getContext().getString(
						R.string.cart_pmstip_title1), activeInfo.activeMsg));
			} else {
				textViewLeft.setEnabled(false);
				textViewLeft.setTextColor(getContext().getResources().getColor(
						R.color.C4));
				textViewCenter.setTextColor(getContext().getResources()
						.getColor(R.color.C4));

				// activeGiveType "1" picks title2, while "2" or an empty value picks title3. Any
				// other non-empty value appends nothing, so the message stays blank.
				if (!TextUtils.isEmpty(activeInfo.activeGiveType)) {
					if ("1".contentEquals(activeInfo.activeGiveType)) {
						stringContent.append(String.format(getContext()
								.getString(R.string.cart_pmstip_title2),
								activeInfo.needToBuyMore, activeInfo.activeMsg));
					} else if ("2".contentEquals(activeInfo.activeGiveType)) {
						stringContent.append(String.format(getContext()
								.getString(R.string.cart_pmstip_title3),
								activeInfo.needToBuyMore, activeInfo.activeMsg));
					}
				} else {
					stringContent.append(String.format(getContext().getString(
							R.string.cart_pmstip_title3),
							activeInfo.needToBuyMore, activeInfo.activeMsg));
				}
			}
			textViewCenter.setText(stringContent.toString());

			// Each listener captures its own final activeInfo, so a tap reports the entry for the
			// row that was tapped.
			mRelativeLayoutView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(activeInfo);
					}
				}
			});
		}
	}

	/**
	 * Passing null or an empty map clears every existing row and adds none.
	 */
	public void doBindingActiveDataList(HashMap<String, ActiveInfo> giftActiveMap) {
		initBindingViewData(giftActiveMap);
	}

	public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
		this.onItemClickListener = mItemClickListener;
	}

	public interface OnItemClickListener {
		
		public void onItemClick(ActiveInfo activeInfo);
	}
}
