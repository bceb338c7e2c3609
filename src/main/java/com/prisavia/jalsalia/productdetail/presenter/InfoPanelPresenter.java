/*
 * Fills the info panel with the product's type and name pairs and, when the brand has products on
 * sale, adds a brand entrance. Clicking the entrance logs a CpEvent with the brand id and name. It
 * then finishes the current screen if the page was opened from the brand page, or otherwise opens
 * the brand goods list.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.prisavia.jalsalia.api.model.product.DetailInfoModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.productdetail.viewcallback.InfoPanelView;
import com.prisavia.jalsalia.ui.activity.BrandGoodsListActivity;
import com.synerel.sdk.statistics.CpEvent;

import java.util.List;

public class InfoPanelPresenter{
	
	Context mContext;
	InfoPanelView mCallback;
	ProductDetailResult mProduct;
	//是否从品牌页进入的，如果是要进行finish操作
	boolean mFromBrand;
	
	public InfoPanelPresenter(Context context,InfoPanelView callback,ProductDetailResult product, boolean fromBrand){
		this.mContext = context;
		this.mCallback = callback;
		this.mProduct = product;
		this.mFromBrand = fromBrand;
	}
	
	public void showInfo(){
		// mProduct must be non-null when showInfo runs.
		List<DetailInfoModel> info = mProduct.getInfos();
		if(info!=null&&info.size()>0){
			// i%2 == 0 marks even rows, so the flag alternates true, false, true, starting at
			// index 0.
			for(int i = 0; i<info.size();i++){
				String type = info.get(i).getType();
				String value = info.get(i).getName();				
				mCallback.addInfoItem(type, value,i%2 == 0);
			}
			// The brand entrance is added only when there is at least one info item.
			if(mProduct.isHas_onSale_product()){
				final String brandName = mProduct.getBrand_store_name();
				final String brandId = mProduct.getBrand_id();
				final String brandSn = mProduct.getBrand_store_sn();
				String entranceText = "进入%1$s专场";
				String entrance = String.format(entranceText, (!TextUtils.isEmpty(brandName))?brandName:"该品牌");
				mCallback.addBrandEntrance(entrance, new OnClickListener() {
					@Override
					public void onClick(View v) {
						String content = "{\"brand_id\":\"%1$s\",\"brand_name\":\"%2$s\"}";
						CpEvent.trig("active_weipintuan_brand_figure", String.format(content,brandId,brandName));
						
						// mContext is cast to Activity here, so it must be an Activity whenever
						// mFromBrand is true.
						if(mFromBrand)
							((Activity)mContext).finish();
						else
							BrandGoodsListActivity.startMe(mContext, brandId, brandName, brandSn);
				
					}
				});
			}
		}
	}
}
