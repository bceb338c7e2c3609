/*
 * Shows a product's preview images, corner superscripts and sale-state icon for the selected color
 * pattern. The detail page pushes changes through the UpdatePresenter and RefreshPatternPresenter
 * methods. A new status updates the icon, a new color index calls showImage, and a refreshed
 * pattern list replaces mPatterns without redrawing. showImage clamps the index into the pattern
 * list and picks the icon from the sale status and that pattern's stock. It reloads images only
 * when the clamped index differs from the one last shown, which is kept in mColorIndex.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.api.model.product.SuperScriptModel;
import com.prisavia.jalsalia.productdetail.ProductDetailStatusHelper;
import com.prisavia.jalsalia.productdetail.viewcallback.ImagePanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.RefreshPatternPresenter;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;

import java.util.ArrayList;
import java.util.List;

public class ImagePanelPresenter implements UpdatePresenter,RefreshPatternPresenter{

	Context mContext;
	ImagePanelView mCallback;
	List<DetailPatternModel> mPatterns;
	ArrayList<SuperScriptModel> mSuperscripts;
	boolean isHorizon = false;
	SaleStatus mStatus = SaleStatus.ONSALE;
	/**
	 * -1 means nothing has been shown yet, so the first valid showImage call always loads images.
	 */
	int mColorIndex = -1;
	
	public ImagePanelPresenter(Context context,SaleStatus status,ImagePanelView callback,List<DetailPatternModel> patterns,ArrayList<SuperScriptModel> superscripts,boolean isHorizon){
		mContext = context;
		mCallback = callback;
		mPatterns = patterns;
		mSuperscripts = superscripts;
		mStatus = status;
		this.isHorizon = isHorizon;
	}
	@Override
	public void onRefreshPattern(List<DetailPatternModel> data) {
		// Only swaps the list; the next showImage call uses it, and because mColorIndex is kept, a
		// call with the same index does not reload images.
		mPatterns = data; 
	}

	@Override
	public void updateStatus(SaleStatus status) {
		updateSaleStatus(status);
	}

	@Override
	public void updateColorIndex(int colorIndex) {
		showImage(colorIndex);
	}

	public void updateSaleStatus(SaleStatus status){
		this.mStatus = status;
		// ONSALE and WILLSALE both hide the icon; a status not matched here leaves the icon as it
		// was.
		if(mStatus == SaleStatus.ONSALE||mStatus==SaleStatus.WILLSALE)
			mCallback.hideSaleIcon();
		else if(mStatus == SaleStatus.SALEOUT)
			mCallback.showSaleOutIcon();
		else if(mStatus == SaleStatus.SALEOVER)
			mCallback.showSaleOverIcon();
	}
	
	public void showSuperscript(){
		if(mSuperscripts!=null&&mSuperscripts.size()>0){
			for(SuperScriptModel superscript: mSuperscripts){
				int position = superscript.getPosition();
				String url = superscript.getIcon();
				if(TextUtils.isEmpty(url))
					continue;
				// Positions 1 to 4 map to left-top, left-bottom, right-top and right-bottom; other
				// values and empty icon URLs are skipped.
				if(position == 1){
					mCallback.showLeftTopSuperScript(url);
				}else if(position == 2){
					mCallback.showLeftBottomSuperScript(url);
				}else if(position == 3){
					mCallback.showRightTopSuperScript(url);
				}else if(position == 4){
					mCallback.showRightBottomSuperScript(url);
				}
			}
		}
	}	
	
	
	public void showImage(int colorIndex){
		// Returns with no view call when there are no patterns or the chosen pattern is null.
		if(!checkValid(colorIndex)){
			return;
		}
		// Both ends are clamped. With 3 patterns, index 5 shows pattern 2 and index -1 shows pattern 0.
		int validIndex = Math.max(0, Math.min(colorIndex, mPatterns.size()-1));
		DetailPatternModel pattern = mPatterns.get(validIndex);
		
		boolean isSoldOut = ProductDetailStatusHelper.isColorSoldOut(pattern.getSize_stocks());
		
		// An on-sale product whose chosen color is sold out shows the sold-out icon; this check
		// comes first because the ONSALE branch below would otherwise hide the icon.
		if(mStatus==SaleStatus.ONSALE&&isSoldOut){			
			mCallback.showSaleOutIcon();
		}else if(mStatus==SaleStatus.ONSALE||mStatus==SaleStatus.WILLSALE){			
			mCallback.hideSaleIcon();
		}else if(mStatus==SaleStatus.SALEOUT){			
			mCallback.showSaleOutIcon();
		}else if(mStatus==SaleStatus.SALEOVER){			
			mCallback.showSaleOverIcon();
		}
		
		// The icon above is refreshed on every call, but the images only when the clamped index
		// changes. For example, with three patterns, calls with 5 and then 7 both map to 2, so the
		// second call stops here.
		if(mColorIndex == validIndex)
			return;
		mColorIndex = validIndex;
		
		ArrayList<String> imageUrls = pattern.getPreview_image();
		// mColorIndex is already updated at this point, so a pattern with no preview images still
		// counts as shown.
		if(imageUrls == null||imageUrls.size()==0)
			return;
		
		boolean hasMult = imageUrls.size()>1;
		// The indicator is shown only when there is more than one image.
		mCallback.showIndicator(hasMult);
		ArrayList<String> pinImages = pinUrls(imageUrls);
		mCallback.showImages(imageUrls,pinImages);					
	}

	/**
	 * Uses the same clamping as showImage, so the pattern checked here is the one showImage will
	 * use.
	 */
	protected boolean checkValid(int colorIndex) {
		boolean flag=false;
		if(mPatterns==null||mPatterns.size()==0)
			return flag;
		int validIndex = Math.max(0, Math.min(colorIndex, mPatterns.size()-1));
		DetailPatternModel pattern = mPatterns.get(validIndex);
		if(pattern==null)
			return flag;
		flag = true;
		return flag;
	}

	/**
	 * Each URL is rebuilt as a horizontal or vertical detail image depending on isHorizon. The
	 * result keeps the input order and size, and showImages receives both lists.
	 */
	protected ArrayList<String> pinUrls(ArrayList<String> originUrls) {
		ArrayList<String> pinUrls = new ArrayList<String>();
		for(String url:originUrls){
			url = ImageUrlUtility.buildUrl(url,isHorizon?IImageType.PRODUCT_DETAIL_HORIZON:IImageType.PRODUCT_DETAIL_VERTICAL,mContext);
			pinUrls.add(url);
		}
		return pinUrls;
	}

}
