/*
 * Extends the SDK pay screen in two ways. The point-pay row is shown or hidden by a startup flag,
 * and the commit button either runs executePay or, for pay type 11, starts a share-with-friend
 * path. That path shows progress and hands the first order and a shared cachebean to
 * CheckoutManager.requestUbstitutePay. Only on success does shareUrl fill the bean from the order
 * and open a share using the bean's shareUrl. The outcome of the share comes back as a WEIBO_SHARE
 * or WEIXIN_SHARE broadcast, which either sends the user home or is treated as a cancelled
 * payment.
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
import com.synerel.sdk.order.ui.OrderPayActivity;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.support.FLowerSupport;
import com.jalsalia.vshhc.base.utils.ShareUtils;
import com.jalsalia.vshhc.sdk.cart.manager.CheckoutManager;
import com.jalsalia.vshhc.sdk.cart.model.cachebean.CheckoutCachebean;

public class FlowerOrderPayActivity extends OrderPayActivity {

	private View pointLayout;
	private View lineBelowPoint;
	/**
	 * There is one bean per screen. requestShareFriend passes it to the request and shareUrl reads
	 * its shareUrl afterwards, so a repeated share reuses and overwrites the same fields.
	 */
	private CheckoutCachebean cachebean=new CheckoutCachebean();
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		pointLayout=findViewById(R.id.point_pay_container);
		lineBelowPoint=findViewById(R.id.point_divider);
	
		// The row and its divider are toggled together. GONE, rather than INVISIBLE, lets the
		// layout close the gap when points are off.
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
		 // setOnClickListener replaces any listener already on the commit button. If
		 // validatePayType fails, the click does nothing.
		 orderPayCommit_BTN.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (validatePayType()) {
	                	if(11==mPayTypeFragment.getSelectedPayType().getPayType()){// pay type 11: share a link so a friend pays
	                		// Only the first order in orderList is used for the share.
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
					// Progress is hidden before shareUrl runs, so the share sheet opens only after
					// the request succeeds. On failure, the progress is simply hidden.
					super.onSuccess(data);
					CartSupport.hideProgress(FlowerOrderPayActivity.this);
					shareUrl(order);
				}
				
				@Override
				public void onFailed(VipAPIStatus exception) {
					super.onFailed(exception);
					CartSupport.hideProgress(FlowerOrderPayActivity.this);
				}
			});
		}
	}
	
	/**
	 * Copies the saving total and the first product's image into the bean, then builds the share
	 * text. The content template is first formatted with "0" and redone with the saving total when
	 * that is non-empty; for example, "12.50" replaces the "0". The image falls back to the
	 * default share image path. Without a share URL, only a tip is shown.
	 */
	final void shareUrl(Order order){
		cachebean.savingGoodsTotal=order.amounts.savingGoodsTotal;
		cachebean.image=order.productList.get(0).productInfo.image;
		if(cachebean!=null&&!TextUtils.isEmpty(cachebean.shareUrl)){
			String title=getString(R.string.pay_share_friend_title);
			String content=String.format(getString(R.string.pay_share_friend_contant),"0");
			if(!TextUtils.isEmpty(cachebean.savingGoodsTotal))
				content=String.format(getString(R.string.pay_share_friend_contant),cachebean.savingGoodsTotal);
			// Title and content are joined as an a=...&b=... string and passed as the url
			// argument, while the link itself is passed separately as cachebean.shareUrl.
			String url = "a=" + title + "&b=" + content;
			String image=ShareUtils.getDefaultImgPath(this);
			if(!TextUtils.isEmpty(cachebean.image))
			image=cachebean.image;
			ShareUtils.startShare(FlowerOrderPayActivity.this, "YOUR_SHARE_APP_KEY",title, content, url, image, cachebean.shareUrl, null);
		}else{
			FLowerSupport.showTip(this, "生成分享链接失败,链接为空");
		}
	}
	
	@Override
	protected String[] provideBroadcastActions() {
		// Registers for the two share-result actions handled in onReceiveBroadcast.
		return new String[]{"WEIBO_SHARE","WEIXIN_SHARE"};
	}
	
	@Override
	protected void onReceiveBroadcast(String action, Intent intent) {
		super.onReceiveBroadcast(action, intent);
		if ("WEIBO_SHARE".equals(action)||"WEIXIN_SHARE".equals(action)) {
			// A missing message_code defaults to 1 and so takes the same path as code 1: go home
			// and finish. Any other code is handled as a cancelled payment.
			int code=intent.getIntExtra("message_code",1);
			if(code==1){
			 PaySupport.goHome(FlowerOrderPayActivity.this);
			 finish();
			}else{
				onExecutePayCanceled(null, true);
			}
			
		}
	}
	
}
