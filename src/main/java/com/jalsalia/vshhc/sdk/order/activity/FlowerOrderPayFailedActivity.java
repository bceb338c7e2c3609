/*
 * Adds to the SDK pay-failed screen the same share-with-friend path as FlowerOrderPayActivity. The
 * point-pay row follows the startup flag, and choosing pay type 11 sends the first order with a
 * shared cachebean to CheckoutManager.requestUbstitutePay instead of paying. Only after that call
 * succeeds does shareUrl fill the bean from the order and start a share with the bean's shareUrl.
 * WEIBO_SHARE or WEIXIN_SHARE broadcasts then either send the user home or re-enter the pay-failed
 * handling. The share image differs: it takes the product's litterImage field rather than image.
 */
package com.jalsalia.vshhc.sdk.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.order.model.entity.Order;
import com.synerel.sdk.order.ui.OrderPayFailedActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.sdk.cart.manager.CheckoutManager;
import com.jalsalia.vshhc.sdk.cart.model.cachebean.CheckoutCachebean;

public class FlowerOrderPayFailedActivity extends OrderPayFailedActivity {

	private View pointLayout;
	private View lineBelowPoint;
	/**
	 * The same instance is given to the request and read back in shareUrl, so its fields carry
	 * over and are overwritten on each share attempt.
	 */
	private CheckoutCachebean cachebean=new CheckoutCachebean();
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		pointLayout=findViewById(R.id.point_pay_container);
		lineBelowPoint=findViewById(R.id.point_divider);
	
		// The point row and divider always share one visibility. GONE removes them from the layout
		// when the startup flag is off.
		if(StartUpInfoConfiguration.getInstance().isShowVipPoint()){
			pointLayout.setVisibility(View.VISIBLE);
			lineBelowPoint.setVisibility(View.VISIBLE);
		}else{
			pointLayout.setVisibility(View.GONE);
			lineBelowPoint.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void initListener() {
		 // This listener replaces whatever the parent set on the commit button. A click that fails
		 // validatePayType is ignored.
		 orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (validatePayType()) {
	                	if(11==mPayTypeFragment.getSelectedPayType().getPayType()){// pay type 11: share a link so a friend pays
	                		// The share covers only the first order in orderList.
	                		requestShareFriend(orderList.get(0));
	                	}else{
	                		executePay();
	                	}
	                }
	            }
	        });
	}
	
	private void requestShareFriend(final Order order){
		CartSupport.showProgress(this);
		if(order!=null){
			new CheckoutManager().requestUbstitutePay(order, cachebean, new VipAPICallback() {
				
				@Override
				public void onSuccess(Object data) {
					// The share starts only after the request reports success, and progress is
					// hidden first. A failed request just hides progress without any share or tip.
					super.onSuccess(data);
					CartSupport.hideProgress(FlowerOrderPayFailedActivity.this);
					shareUrl(order);
				}
				
				@Override
				public void onFailed(VipAPIStatus exception) {
					super.onFailed(exception);
					CartSupport.hideProgress(FlowerOrderPayFailedActivity.this);
				}
			});
		}
	}
	
	/**
	 * Sets the saving total and the first product's litterImage on the bean, then shares if a
	 * share URL is present; otherwise a tip is shown. The content starts as the template filled
	 * with "0" and is refilled with the saving total when one exists, so "8" yields the template
	 * with "8". An empty litterImage keeps the default image path.
	 */
	final void shareUrl(Order order){
		cachebean.savingGoodsTotal=order.amounts.savingGoodsTotal;
		cachebean.image=order.productList.get(0).productInfo.litterImage;
		if(cachebean!=null&&!TextUtils.isEmpty(cachebean.shareUrl)){
			String title=getString(R.string.pay_share_friend_title);
			String content=String.format(getString(R.string.pay_share_friend_contant),"0");
			if(!TextUtils.isEmpty(cachebean.savingGoodsTotal))
				content=String.format(getString(R.string.pay_share_friend_contant),cachebean.savingGoodsTotal);
			// This a=...&b=... string of title and content goes in the url slot, while the actual
			// link travels as the cachebean.shareUrl argument.
			String url = "a=" + title + "&b=" + content;
			String image=ShareUtils.getDefaultImgPath(this);
			if(!TextUtils.isEmpty(cachebean.image))
			image=cachebean.image;
			ShareUtils.startShare(FlowerOrderPayFailedActivity.this, "YOUR_SHARE_APP_KEY",title, content, url, image, cachebean.shareUrl, null);
		}else{
			FLowerSupport.showTip(this, "生成分享链接失败,链接为空");
		}
	}
	
	@Override
	protected String[] provideBroadcastActions() {
		// These two actions are the only broadcasts onReceiveBroadcast reacts to beyond the
		// parent's handling.
		return new String[]{"WEIBO_SHARE","WEIXIN_SHARE"};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if ("WEIBO_SHARE".equals(action)||"WEIXIN_SHARE".equals(action)) {
			// With no message_code the value defaults to 1, which goes home and finishes this
			// screen. Any other value re-runs onExecutePayFailed with null arguments and true.
			int code=intent.getIntExtra("message_code",1);
			if(code==1){
			 PaySupport.goHome(FlowerOrderPayFailedActivity.this);
			 finish();
			}else{
				onExecutePayFailed(null, null,true);
			}
			
		}
	}


}
