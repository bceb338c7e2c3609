/*
 * Keeps one off-list copy of the nearest section header at or above the first visible row and
 * paints it over the list's children on every draw. The list's own scroll callback drives it: each
 * scroll recomputes which header is pinned and how far the following header pushes it up, then
 * invalidates. A caller's scroll listener is forwarded before that work.
 */
package com.prisavia.jalsalia.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section rows (the adapter's pinned view types) stick to the top while their section
 * scrolls under them; the next section's row pushes the pinned one up. A shadow under the pinned
 * row is drawn unless initShadow(false).
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	/**
	 * A detached row built from the adapter, never added as a child; mPinnedPosition is its
	 * adapter position, -1 when nothing is pinned, and mTranslateY its upward offset (zero or
	 * negative).
	 */
	private View mPinnedView;
	private int mPinnedPosition = -1;
	private int mTranslateY;
	private GradientDrawable mShadow;
	private int mShadowHeight;
	private OnScrollListener mDelegateScrollListener;

	public PinnedSectionListView(Context context) {
		super(context);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Registered on the superclass directly because the overridden setOnScrollListener only
		// stores the caller's listener, which keeps this internal one in place.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mDelegateScrollListener != null) {
					mDelegateScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mDelegateScrollListener != null) {
					mDelegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				updatePinnedView(firstVisibleItem, visibleItemCount);
			}
		});
		initShadow(true);
	}

	public void initShadow(boolean visible) {
		if (visible) {
			mShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
					new int[] { Color.parseColor("#ffa0a0a0"), Color.parseColor("#50a0a0a0"), Color.parseColor("#00a0a0a0") });
			// Shadow depth is 8 dp, e.g. 16 pixels at density 2.
			mShadowHeight = (int) (8 * getResources().getDisplayMetrics().density);
		} else {
			mShadow = null;
			mShadowHeight = 0;
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		mDelegateScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Drops the pinned row so a view built by a previous adapter is never drawn over the new
		// data.
		mPinnedView = null;
		mPinnedPosition = -1;
		super.setAdapter(adapter);
	}

	private boolean isPinned(ListAdapter adapter, int position) {
		return adapter instanceof PinnedSectionListAdapter
				&& ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visibleItemCount == 0) {
			mPinnedView = null;
			return;
		}
		int section = -1;
		// Nearest pinned position at or above the first visible row, e.g. headers at 0 and 6 with
		// row 9 first give 6.
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (i < adapter.getCount() && isPinned(adapter, i)) {
				section = i;
				break;
			}
		}
		View first = getChildAt(0);
		// Nothing is pinned above the first header, or while that header is itself the first row
		// and not yet past the top padding, since the real row is on screen.
		if (section < 0 || (section == firstVisibleItem && first != null && first.getTop() >= getPaddingTop())) {
			mPinnedView = null;
			mPinnedPosition = -1;
			invalidate();
			return;
		}
		// A new view is made only when the section changes; it is measured to the list's content
		// width with free height and laid out at the origin.
		if (section != mPinnedPosition || mPinnedView == null) {
			mPinnedView = adapter.getView(section, null, this);
			int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
			mPinnedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
			mPinnedPosition = section;
		}
		mTranslateY = 0;
		// Only the first header after the top row is checked: pinned height 50, no padding and
		// that header's top at 30 give an offset of -20, sliding the pinned row up as the next one
		// arrives.
		for (int i = 1; i < visibleItemCount; i++) {
			int position = firstVisibleItem + i;
			if (position < adapter.getCount() && isPinned(adapter, position)) {
				View next = getChildAt(i);
				if (next != null && next.getTop() < mPinnedView.getHeight() + getPaddingTop()) {
					mTranslateY = next.getTop() - mPinnedView.getHeight() - getPaddingTop();
				}
				break;
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children so it lies on top, shifted by the padding and the push-up
		// offset, with the shadow just below its bottom edge.
		super.dispatchDraw(canvas);
		if (mPinnedView != null) {
			canvas.save();
			canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
			drawChild(canvas, mPinnedView, getDrawingTime());
			if (mShadow != null) {
				mShadow.setBounds(0, mPinnedView.getHeight(), mPinnedView.getWidth(), mPinnedView.getHeight() + mShadowHeight);
				mShadow.draw(canvas);
			}
			canvas.restore();
		}
	}
}
