/*
 * Shows a black label centred at the bottom of a relative layout that asks the user to pull, then
 * to release, as a pull gesture crosses 20% progress. onPulled changes the text and icon only when
 * progress moves to the other side of the threshold, or on the first call after a release.
 * onReleased puts back the pull prompt once per gesture.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

public class DetailScrollBottomIndicator extends RelativeLayout{
	TextView txt;
	/**
	 * True after a reset to the pull prompt; the next onPulled then redraws unconditionally and
	 * clears it.
	 */
	boolean released = false;
	boolean overThreshold = false;
	
	public DetailScrollBottomIndicator(Context context) {
		super(context);
		init();
	}
	public DetailScrollBottomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	public DetailScrollBottomIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		txt = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(txt, lp);
		txt.setTextColor(Color.BLACK);
		txt.setTextSize(14);
		txt.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.detail_indicator_drawable_padding));
		onReleased();
	}
	
	public void onPulled (double progress){
		boolean passThreshold = progress >= 0.2;
		// The XOR is true only when progress crossed 0.2 since the last redraw, for example 0.15
		// then 0.25, so the text is not set on every move.
		if(released || overThreshold ^ passThreshold){
			if(passThreshold){
				overThreshold = true;
				txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				txt.setText(R.string.bottom_indicator_release);
			}else{
				overThreshold =false;
				txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pur_scroll_up_icon, 0);
				txt.setText(R.string.bottom_indicator_pull);
			}
		}
		released = false;
	}

	public void onReleased(){
		if(!released){
			txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pur_scroll_up_icon, 0);
			txt.setText(R.string.bottom_indicator_pull);
			released = true;
		}
	}
}
