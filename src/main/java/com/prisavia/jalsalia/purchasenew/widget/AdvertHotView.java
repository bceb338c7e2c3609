/*
 * Shows one advert image, sized by a width-to-height ratio, that opens the advert's target when
 * tapped. Callers set an optional width with setAdWidth, then call setScale to apply the ratio,
 * then bindAdvertiResult to load the image through Glide with the given fragment. A null advert
 * hides the image.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.purchasenew.support.SupportAdvertUtils;
import com.jalsalia.sdk.middleware.model.AdvertiResult;

/**
* 描述:广告view
*/
public class AdvertHotView extends RelativeLayout{
	private ImageView ad_imageview;
	private int mWidth;
	public AdvertHotView(Context context) {
		this(context, null);
	}
	public AdvertHotView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public AdvertHotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.advert_hotview, this);
		ad_imageview = (ImageView) findViewById(R.id.ad_imageview);
	}
	/**
	 * Height is width*mScaleHeight/mScaleWidth, using the screen width while mWidth is 0; for
	 * example, 1080 px with a 720:240 ratio gives 360 px. mScaleWidth must be nonzero, and
	 * setAdWidth must be called first to take effect.
	 */
	public void setScale(int mScaleWidth,int mScaleHeight){
		int content_h;
		if(mWidth==0){
			content_h=BaseApplication.screenWidth*mScaleHeight/mScaleWidth;
		}else{
			content_h=mWidth*mScaleHeight/mScaleWidth;
		}
		RelativeLayout.LayoutParams lp=new LayoutParams(mWidth==0?BaseApplication.screenWidth:mWidth,content_h);
		ad_imageview.setLayoutParams(lp);
	}
	public void setAdWidth(int width){
		mWidth=width;
	}
	public void bindAdvertiResult(Fragment fragment,final AdvertiResult advertiResult){
		if (advertiResult!=null) {
			ad_imageview.setVisibility(View.VISIBLE);
			// The stored filename becomes a full URL for the AD_LIST image type before loading.
			String advertImgUrl = ImageUrlUtility.buildUrl(advertiResult.getFilename(),
					IImageType.AD_LIST, getContext());
			GlideUtils.loadImage(fragment,ad_imageview, advertImgUrl, R.drawable.default_image_operation_goods,0,true,false);
			ad_imageview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SupportAdvertUtils.handleADUrlJump(getContext(), advertiResult);
				}
			});
		}else{
			ad_imageview.setVisibility(View.GONE);
		}
	}
}
