/*
 * Picks a layout for each image as it is set: drawables wider than tall are fitted whole with side
 * padding, and all others are cropped to fill.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisavia.jalsalia.common.BaseApplication;

public class TodayFavorItemImage  extends ImageView{

	public TodayFavorItemImage(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public TodayFavorItemImage(Context context){
		super(context);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		// Resetting first keeps the padding of a previous wide image off the next tall or null
		// one.
		setPadding(0, 0, 0, 0);
		if(drawable != null){
			if(drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()){
				// Padding scales with screen width: at 1080 px wide it is 1080 / 720.0 * 29 =
				// 43.5, cut to 43.
				int padding = (int)(BaseApplication.screenWidth / 720.0 * 29);
				setPadding(padding, 0, padding, 0);
				setScaleType(ScaleType.FIT_CENTER);
			}else{
				setScaleType(ScaleType.CENTER_CROP);
			}
		}
		super.setImageDrawable(drawable);
	}
}
