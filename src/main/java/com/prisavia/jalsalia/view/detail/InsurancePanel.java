/*
 * A detail-page panel that shows an insurance image and opens a web page when tapped. Construction
 * inflates the layout, scales the image height to the screen width and registers the panel as its
 * own click listener. A tap starts WebViewActivity with a fixed URL and title, and logs a click
 * event with the product id when a product was given.
 */
package com.prisavia.jalsalia.view.detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.WebViewActivity;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.interfaces.IDetailDataStatus;
import com.jalsalia.sdk.viplog.CpEvent;

public class InsurancePanel extends BaseDetailItemPanel implements OnClickListener{

   Context context;
   View panel;
   ViewGroup parent;
   ProductResultWrapper product;
	public InsurancePanel(Context context, ProductResultWrapper product,ViewGroup parent, IDetailDataStatus status) {
		super(context, product, parent, status);
		 this.context = context;
		 this.product = product;
		 this.parent = parent;
		 
		 init();
	}

    private void init(){
    	panel = LayoutInflater.from(context).inflate(R.layout.detail_insurance_panel, parent,false);
    	ImageView img = (ImageView) panel.findViewById(R.id.img);
    	
    	// 图片按640x416的比例缩放到屏幕宽度
    	int padding = Utils.dip2px(context, 12.0f);
    	// Keeps the 640:416 ratio across the padded width. For example, a 1080 px screen with 36
    	// px padding gives (1080−72)×0.65 = 655.2, truncated to 655.
    	int h = (int)((BaseApplication.screenWidth-2*padding)*1.0f/640*416);
    	img.getLayoutParams().height = h;
    	
    	// Stores the panel object on its view so code holding only the view can reach it through
    	// getTag.
    	panel.setTag(this);
    	
    	panel.setOnClickListener(this);
    }
	/**
	 * This constructor leaves product and parent null, so the layout is inflated without a parent
	 * and a tap skips the event log.
	 */
	public InsurancePanel(Context ctx) {
		super(ctx);
		 this.context = ctx;
		 init();
	}
	@Override
	public View getView() {
		return panel;
	}
	@Override
	public void close() {

	}

	@Override
	public void onClick(View v) {
		Intent intent2 = new Intent();
		// If WebViewActivity is already in the task, the activities above it are finished instead
		// of another copy being stacked on top.
		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent2.setClass(context, WebViewActivity.class);
		intent2.putExtra(WebViewActivity.URL, Constants.INSURANCE_JALSALIA_URL);
		intent2.putExtra(WebViewActivity.TITLE, context.getString(R.string.insurance_page));
		context.startActivity(intent2);
		if(product!=null)
		CpEvent.trig(Cp.event.active_te_goods_assurance_click,Integer.valueOf(product.getProductId()));
	}

}
