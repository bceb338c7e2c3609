/*
 * Sizes its height so the drawable, stretched by FIT_XY, keeps its aspect ratio at the given
 * width, never going below a positive suggested minimum. Without a drawable of known height, it
 * keeps its current height.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WrapBoundImageView extends ImageView {
	public WrapBoundImageView(Context context) {
		super(context);
		init();
	}

	public WrapBoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WrapBoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setScaleType(ScaleType.FIT_XY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final Drawable d = getDrawable();
		// A drawable with no intrinsic height reports -1 and takes the else branch.
		if(d!=null&&d.getIntrinsicHeight()!=-1){
		final int originDrawableWidth = d.getIntrinsicWidth();
		final int originDrawableHeight = d.getIntrinsicHeight();
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// The spec size is used whatever its mode: a width of 1080 and a 540 x 300 drawable give a
		// ratio of 2.0 and a height of 600.
		final float widthScaleRatio = maxWidth * 1.0f / originDrawableWidth;
		int measureHeight = (int) (originDrawableHeight * widthScaleRatio);

		int minHeight = getSuggestedMinimumHeight();
		if (minHeight > 0)
			measureHeight = Math.max(minHeight, measureHeight);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				measureHeight, MeasureSpec.EXACTLY));
		}else{
			// Before the first layout getHeight is 0, so only a positive suggested minimum gives
			// the view any height.
			int measureHeight=getHeight();
			
			int minHeight = getSuggestedMinimumHeight();
			if (minHeight > 0)
				measureHeight = Math.max(minHeight, measureHeight);
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
					measureHeight, MeasureSpec.EXACTLY)); 
		}
	}
}
