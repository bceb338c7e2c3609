/*
 * Drives the promotion panel of the product detail page: coupons by brand id, haitao or normal
 * tips, promotion items, and a coin line for points. Points appear only while the enable_point
 * switch is on. updateColorIndex shows the product's maximum points, and updateSizeIndex shows the
 * points for one size of one color. A point value of "0" hides the coin line, and an empty value
 * leaves it unchanged. getPointText colors the point number inside the text red.
 */
package com.prisavia.jalsalia.productdetail.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.api.model.product.DetailPMSModel;
import com.prisavia.jalsalia.api.model.product.DetailPatternModel;
import com.prisavia.jalsalia.api.model.product.DetailSizeModel;
import com.prisavia.jalsalia.api.model.product.ProductDetailResult;
import com.prisavia.jalsalia.api.model.product.SaleStatus;
import com.prisavia.jalsalia.component.switchs.SwitchManager;
import com.prisavia.jalsalia.productdetail.viewcallback.PMSPanelView;
import com.prisavia.jalsalia.productdetail.viewcallback.UpdatePresenter;

import java.util.List;

public class PMSPanelPresenter implements UpdatePresenter{
	
	Context mContext;
	PMSPanelView mCallback;
	List<DetailPMSModel> mPMSModels;
	ProductDetailResult mProduct;
	
	/**
	 * Resource format strings read once in the constructor; each is filled with a single point
	 * value.
	 */
	String format_point_max;
	String format_point_sku;
	int mRedColor;
	String virtualBrandId;
	boolean isHaitao;
	public PMSPanelPresenter(Context context,PMSPanelView callback,ProductDetailResult product){
		mContext = context;
		mCallback = callback;
		mProduct = product;
		// Read once at construction; showContent, loadCoupon and showTips use these fields rather
		// than reading mProduct again.
		this.mPMSModels = product.getPms_activity_tips();
		this.virtualBrandId = product.getBrand_id();
		this.isHaitao = product.isHaitao();
		
		format_point_max = context.getString(R.string.product_max_point);
		format_point_sku = context.getString(R.string.product_sku_point);
		mRedColor = Color.parseColor("#ff483a");
	}
	
	public void loadCoupon(){
		mCallback.loadCoupon(virtualBrandId);
	}
	
	public void showTips(){
		if(isHaitao){
			mCallback.showHaitaoTips();
		}else{
			mCallback.showNormalTips();
		}
	}
	
	public void showContent(){
		//有活动数据时展示
		if(mPMSModels!=null&&mPMSModels.size()>0){
			mCallback.showContent(true);
			for(DetailPMSModel pms:mPMSModels){
				String type = pms.getType();
				String name = pms.getMsg();
				mCallback.addPmsItem(type, name);
			}
		}else{	
			mCallback.showContent(false);			
		}
	}

	@Override
	public void updateStatus(SaleStatus status) {
		//do nothing
	}

	@Override
	public void updateColorIndex(int colorIndex) {
		// colorIndex is not used: the coin line shows the product-level max_point, which is the
		// same for every color.
		if(SwitchManager.getSwitchState("enable_point", false)
				&&mProduct!=null&&!TextUtils.isEmpty(mProduct.max_point)){
			if("0".equals(mProduct.max_point)){
				mCallback.hideCoin();
			}else{
				mCallback.showCoin(getPointText(format_point_max,mProduct.max_point));
			}
		}
	}
	
	//当前选中规格区间以内才有效
	public void updateSizeIndex(int colorIndex,int sizeIndex){
		if(SwitchManager.getSwitchState("enable_point", false)
				&&mProduct!=null&&mProduct.getSale_props()!=null&&(colorIndex>=0&&colorIndex<mProduct.getSale_props().size())){
			DetailPatternModel pattern = mProduct.getSale_props().get(colorIndex);
			if(pattern!=null&&pattern.getSize_stocks()!=null&&(sizeIndex>=0&&sizeIndex<pattern.getSize_stocks().size())){
				DetailSizeModel size = pattern.getSize_stocks().get(sizeIndex);
				if(size!=null&&!TextUtils.isEmpty(size.point)){
					if("0".equals(size.point)){
						mCallback.hideCoin();
					}else{
						mCallback.showCoin(getPointText(format_point_sku,size.point));
					}
				}				
			}
		}
	}
	
	/**
	 * The red span starts at the first occurrence of point in the formatted text. For a format
	 * such as "Earn %s coins" and point "20", the text is "Earn 20 coins" and the span covers
	 * characters 5 to 7.
	 */
	protected SpannableString getPointText(String format,String point){
		String value = String.format(format, point);
		SpannableString ss = new SpannableString(value);
		ss.setSpan(new ForegroundColorSpan(mRedColor), value.indexOf(point), value.indexOf(point)+point.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

}
