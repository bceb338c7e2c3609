/*
 * Builds the price block of a product detail page once, during construction. init formats the
 * special, member and market prices and chooses between a struck-through price comparison and a
 * fixed-price badge. It then shows either the sale-start tip or the visitor count, or hides that
 * row, based on the status object's preheat and sale state. close clears the views and unregisters
 * from status; pause and resume stop and restart the ticking text when there is one.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.SaleStatu;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.RapidProductText;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatusObservable;

public class PricePanel extends BaseDetailItemPanel implements IDetailDataStatusObservable.IStatusObserver {
   View panel;
   RapidProductText tick_text;
   ProductResultWrapper product;
   TextView buy_count,rebate_price,marketPrice,sell_time,mRebateValue;
   Context context;
   ViewGroup parent;
   IDetailDataStatus status;
   
   /**
    * These agio values, like a member price equal to the market price, switch the panel to the
    * fixed-price display.
    */
   static final String SPECIAL_DISCOUNT = "10折";
   static final String ONE_PRICE = "一口价";
	public PricePanel(Context context, ProductResultWrapper product,IDetailDataStatus status,ViewGroup parent) {
		super(context, product, parent, status);
		 this.context = context;
		 this.product = product;
		 this.parent = parent;
		 this.status= status;
		 
		 init();
	}

	/**
	 * Each call rebinds the shared text-view fields to the newly inflated view, so panel must be
	 * assigned from the same result before those fields are used.
	 */
	private View inflatePurchasePricePanelView(int layoutId) {
		View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mRebateValue = (TextView) view.findViewById(R.id.rebate_value);
		rebate_price = (TextView) view.findViewById(R.id.rebate_price);
		marketPrice = (TextView) view.findViewById(R.id.market_price);
		buy_count = (TextView) view.findViewById(R.id.buy_count);
		sell_time = (TextView) view.findViewById(R.id.sell_time);
		
		view.setTag(this);
		view.setBackgroundColor(Color.WHITE);
		return view;
	}


	@Override
	public View getView() {
		return panel;
	}
  private void init(){
	  String specialPrice = product.getSpecialPrice();
	  if(!Utils.isNull(specialPrice)){
		// The yuan sign is added only when the special price parses as a number. For example, "99"
		// becomes "¥99", while non-numeric text is shown unchanged.
		try {
			Float.parseFloat(specialPrice);
			specialPrice = "\u00A5"+specialPrice;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	  }

	  String vipPrice = product.getJalsaliaPrice();
	  String agio = product.getAgio();
	  if(!Utils.isNull(agio)){
		  agio = Utils.formatAgio(agio);
	  }
	  String marketPrice = product.getMarketPrice();
	  // Unlike the special price, the market price gets the sign without a numeric check.
	  marketPrice = "\u00A5"+marketPrice;
	  // When a special (PC) price exists, both it and the market price are shown struck through
	  // unless the fixed-price case applies.
	  if(!Utils.isNull(specialPrice)){// 有PC价
			  panel = inflatePurchasePricePanelView(R.layout.pur_vp_detail_top_title);
		      if(!Utils.isNull(specialPrice)){
		      rebate_price.setText(StringHelper.strikeThrough(context.getString(R.string.pc_price), specialPrice));
		      }
		      this.marketPrice.setText(StringHelper.strikeThrough(context.getString(R.string.market_price), marketPrice));
		      
			  // The comparison uses the raw market price from the product, because the local copy
			  // already carries the yuan sign.
			  if((vipPrice != null && vipPrice.equals(product.getMarketPrice()))
					  ||SPECIAL_DISCOUNT.equals(agio) || ONE_PRICE.equals(agio)){
				mRebateValue.setVisibility(View.GONE);
			    this.marketPrice.setVisibility(View.GONE);
				rebate_price.setVisibility(View.GONE);
				panel.findViewById(R.id.one_price).setVisibility(View.VISIBLE);
			  } else {
				this.marketPrice.setVisibility(View.VISIBLE);
				rebate_price.setVisibility(View.VISIBLE);
				if(!Utils.isNull(agio)){
					mRebateValue.setText(agio);
				} else {
					mRebateValue.setVisibility(View.GONE);
				}
			  }
	  }else{
		  	// Without a special price, the member price is inserted into the R.string.price
		  	// template and rendered as HTML. The market price is struck through only outside the
		  	// fixed-price case.
		  	panel = inflatePurchasePricePanelView(R.layout.pur_vp_detail_top_title);
			if (!Utils.isNull(vipPrice)) {
				String pirceString = context.getString(R.string.price);
				pirceString = String.format(pirceString, vipPrice+"");
				rebate_price.setText(Html.fromHtml(pirceString));
			}
			if((vipPrice != null && vipPrice.equals(product.getMarketPrice()))
			   ||SPECIAL_DISCOUNT.equals(agio) || ONE_PRICE.equals(agio)){
				mRebateValue.setVisibility(View.GONE);
				this.marketPrice.setText(null);
				View oneprice = panel.findViewById(R.id.one_price);
				if (oneprice != null) {
                	oneprice.setVisibility(View.VISIBLE);
                }
			} else {
				if(!Utils.isNull(agio)){
					mRebateValue.setText(agio);
				} else {
					mRebateValue.setVisibility(View.GONE);
				}
				this.marketPrice.setText(StringHelper.strikeThrough(marketPrice));
			}
	  }
	  
	  // The sell start time is stored in seconds and multiplied by 1000 for milliseconds. If
	  // parsing fails, the text is set to null and the field is cleared.
	  if(status.isPreheat()){
		  String sell_time_text = null;
		  try {
			   sell_time_text = Utils.getStartSellTipsForDetail(Long.parseLong(product.getSellTimeFrom())*1000);
		} catch (Exception e) {
		}
		  sell_time.setText(sell_time_text);
	  }else if(status.getSaleStatu()!=SaleStatu.WILLSALE){
		  String uv = product.getUv();
		  int count = 0;
		  try {
			if(!Utils.isNull(uv))
			count = Integer.parseInt(uv);
		  } catch (Exception e) {
			e.printStackTrace();
		  }
		  buy_count.setText(count +"人");
	  }else{
		// For WILLSALE outside preheat, the whole visitor row is hidden.
		panel.findViewById(R.id.pur_uv_layout).setVisibility(View.GONE);  
	  }
  }
	@Override
	public void onStatusChanged(int status) {
		
	}
	@Override
	public void close() {
		((ViewGroup)panel).removeAllViews();
		this.context = null;
		// Unregistering happens before the field is nulled, because the field is the only way to
		// reach the status object.
		status.removeObserver(this);
		this.status= null;
	}
	@Override
	public void onActivityPause() {
		super.onActivityPause();
		// tick_text is null-checked here and on resume, since pause and resume act only when one
		// exists.
		if(tick_text!=null)tick_text.cancel();
	}
	
	@Override
	public void onActivityResume() {
	super.onActivityResume();
	if(tick_text!=null)tick_text.start();
	}


}
