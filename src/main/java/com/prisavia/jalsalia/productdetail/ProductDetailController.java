/*
 * Holds one product detail result and the user's current choice of pattern (colour) and size.
 * setProductDetailResult stores the result and sets the favourite flag from all of its sale props.
 * setCurrentPattern picks a pattern by index and then re-derives the size list and the image list
 * from it. setSize indexes into that size list, so it is meaningful only after a pattern is set.
 * clear resets everything except the favourite flag.
 */
package com.prisavia.jalsalia.productdetail;

import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;

import java.util.ArrayList;

public class ProductDetailController {
	protected ProductDetailResult mProductDetailResult = null;
	protected int sizeIndex = -1;
	protected int colorIndex = -1;
	/**
	 * Unlike the -1 "none chosen" indices above, this starts at 0, and clear() resets it to 0.
	 */
	private int mColorIndexFromDialog  = 0;

	public int getColorIndexFromDialog() {
		return mColorIndexFromDialog;
	}

	public void setColorIndexFromDialog(int mColorIndexFromDialog) {
		this.mColorIndexFromDialog = mColorIndexFromDialog;
	}

	public int getSizeIndex() {
		return sizeIndex;
	}

	public int getColorIndex() {
		return colorIndex;
	}

	public ProductDetailResult getProductDetailResult() {
		return mProductDetailResult;
	}

	public void setProductDetailResult(ProductDetailResult productDetailResult) {
		this.mProductDetailResult = productDetailResult;
		// productDetailResult must be non-null, because the favourite lookup dereferences it at
		// once.
		this.setIsFav(ProductDetailStatusHelper.isAllColorFav(mProductDetailResult.getSale_props()));
	}

	// 当前选中的尺码
	protected DetailSizeModel mSize;
	// 根据选择的款式，获取对应的尺码
	protected ArrayList<DetailSizeModel> mCurrentSizes;
	// 当前选中的款式
	protected DetailPatternModel mCurrentPattern;
	// 根据选择的款式，获取对应当前款式的图片集合
	protected ArrayList<String> mCurrentProductImages;

	// 根据选择的款式，取出对应的尺码
	public ArrayList<DetailSizeModel> getCurrentSizes() {
		return mCurrentSizes;
	}

	public DetailPatternModel getCurrentPattern() {
		return mCurrentPattern;
	}

	public ArrayList<String> getCurrentProductImages() {
		return mCurrentProductImages;
	}

	public void setCurrentPattern(int index) {
		if (this.mProductDetailResult != null) {
			ArrayList<DetailPatternModel> models = mProductDetailResult.getSale_props();
			// An out-of-range index leaves the previous pattern and colorIndex in place.
			if (models != null && index >= 0 && index < models.size()) {
				mCurrentPattern = models.get(index);
				colorIndex = index;
			}
		}
		// These run even when the index was rejected, so they re-derive sizes and images from
		// whichever pattern is still held.
		this.setCurrentSizes();
		setCurrentProductImages();
	}

	 
	public boolean isFav() {
		return mIsFav;
	}

	public void setIsFav(boolean isFav) {
		this.mIsFav = isFav;
	}

	// 是否被收藏
	protected boolean mIsFav = false;
	
	 
	
	public void setSize(int position) {
		// The index is stored even when it is out of range; for example, setSize(5) with three
		// sizes sets sizeIndex to 5 but keeps the old mSize.
		this.sizeIndex = position;
		if (mCurrentSizes != null && position >= 0 && position < mCurrentSizes.size()) {
			mSize = mCurrentSizes.get(position);
		}

	}

	public DetailSizeModel getSize() {
		return mSize;
	}

	public void setCurrentSizes() {
		// A null or empty size list leaves mCurrentSizes unchanged, so the previous pattern's
		// sizes stay visible.
		if (mCurrentPattern != null && mCurrentPattern.getSize_stocks() != null
				&& mCurrentPattern.getSize_stocks().size() > 0) {
			mCurrentSizes = mCurrentPattern.getSize_stocks();
		}

	}

	// 根据款式获取对应的图片集合
	public void setCurrentProductImages() {
		// 设置商品图片
		if (mCurrentPattern != null && mCurrentPattern.getPreview_image() != null
				&& mCurrentPattern.getPreview_image().size() > 0) {
			mCurrentProductImages = mCurrentPattern.getPreview_image();
		} else {
			//没有包含图片则用smallImage的图片
			if (mProductDetailResult == null || mProductDetailResult.getSmall_image() == null
					|| TextUtils.isEmpty(mProductDetailResult.getSmall_image().trim()))
				return;
			mCurrentProductImages = new ArrayList<String>();
			mCurrentProductImages.add(mProductDetailResult.getSmall_image().trim());
		}

	}

	public void clear() {
		mProductDetailResult = null;
		mCurrentPattern = null;
		mCurrentSizes = null;
		mCurrentProductImages = null;
		mSize = null;
		sizeIndex = -1;
		colorIndex = -1;
		mColorIndexFromDialog = 0;
	}

}
