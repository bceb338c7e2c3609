/*
 * Acts as a text label that prompts the user to pull down, then to release, once a pull gesture
 * reaches 20% progress, using a down-arrow icon. onPulled changes the text only on the first call
 * after a release or when progress moves to the other side of the threshold. onReleased restores
 * the pull prompt once per gesture.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

public class DetailScrollTopIndicator extends TextView{
	
	boolean released = false;
	/**
	 * Starts true, but init leaves released true, so the first onPulled redraws whatever the
	 * progress.
	 */
	boolean overThreshold = true;
	
	public DetailScrollTopIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailScrollTopIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailScrollTopIndicator(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		setTextSize(14);
		setTextColor(Color.BLACK);
		setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.detail_indicator_drawable_padding));
		onReleased();
	}

	public void onPulled (double progress){
		boolean passThreshold = progress >= 0.2;
		// Redraws only after a release or when the 0.2 threshold is crossed, for example 0.1 then
		// 0.3.
		if(released || overThreshold ^ passThreshold){
			if(passThreshold){
				overThreshold = true;
				setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				setText(R.string.top_indicator_release);
			}else{
				overThreshold =false;
				setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pur_scroll_down_icon, 0);
				setText(R.string.top_indicator_pull);
			}
		}
		released = false;
	}

	public void onReleased (){
		if(!released){
			setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pur_scroll_down_icon, 0);
			setText(R.string.top_indicator_pull);
			released = true;
		}
	}
}
