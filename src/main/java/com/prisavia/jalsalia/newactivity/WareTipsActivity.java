/*
 * Shows a one-screen tip overlay that points at part of the screen the caller chose. onCreate
 * reads three intent extras: a Rect in screen coordinates, an optional Serializable action and a
 * tip id. It then inflates R.layout.tips and posts addView so the image views are built after the
 * window has been laid out. addView moves rect.top into window coordinates and adds a clickable
 * image and a text image, placing both according to id. Tapping the clickable image finishes with
 * RESULT_OK and posts the action to the default EventBus 100 ms later. Tapping anywhere else on
 * the root finishes with RESULT_CANCELED.
 */
package com.prisavia.jalsalia.newactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class WareTipsActivity extends Activity {
	public static final String ID = "id";
	public static final int ID_WARE_TIPS = 0;
	public static final int ID_CART_TIPS = 1;
	public static final int ID_SORT_TIPS = 2;
	public static final int ID_BANNER_TIPS = 3;
	private RelativeLayout root;
	private Object action;
	private Rect rect;
	private int id;
	private ImageView clickImage; //可点击区域的图片
	public static final String RECT = "rect";
	public static final String ACTION = "action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null when the caller sent no RECT extra; the ware and sort layouts read rect's
		// fields, so those ids need it.
		rect = (Rect) getIntent().getSerializableExtra(RECT);
		action = getIntent().getSerializableExtra(ACTION);
		// A missing ID extra falls back to the ware tip.
		id = getIntent().getIntExtra(ID, ID_WARE_TIPS);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		setContentView(R.layout.tips);
		root = (RelativeLayout) findViewById(R.id.tips_root);
		// Deferring addView to the root's message queue lets the decor view report its visible
		// frame, which addView needs for the status bar offset.
		root.post(new Runnable() {

			@Override
			public void run() {
				addView();
			}
		});
		root.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps outside the highlighted image dismiss the tip as cancelled.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
	
	private void addView(){
		//去除状态栏高度
        android.graphics.Rect frame = new android.graphics.Rect();        
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame); 
        if(null != rect){
        	// This converts from screen to window coordinates. For example, rect.top 300 with a 50
        	// px status bar gives 250, which the layout margins then use.
        	rect.top = rect.top - frame.top;
        }
        clickImage = new ImageView(this);
        // The id lets getTextLayoutParams anchor the text with BELOW, ABOVE and ALIGN_RIGHT, so it
        // must be set before the text image is laid out.
        clickImage.setId(R.id.image);
		clickImage.setImageDrawable(getResources().getDrawable(getClickImage()));
		root.addView(clickImage, getClickLayoutParams());
		clickImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(null != action){
					// The post runs 100 ms after the click, by which time finish() has already
					// been called on this activity.
					clickImage.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							EventBus.getDefault().post(action);
						}
					}, 100);
				}
				setResult(RESULT_OK);
				finish();
			}
		});
		// The text image is added second because its layout rules refer to clickImage, which must
		// already exist.
		ImageView textImage = new ImageView(this);
		textImage.setImageDrawable(getResources().getDrawable(getTextImage()));
		root.addView(textImage, getTextLayoutParams());
	}
	
	public static final int BANNER_IMAGE_MARGIN_BOTTOM = 150;
	
	/**
	 * Maps the tip id to its clickable drawable; an id outside the four constants leaves 0.
	 */
	private int getClickImage(){
	    int drawable = 0;
	    switch(id){
	    case ID_CART_TIPS:
	        drawable = R.drawable.tips_cart_image;
	        break;
	    case ID_WARE_TIPS:
	    	drawable = R.drawable.tips_ware_image;
	    	break;
	    case ID_SORT_TIPS:
	        drawable = R.drawable.icon_classify_normal;
	        break;
	    case ID_BANNER_TIPS:
	        drawable = R.drawable.tips_banner_image;
	        break;
        default:
        	break;
	    
	    }
	    return drawable;
	}
	
	private int getTextImage(){
		int drawable = 0;
		switch(id){
		case ID_CART_TIPS:
			drawable = R.drawable.tips_cart_text;
			break;
		case ID_WARE_TIPS:
			drawable = R.drawable.tips_ware_text;
			break;
		case ID_SORT_TIPS:
			drawable = R.drawable.tips_sort_text;
			break;
		case ID_BANNER_TIPS:
            drawable = R.drawable.tips_banner_text;
            break;
		}
		return drawable;
	}
	
	private LayoutParams getTextLayoutParams(){
		LayoutParams lp_text = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch(id){
		case ID_WARE_TIPS:
			lp_text.addRule(RelativeLayout.BELOW, clickImage.getId());
			lp_text.addRule(RelativeLayout.ALIGN_RIGHT, clickImage.getId());
			// The negative right margin lets the text run 30 dp past the clickable image's right
			// edge.
			lp_text.setMargins(0, 0, -Utils.dip2px(this, 30), 0);
			break;
		case ID_CART_TIPS:
			lp_text.addRule(RelativeLayout.ABOVE, clickImage.getId());
			break;
		case ID_SORT_TIPS:
			lp_text.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The text sits 90 dp above the target's top, 80 dp in from the right edge.
			lp_text.setMargins(0, rect.top - Utils.dip2px(this, 90), Utils.dip2px(this, 80), 0);
			break;
        case ID_BANNER_TIPS:
            lp_text.addRule(RelativeLayout.ABOVE, clickImage.getId());
            break;
		}
		return lp_text;
	}
	
	private LayoutParams getClickLayoutParams(){
		LayoutParams lp_click = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		switch(id){
		case ID_WARE_TIPS:
			// Margins place the image's top-left corner at the target's left and top coordinates.
			lp_click.setMargins(rect.left, rect.top, 0, 0);
			break;
		case ID_CART_TIPS:
			lp_click.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case ID_SORT_TIPS:
			lp_click.setMargins(rect.left, rect.top, 0, 0);
			break;
        case ID_BANNER_TIPS:
            lp_click.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp_click.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The banner image is centred horizontally, 150 dp above the bottom of the root.
            lp_click.setMargins(0, 0, 0, Utils.dip2px(this, BANNER_IMAGE_MARGIN_BOTTOM));
            break;
		}
		return lp_click;
	}
	
	/**
	 * Serializable so it can travel as an intent extra; the fields are package-private and only
	 * this activity reads them.
	 */
	public static class Rect implements Serializable{
		int left;
		int top;
		int right;
		int bottom;
		public Rect(int left, int top, int right, int bottom) {
			this.left = left;
			this.top = top;
			this.right = right; 
			this.bottom = bottom;
		}
	}
}
