/*
 * Draws an optional text string straight onto the canvas, as a count-down subclass whose rendering
 * hook leaves the view unchanged. init prepares an anti-aliased Paint sized from a dimension
 * resource before registering through initCountDownView. setText turns drawing on or off and asks
 * for a redraw.
 */
package com.prisavia.jalsalia.view.widget.timecounter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.util.Utils;

import java.util.GregorianCalendar;

public class PurchaseBrandCountDownView extends BaseCountDownView {
	
	private Context mContext;
	private Paint mPaint;
	private float countTextSize;
	private boolean mIsDraw = false;
	private String mText;
	private int textColor = Color.parseColor("#666666");

	public PurchaseBrandCountDownView(Context context) {
		super(context);
		init();
	}
	
	public PurchaseBrandCountDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public PurchaseBrandCountDownView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		mContext = getContext();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// getDimension returns pixels, the unit Paint.setTextSize expects.
		countTextSize = mContext.getResources().getDimension(R.dimen.vp_cart_count_text);
		mPaint.setTextSize(countTextSize);
		mPaint.setColor(textColor);
		super.initCountDownView();
	}
	
	public void setText(String text) {
		// Drawing is enabled only for text that Utils.isNull does not flag, so onDraw skips any
		// value that check reports.
		if(Utils.isNull(text)) {
			mIsDraw = false;
		} else {
			mIsDraw = true;
		}
		mText = text;
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The baseline sits at the text size in pixels, placing the text about one line height
		// below the top edge, starting at x 0 with no padding applied.
		if(mIsDraw)
			canvas.drawText(mText, 0, countTextSize, mPaint);
	}
	
	private void initMeasure() {
        final ViewGroup contaiorView = getContainerView();
        measureChild(contaiorView, MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST));
        final int w = contaiorView.getMeasuredWidth();
        int maxWidth = 0;
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }

        maxWidth = Math.min(w, (int) (maxWidth / provideWidthRatio() + 0.5f));
        mTargetScale = maxWidth / (w * 1.0f);
	}

	@Override
	protected ViewGroup getContainerView() {
		
		return null;
	}

	@Override
	protected float provideWidthRatio() {
		return 0;
	}

	@Override
	protected long provideInterval() {
		return 0;
	}

	@Override
	protected void setTimeToView(GregorianCalendar gregorianCalendar) {
		
	}

}
