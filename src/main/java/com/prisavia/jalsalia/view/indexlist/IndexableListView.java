/*
 * Draws the adapter's section labels as a column along the right edge of an expandable list, each
 * label in an equal slice of the view's height. Touches that go down or move inside that strip are
 * taken from the list and turned into a section index by their height. The adapter's
 * SectionIndexer maps that index to a group, which is selected and reported to the listener. With
 * an adapter that is not a SectionIndexer, no strip is drawn and touches reach the list as usual.
 */
package com.prisavia.jalsalia.view.indexlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;

/**
 * A grouped list with a letter index down its right edge. Touching a letter jumps to the group that
 * the adapter (a SectionIndexer) gives for it, and tells the listener.
 */
public class IndexableListView extends ExpandableListView {

	public interface OnClickSrcollListener {
		void onClickSrcoll(int groupPosition);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private SectionIndexer mIndexer;
	private OnClickSrcollListener mListener;
	private float mIndexBarWidth;

	public IndexableListView(Context context) {
		super(context);
		init(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndexableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The strip is 20 density-independent pixels wide; drawing and touch hit-testing both use
		// this width.
		mIndexBarWidth = 20 * density;
		mPaint.setColor(Color.GRAY);
		mPaint.setTextSize(11 * density);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnClickSrcollListener(OnClickSrcollListener listener) {
		mListener = listener;
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mIndexer = adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
	}

	private Object[] sections() {
		return mIndexer == null ? null : mIndexer.getSections();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Object[] sections = sections();
		if (sections == null || sections.length == 0) {
			return;
		}
		float step = (float) getHeight() / sections.length;
		float x = getWidth() - mIndexBarWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			// Each label is placed at the middle of its slice, shifted down by half the text size.
			// With 10 sections on a 500 px view the slices are 50 px, so the third label sits at
			// 125 plus that shift.
			canvas.drawText(String.valueOf(sections[i]), x, step * i + step / 2 + mPaint.getTextSize() / 2, mPaint);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Taking every gesture that starts in the strip keeps the rows from getting it, so
		// onTouchEvent here handles the drag.
		if (sections() != null && ev.getX() > getWidth() - mIndexBarWidth) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = sections();
		if (sections != null && sections.length > 0 && ev.getX() > getWidth() - mIndexBarWidth) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
				// Worked case: a view 500 px tall with 10 sections maps a touch at y 230 to
				// section 4; the clamp keeps touches above or below the view on the first or last
				// section.
				int section = (int) (ev.getY() / ((float) getHeight() / sections.length));
				section = Math.max(0, Math.min(section, sections.length - 1));
				int group = mIndexer.getPositionForSection(section);
				setSelectedGroup(group);
				if (mListener != null) {
					mListener.onClickSrcoll(group);
				}
			}
			// Every event in the strip, including the up, is consumed, so the list does not scroll
			// underneath.
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
