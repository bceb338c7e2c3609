/*
 * A panel that shows a sale-state tip and a time text, with a divider line the owner can hide.
 * setStatus decides whether the tip, the time and the panel itself are visible, while setTime only
 * changes the time text, so the time is seen only after a status of ONSALE or WILLSALE has been
 * set.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

public class TimePanelLayout extends LinearLayout{

    protected TextView mTime;
    protected TextView mTips;

    public TimePanelLayout(Context context) {
        this(context, null);
    }

    public TimePanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimePanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflates the layout straight into this LinearLayout, so the two text fields looked up
        // next exist before any setter runs.
        inflate(context, R.layout.layout_time_panel, this);
        mTime = (TextView) findViewById(R.id.time_panel_txt);
        mTips = (TextView)findViewById(R.id.time_panel_tips);
    }
    
    protected void showLine(boolean show){
    	if(show){
    		findViewById(R.id.line_timer).setVisibility(View.VISIBLE);
    	}else{
    		// GONE rather than INVISIBLE, so the hidden line takes no space in the layout.
    		findViewById(R.id.line_timer).setVisibility(View.GONE);
    	}
    }
	
	protected void setStatus(SaleStatus salestatus){
    	if(salestatus == SaleStatus.ONSALE){
    		mTips.setText(this.getContext().getResources().getString(R.string.onsale));
    		mTips.setVisibility(View.VISIBLE);
    		mTime.setVisibility(View.VISIBLE);
    		this.setVisibility(View.VISIBLE);
    	}else if(salestatus == SaleStatus.WILLSALE){
    		mTips.setText(this.getContext().getResources().getString(R.string.willsale));
    		mTips.setVisibility(View.VISIBLE);
    		mTime.setVisibility(View.VISIBLE);
    		this.setVisibility(View.VISIBLE);
    	}
    	else {
    		mTips.setVisibility(View.GONE);
    		mTime.setVisibility(View.GONE);
    		this.setVisibility(View.GONE);
    	}
    }

	
	protected void setTime(CharSequence charSequence){
		mTime.setText(charSequence);
	}
    

}
