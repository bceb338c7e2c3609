/*
 * Builds and manages the size selector for the chosen color of a product. showSizeViews clears the
 * panel, adds one item per size of the clamped color and styles each item by sale status. It
 * reselects a size when the color has only one, or when the previous selection belongs to the same
 * color. Item clicks move the selection, show a low-stock tip and report the chosen index through
 * the view. mColorIndex and mSizeIndex carry the selection between calls, with -1 meaning no size
 * chosen.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.productdetail.ProductDetailCPHelper;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.RefreshPatternPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.SizePanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.prisavia.jalsalia.ui.activity.SizeTableActivity;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SizePanelPresenter implements View.OnClickListener, UpdatePresenter, RefreshPatternPresenter {
	Context mContext;

	List<DetailPatternModel> mPatterns;
	String mSizeTable;
	SaleStatus mStatus;

	SizePanelView mCallback;
	int mColorIndex;
	int mSizeIndex;

	/**
	 * Starts on color 0 with no size selected.
	 */
	public SizePanelPresenter(Context context, SizePanelView callback, SaleStatus status, List<DetailPatternModel> pattern, String sizeTable) {
		mColorIndex = 0;
		mSizeIndex = -1;
		mContext = context;
		mStatus = status;
		mPatterns = pattern;
		mSizeTable = sizeTable;
		mCallback = callback;
	}

	@Override
	public void onRefreshPattern(List<DetailPatternModel> data) {
		// Only the data is replaced; the panel is redrawn on the next showSizeViews call.
		mPatterns = data;
	}

	public void showSizeTable(boolean showSizeTable) {
		if (showSizeTable) {
			mCallback.updateSizeTable(mSizeTable, new SizeTableListener());
		}
	}

	/**
	 * A status change redraws the current color, so item styles and the default selection follow
	 * the new status.
	 */
	@Override
	public void updateStatus(SaleStatus status) {
		mStatus = status;
		showSizeViews(mColorIndex);
	}

	@Override
	public void updateColorIndex(int colorIndex) {
		showSizeViews(colorIndex);
	}

	public void showSizeViews(int colorIndex) {
		//Clear last color's views in this panel
		mCallback.clearViews();
		//Clear the sizeIndex select
		mCallback.callSelectListener(-1);

		boolean valid = checkValid(colorIndex);
		if (valid) {
			// Indexes past the end are clamped to the last color: with three colors, colorIndex 5
			// shows color 2.
			int min = Math.min(colorIndex, mPatterns.size() - 1);
			int size = mPatterns.get(min).getSize_stocks().size();
			//If no size of this color, then hide this panel
			mCallback.updateVisibility(size > 0);
			if (size == 0) {
				return;
			}

			//Show sizes in this color
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Each item is at least a third of the display width after subtracting
			// Utils.dip2px(mContext, 60); for example (1080 - 180) / 3 = 300 when that call
			// returns 180.
			int minWidth = (AndroidUtils.getDisplayWidth() - Utils.dip2px(mContext, 60)) / 3;
			ArrayList<DetailSizeModel> sizes = mPatterns.get(min).getSize_stocks();
			for (int i = 0; i < size; i++) {
				mCallback.addSizeItem(sizes.get(i).getSize(), i, this, lp, minWidth);
				setItemStatus(i, sizes);
			}

			int sizeIndex = 0;
			boolean selectDefault = false;
			// A size is preselected only while on sale: the color's only size, or the previous
			// size when the color is unchanged and the index still fits. In other cases the stored
			// selection is cleared.
			if (mStatus == SaleStatus.ONSALE) {
				if (size == 1) {
					sizeIndex = 0;
					selectDefault = true;
				} else if (mColorIndex == min && mSizeIndex >= 0 && mSizeIndex < sizes.size()) {
					sizeIndex = mSizeIndex;
					selectDefault = true;
				} else {
					mSizeIndex = -1; //Clear the sizeIndex select
				}

				if (selectDefault) {
					if (sizes.size() <= sizeIndex) {
						return;
					}
					// A sold-out default size is neither highlighted nor reported.
					boolean isSizeSaleOut = ProductDetailStatusHelper.isSizeSoldOut(sizes.get(sizeIndex));
					if (!isSizeSaleOut) {
						mCallback.updateNowSelectStatus(sizeIndex);
						callSelectListener(sizeIndex);
						setLeavingPop(sizes, sizeIndex);
					}
				}
			} else {
				mSizeIndex = -1; //Clear the sizeIndex select
			}
			// Stored only after the views are built, so the comparison above sees the color shown
			// before this call.
			mColorIndex = min;
		}
	}

	@Override
	public void onClick(View v) {
        ProductDetailCPHelper.getInstance().selectSize();
        // Items carry their size index as an Integer tag; clicking the item already selected does
        // nothing.
        if (v.getTag() instanceof  Integer) {
			int nowIndex = (Integer) v.getTag();
			if (nowIndex != mSizeIndex) {
				if (mSizeIndex >= 0) {
					// The previous item is restyled and told whether the product is on sale.
					mCallback.updateLastSelectStatus(mSizeIndex, mStatus == SaleStatus.ONSALE);
				}
				if (nowIndex >= 0) {
					mCallback.updateNowSelectStatus(nowIndex);
				}
				// Uses the stored color, so showSizeViews must already have run for the color now
				// shown.
				setLeavingPop(mPatterns.get(mColorIndex).getSize_stocks(), nowIndex);
				callSelectListener(nowIndex);
			}
		}
	}

	/**
	 * The tip appears only while on sale and only for a stock of 1 to 9; a stock that is not a
	 * whole number is caught and shows no tip.
	 */
	protected void setLeavingPop(ArrayList<DetailSizeModel> sizes, int sizeIndex) {
		//Set the left tips text
		if (mStatus == SaleStatus.ONSALE && sizes.size() > sizeIndex) {
			DetailSizeModel detailSizeModel = sizes.get(sizeIndex);
			if (null != detailSizeModel) {
				try {
					int stock = Integer.parseInt(detailSizeModel.getStock());
					String text = String.format(mContext.getString(R.string.sku_left_tips_format), stock);
					if (stock > 0 && stock < 10) {
						mCallback.updateLeavingPop(sizeIndex, text);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Keeps the stored index and the view's select listener in step.
	 */
	protected void callSelectListener(int index) {
		mSizeIndex = index;
		mCallback.callSelectListener(index);
	}

	/**
	 * On sale, each item shows whether its size is sold out; for the other statuses every item
	 * gets the same fixed flag.
	 */
	protected void setItemStatus(int sizeIndex, ArrayList<DetailSizeModel> sizes) {
		switch (mStatus) {
			case ONSALE:
				if (sizes.size() > sizeIndex) {
					mCallback.updateItemOnSaleStatus(sizeIndex, ProductDetailStatusHelper.isSizeSoldOut(sizes.get(sizeIndex)));
				}
				break;
			case WILLSALE:
				mCallback.updateItemWillSaleStatus(sizeIndex, false);
				break;
			case SALEOUT:
				mCallback.updateItemSaleOutStatus(sizeIndex, true);
				break;
			case SALEOVER:
				mCallback.updateItemSaleOverStatus(sizeIndex, true);
				break;
		}
	}

	/**
	 * True when colorIndex is not -1, patterns exist and the clamped color has a size list;
	 * showSizeViews checks this before indexing mPatterns.
	 */
	protected boolean checkValid(int colorIndex) {
		boolean valid = false;
		if (colorIndex != -1 && null != mPatterns && mPatterns.size() != 0) {
			int min = Math.min(colorIndex, mPatterns.size() - 1);
			DetailPatternModel pattern = mPatterns.get(min);
			if (null != pattern && null != pattern.getSize_stocks()) {
				valid = true;
			}
		}
		return valid;
	}

	private class SizeTableListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tapped view carries the size-table id as a String tag; other tags are ignored.
			if (v.getTag() instanceof String) {
				String id = (String) v.getTag();
				SizeTableActivity.startMe(mContext, id);
                ProductDetailCPHelper.getInstance().clickSizeTable();
			}
		}
	}
}
