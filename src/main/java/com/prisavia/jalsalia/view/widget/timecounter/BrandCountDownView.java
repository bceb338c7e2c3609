/*
 * Renders the count-down as a row holding a hint label with an icon, then hours, minutes and
 * seconds to one decimal, each number followed by a smaller unit character, refreshed every 100
 * ms. init builds the views and fixes the scale once from placeholder digits in initMeasure. Only
 * then does it register through initCountDownView, whose first render writes into those views.
 * tryMeasure reuses that fixed scale, so the row widens or narrows as the digits change instead of
 * being rescaled to a cap.
 */
package com.prisavia.jalsalia.view.widget.timecounter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

import java.util.GregorianCalendar;

/**
 * 品牌特卖计数控件
 *
 */
public class BrandCountDownView extends BaseCountDownView {

    /**
     * Screen width is divided by this to cap the row's width when the scale is fixed.
     */
    private static final float RATIO = 2f;
    private LinearLayout mContainer;
    private TextView mHint_TV;
    private TextView mHour01_TV;
    private TextView mTimeSep01_TV;
    private TextView mMinu01_TV;
    private TextView mTimeSep02_TV;
    private TextView mSeco01_TV;
    private TextView mMillSep_TV;
    
    private int mDrPadding;
    private int mHintGap;
    private int mSubGap;
    private int mMainGap;
    /**
     * Gaps and icon padding in dp, converted to pixels in init.
     */
    private static final int HINT_GAP = 3;
    private static final int SUB_GAP = 1;
    private static final int MAIN_GAP = 3;
    private static final int DR_PADDING = 3;
    private ViewGroup.LayoutParams mTimeLayoutParams;
    private float mDensity;
    
    private int mTimeHintColor = 0xffaaaaaa;
    private int mTimeColor = 0xffffffff;
    private int mSepColor = 0xffaaaaaa;
    
    private int mTimeHintTextSize = 16;
    /**
     * Field initializers run in declaration order: hint 16 sp, digits 18 sp, unit characters 12
     * sp.
     */
    private int mTimeTextSize = mTimeHintTextSize + 2;
    private int mSepTextSize = mTimeTextSize - 6;
    
    public BrandCountDownView(Context context) {
        super(context);
        init();
    }

    public BrandCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

	private void init() {
		mDensity = getResources().getDisplayMetrics().density;
		mTimeLayoutParams = new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Converts dp to pixels, rounding to nearest: 3 dp at density 2.75 gives 8.25 + 0.5 =
		// 8.75, stored as 8.
		mHintGap = (int) (HINT_GAP * mDensity + 0.5f);
		mSubGap = (int) (SUB_GAP * mDensity + 0.5f);
		mMainGap = (int) (MAIN_GAP * mDensity + 0.5f);
		mDrPadding = (int) (DR_PADDING * mDensity + 0.5f);
		{
			mContainer = new LinearLayout(getContext());
			mContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			mContainer.setGravity(Gravity.CENTER);
			mContainer.setOrientation(LinearLayout.HORIZONTAL);
			mContainer.setBackgroundResource(R.drawable.bg_countdown);
			addView(mContainer);
		}
		
		{
			LinearLayout subContainer = new LinearLayout(getContext());
			subContainer.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// Bottom gravity lines the smaller unit characters up with the bottom edge of the
			// larger digits.
			subContainer.setGravity(Gravity.BOTTOM);
			subContainer.setOrientation(LinearLayout.HORIZONTAL);
			
			{
				mHint_TV = newTimeHintView(0);
				mHint_TV.setText("仅剩:");
			}
			{
				mContainer.addView(mHint_TV);
				mContainer.addView(subContainer);
			}
			{
				mHour01_TV = newTimeTextView(mHintGap);
				mTimeSep01_TV = newTimeSepTextView(mSubGap);
				mTimeSep01_TV.setText("时");
				
				mMinu01_TV = newTimeTextView(mMainGap);
				mTimeSep02_TV = newTimeSepTextView(mSubGap);
				mTimeSep02_TV.setText("分");
				
				mSeco01_TV = newTimeTextView(mMainGap);
				mMillSep_TV = newTimeSepTextView(mSubGap);
				mMillSep_TV.setText("秒");
			}
			{
				subContainer.addView(mHour01_TV);
				subContainer.addView(mTimeSep01_TV);
				{
					subContainer.addView(mMinu01_TV);
					subContainer.addView(mTimeSep02_TV);
				}
				{
					subContainer.addView(mSeco01_TV);
					subContainer.addView(mMillSep_TV);
				}
			}
		}
		// Placeholder text gives initMeasure a representative width; initCountDownView then
		// replaces it with a zero display.
		initMeasure();
		super.initCountDownView();
	}

	private TextView newTimeHintView(int gap) {
		TextView v = new TextView(getContext());
		// Fills the row's height so the centered text and icon sit mid-row; the right margin
		// separates the hint from the digits.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		lp.rightMargin = gap;
		v.setLayoutParams(lp);
		v.setGravity(Gravity.CENTER);
		v.setCompoundDrawablePadding(mDrPadding);
		
		v.setCompoundDrawablesWithIntrinsicBounds(R.drawable.brand_story_time_icon, 0, 0, 0);
		
		v.setTextColor(mTimeHintColor);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTimeHintTextSize);
		return v;
	}

	private TextView newTimeTextView(int gap) {
		TextView v = new TextView(getContext());
		// A fresh LinearLayout.LayoutParams copied from the shared wrap-content size, so each
		// view's margin is its own.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mTimeLayoutParams);
		lp.leftMargin = gap;
		v.setLayoutParams(lp);
		v.setGravity(Gravity.CENTER);
		v.setTextColor(mTimeColor);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTimeTextSize);
		return v;
	}

	private TextView newTimeSepTextView(int gap) {
		TextView v = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mTimeLayoutParams);
		lp.leftMargin = gap;
		v.setLayoutParams(lp);
		v.setGravity(Gravity.CENTER);
		v.setTextColor(mSepColor);
		v.setTextSize(TypedValue.COMPLEX_UNIT_SP, mSepTextSize);
		return v;
	}

	private void initMeasure() {
        mHour01_TV.setText("00");
        mMinu01_TV.setText("00");
        mSeco01_TV.setText("00.0");
        final ViewGroup contaiorView = getContainerView();
        measureChild(contaiorView, MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST));
        final int w = contaiorView.getMeasuredWidth();
        int maxWidth = 0;
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }

        maxWidth = Math.min(w, (int) (maxWidth / provideWidthRatio() + 0.5f));
        // Screen 1080 px with ratio 2 caps at 540, so a placeholder row 800 wide gets scale 0.675
        // and one 300 wide keeps 1.
        mTargetScale = maxWidth / (w * 1.0f);
	}

	@Override
	protected void tryMeasure() {
		// 沿用初始化时计算出的缩放系数
		final ViewGroup contaiorView = getContainerView();
        measureChild(contaiorView, MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(1 << 29, MeasureSpec.AT_MOST));
        final int w = contaiorView.getMeasuredWidth();
        final int h = contaiorView.getMeasuredHeight();

        // Scales the current width instead of capping it: 320 px at 0.675 gives 216.5, stored as
        // 216.
        int maxWidth = (int) (w * mTargetScale + 0.5f);
        mDesiredInnerWidth = w;
        mDesiredWidth = getPaddingLeft() + maxWidth + getPaddingRight();

        int maxHeight = (int) (mTargetScale * h + 0.5f);
        mDesiredInnerHeight = h;
        mDesiredHeight = getPaddingTop() + maxHeight + getPaddingBottom();
	}

    /** 提供缩放系数 */
    protected float provideWidthRatio() {
        return RATIO;
    }
    
    protected long provideInterval() {
        // Ticks every 100 ms so the tenth-of-a-second digit changes on each tick.
        return 100;
    }

	@Override
    protected void setTimeToView(GregorianCalendar gregorianCalendar) {
        {
        	long h = getHour(gregorianCalendar);
            // Not zero-padded and includes whole days as hours, so 25 hours shows "25".
            mHour01_TV.setText(String.valueOf(h));
        }
        {
        	long m = getMinute(gregorianCalendar);
            mMinu01_TV.setText(String.valueOf(m));
        }
        {
        	long m = getSecond(gregorianCalendar);
    		// Seconds are shown with one decimal, truncated, so 7 s plus 380 ms shows as "7.3".
    		long mills = getMillisSecond(gregorianCalendar) + m * 1000;
        	float s = (mills / 100) / 10f;
            // The decimal separator follows the device's default locale.
            mSeco01_TV.setText(String.format("%.1f", s));
        }
	}

	@Override
	protected ViewGroup getContainerView() {
		return mContainer;
	}

}
