/*
 * Draws a vertical index bar with one TextView row per character of the shared static
 * sLetterArray, each row a fixed dimension-resource height. Touching or dragging maps the y
 * position to a row, tints the bar, and reports that row's character to the
 * SectionSelectorListener both as a section index and as the character itself; lifting restores
 * the look. setLetterArray replaces the characters for all instances and rebuilds the rows.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synerel.sdk.base.utils.Utils;
import com.jalsalia.vshhc.R;

public class SectionSelector extends LinearLayout implements View.OnClickListener, View.OnTouchListener {

	private Context mContext;
	static final String TAG = SectionSelector.class.getSimpleName();

	/**
	 * Static, so every instance reads the same characters; the mSize initializer uses its value at
	 * construction time.
	 */
	public static String sLetterArray = "";
	static final int TEXT_SIZE_HIGH_BASE = 4;
	static final int TEXT_SIZE_MIDDLE_BASE = 6;
	private SectionSelectorListener mSectionSelectorListener;
	// the count Letter you can show
	private int mSize = sLetterArray.length();
	private int mLastSection = -1;
	private boolean[] mAlphabetDictionary; // 字母字典索引数组，用来判断该字母有没有分组
	// the max height you can used
	private int mMaxHeight;

	public interface SectionSelectorListener {
		void onSectionPressed(int sectionIndex);

		void onPopCharCallback(char selectedChar);
	}

	public SectionSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setOnTouchListener(this);
		initChildView();
	}

	public void setSectionSelectorListener(SectionSelectorListener l) {
		this.mSectionSelectorListener = l;
	}

	/**
	 * Adds the number of true entries to the current mSize, then caps it at the child count; with
	 * 26 rows and 5 true entries, 31 becomes 26. A null array throws.
	 */
	public void setSectionDictionary(boolean[] alphaDictionary) {
		this.mAlphabetDictionary = alphaDictionary;
		for (int i = 0; i < mAlphabetDictionary.length; i++) {
			if (mAlphabetDictionary[i]) {
				mSize++;
			}
		}
		mSize = Math.min(mSize, getChildCount());
	}

	/**
	 * Null is ignored; otherwise the rows are removed and rebuilt so the child count matches the
	 * new length.
	 */
	public void setLetterArray(char[] alphaArray) {
		if (alphaArray != null) {
			SectionSelector.sLetterArray = new String(alphaArray);
			this.mSize = sLetterArray.length();
			// remove last section Selector then reDraw it
			removeAllViews();
			initChildView();
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int r, int t, int b) {
		super.onLayout(changed, l, r, t, b);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Does nothing for an empty string, leaving no children.
	 */
	private void initChildView() {
		if (!TextUtils.isEmpty(sLetterArray)) {

			int fontSize = getTextSize();
			int height = getResources().getDimensionPixelOffset(R.dimen.section_selector_char_height) ;
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height);

			for (int i = 0; i < sLetterArray.length(); i++) {
				TextView tv = new TextView(mContext);
				tv.setText(sLetterArray.substring(i, i + 1));
				tv.setTextSize(fontSize);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setTextColor(0xa1000000);
				addView(tv, lp);
			}
			setVisibility(View.VISIBLE);
			invalidate();
		}
	}

	/**
	 * Hides the bar whenever its height drops below the largest height seen so far, and shows it
	 * again once it reaches at least that height.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mMaxHeight > h) {
			setVisibility(View.INVISIBLE);
		} else {
			mMaxHeight = h;
			setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Picks base 6 below a scaled density of 3 and base 4 from 3 up, then passes it through
	 * Utils.sp2px.
	 */
	private int getTextSize() {
    	float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    	final int sizeBase = scaledDensity < 3.0f ? TEXT_SIZE_MIDDLE_BASE : TEXT_SIZE_HIGH_BASE;
    	int size = Utils.sp2px(getContext(), sizeBase);
    	return size;
    }

	/**
	 * Uses the first occurrence of the character and assumes a non-null listener, which both
	 * callers check first.
	 */
	private void onSectionPressed(char c) {
		int sectionIndex = sLetterArray.indexOf(String.valueOf(c));
		if (sectionIndex >= 0) {			
			mSectionSelectorListener.onSectionPressed(sectionIndex);
		}
	}

	@Override
	public void onClick(View v) {
		if (mSectionSelectorListener != null) {
			char c = ((TextView) v).getText().charAt(0);
			onSectionPressed(c);
			mSectionSelectorListener.onPopCharCallback(c);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// ACTION_DOWN whitens every row, then shares the selection path with ACTION_MOVE.
		if(action == MotionEvent.ACTION_DOWN){
			for (int i = 0; i < getChildCount(); i++) {
				((TextView) getChildAt(i)).setTextColor(0xffffffff);
			}
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundResource(R.color.alpha_gray);
			int cur_section = getSectionForPosition(event.getY());
			char c = ((TextView) getChildAt(cur_section)).getText().charAt(0);
			if (mSectionSelectorListener != null) {
				onSectionPressed(c);
				mSectionSelectorListener.onPopCharCallback(c);
			}

			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundDrawable(null);
			for (int i = 0; i < getChildCount(); i++) {
				((TextView) getChildAt(i)).setTextColor(0xa1000000);
			}
			// CANCEL is acts when a touch is "dragged" off it's view
			break;
		default:
			break;
		}
		// Consuming every event keeps the move, up and cancel events of the gesture coming.
		return true;
	}

	/**
	 * Row height is an integer quotient, so the result needs mSize above zero and no greater than
	 * the height. Example: height 520 and mSize 26 give 20 px rows; y 105 with top padding 5 gives
	 * 100 / 20 = row 5, and results are clamped to 0..mSize-1.
	 */
	private int getSectionForPosition(float y) {
		int position = ((int) y - getPaddingTop()) / (getHeight() / mSize);
		position = Math.max(0, position);
		position = Math.min(position, mSize - 1);
		return position;
	}

}
