/*
 * Shows the more view only when the product has no usable first detail image, the opposite of the
 * case in which DetailMainPresenter adds a long-image fragment.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.text.TextUtils;

import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.productdetail.viewcallback.MoreView;

public class MorePanelPresenter{
	
	MoreView mCallback;
	ProductDetailResult mProduct;
	
	public MorePanelPresenter(MoreView callback,ProductDetailResult product){
		this.mCallback = callback;
		this.mProduct = product;
	}

	public void showMoreView(){
		//detail_images为空或首个url为空字符串时展示
		if(mProduct.getDetail_images()==null||mProduct.getDetail_images().size()==0||TextUtils.isEmpty(mProduct.getDetail_images().get(0)))
			mCallback.onShowMore(true);
	}	
}
