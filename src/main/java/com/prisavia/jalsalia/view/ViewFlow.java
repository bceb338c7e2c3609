/*
 * Keeps a window of adapter views laid side by side, each one view wide, and moves between them
 * with a Scroller. A drag moves the scroll position directly; on release, a fast fling or the
 * nearest page picks the page to snap to. When that animation ends, computeScroll rebuilds the
 * window around the neighbouring adapter position through resetViews. mCurrentScreen indexes the
 * loaded child in view and mCurrentAdapterIndex the adapter item it shows; the indicator and the
 * switch listener are told after each rebuild. While auto flow is on, a Handler message re-sent
 * every three seconds snaps one page forward.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A horizontal flow of adapter views, one page wide, that snaps page by page on a swipe and can
 * turn its pages by itself (startAutoFlowTimer). It keeps the views of the current page and of
 * mSideBuffer pages on each side.
 */
public class ViewFlow extends AdapterView<Adapter> {

	/** Told of the page that the flow settled on. */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	/**
	 * Fling speed, in pixels per second, above which a release turns one page in the fling
	 * direction whatever the drag distance.
	 */
	private static final int SNAP_VELOCITY = 600;
	private static final int AUTO_FLOW = 0;
	private static final long FLOW_INTERVAL = 3000;

	/**
	 * Holds the views in adapter order, the same views in the same order as the layout children,
	 * so a buffer index is also a child index and a screen number.
	 */
	private final LinkedList<View> mLoadedViews = new LinkedList<View>();
	private Scroller mScroller;
	private android.view.VelocityTracker mVelocityTracker;
	private Adapter mAdapter;
	private int mSideBuffer = 2;
	private int mCurrentAdapterIndex;
	private int mCurrentBufferIndex;
	private int mCurrentScreen;
	/**
	 * The page a snap is heading for, or -1 when none; computeScroll consumes it once the
	 * animation ends.
	 */
	private int mNextScreen = -1;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;
	private ViewSwitchListener mViewSwitchListener;
	private FlowIndicator mIndicator;
	private boolean mAutoFlow;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change rebuilds the window around the same adapter position, clamped to the
			// new count.
			resetViews(mCurrentAdapterIndex);
		}

		@Override
		public void onInvalidated() {
		}
	};

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message re-posts itself, so a single chain runs until stopAutoFlowTimer clears
			// mAutoFlow and removes pending messages; with one item or none, the chain only waits.
			if (msg.what == AUTO_FLOW && mAutoFlow) {
				if (mAdapter != null && mAdapter.getCount() > 1) {
					// On the last loaded page, snapToScreen clamps this target back to the current
					// page, so the flow stays where it is.
					snapToScreen(mCurrentScreen + 1);
				}
				sendEmptyMessageDelayed(AUTO_FLOW, FLOW_INTERVAL);
			}
		}
	};

	public ViewFlow(Context context) {
		super(context);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public void setmSideBuffer(int sideBuffer) {
		// At least one page is kept on each side, so a neighbour is loaded wherever the adapter
		// has one.
		mSideBuffer = Math.max(1, sideBuffer);
	}

	public void startAutoFlowTimer() {
		mAutoFlow = true;
		// Removing pending messages first keeps repeated calls from starting a second chain.
		mHandler.removeMessages(AUTO_FLOW);
		mHandler.sendEmptyMessageDelayed(AUTO_FLOW, FLOW_INTERVAL);
	}

	public void stopAutoFlowTimer() {
		mAutoFlow = false;
		mHandler.removeMessages(AUTO_FLOW);
	}

	public void setOnViewSwitchListener(ViewSwitchListener l) {
		mViewSwitchListener = l;
	}

	public void setFlowIndicator(FlowIndicator indicator) {
		mIndicator = indicator;
		mIndicator.setViewFlow(this);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			// The observer moves from the old adapter to the new one, so only the current data set
			// triggers rebuilds.
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		if (mAdapter == null || mAdapter.getCount() == 0) {
			removeAllViewsInLayout();
			mLoadedViews.clear();
			return;
		}
		// setSelection clamps initialPosition into the adapter's range.
		setSelection(initialPosition);
	}

	@Override
	public View getSelectedView() {
		// Returns null while nothing is loaded, because mCurrentBufferIndex may still hold an
		// earlier index.
		return mCurrentBufferIndex < mLoadedViews.size() ? mLoadedViews.get(mCurrentBufferIndex) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentAdapterIndex;
	}

	@Override
	public void setSelection(int position) {
		mNextScreen = -1;
		// A running snap is stopped and its pending page forgotten, so computeScroll will not also
		// shift the window after the jump.
		mScroller.forceFinished(true);
		if (mAdapter == null) {
			return;
		}
		position = Math.max(position, 0);
		position = Math.min(position, mAdapter.getCount() - 1);
		resetViews(position);
	}

	private void resetViews(int position) {
		if (mAdapter == null || mAdapter.getCount() == 0) {
			return;
		}
		position = Math.min(position, mAdapter.getCount() - 1);
		removeAllViewsInLayout();
		mLoadedViews.clear();
		// Loads from mSideBuffer items before position to mSideBuffer items after it, cut at both
		// ends of the adapter. With 10 items, a buffer of 2 and position 1, items 0 to 3 load and
		// the current one gets buffer index 1.
		for (int i = Math.max(0, position - mSideBuffer); i < Math.min(mAdapter.getCount(), position + mSideBuffer + 1); i++) {
			mLoadedViews.addLast(makeView(i));
			if (i == position) {
				mCurrentBufferIndex = mLoadedViews.size() - 1;
			}
		}
		mCurrentAdapterIndex = position;
		// The current screen equals the buffer index because the child at that index is laid out
		// at index times the width.
		mCurrentScreen = mCurrentBufferIndex;
		requestLayout();
		// Moves straight to the new current page with a zero-length scroll.
		setVisibleView(mCurrentBufferIndex, false);
		if (mIndicator != null) {
			mIndicator.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(mLoadedViews.get(mCurrentBufferIndex), mCurrentAdapterIndex);
		}
	}

	private View makeView(int position) {
		// No view is passed for reuse, so every rebuild asks the adapter for the whole window
		// again.
		View view = mAdapter.getView(position, null, this);
		LayoutParams lp = view.getLayoutParams();
		if (lp == null) {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(view, -1, lp, true);
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int childHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every child gets exactly the full width. Its height is forced to the parent's size
			// unless the height spec is unspecified, in which case each child takes its own.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
							: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			childHeight = Math.max(childHeight, child.getMeasuredHeight());
		}
		// Unless the height is exact, the view takes the tallest child's height, even above an
		// AT_MOST bound.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = childHeight;
		}
		setMeasuredDimension(width, height);
		// Outside a running snap, the scroll is pinned to the current page at the new width, so a
		// size change keeps the same page in view.
		if (mScroller.isFinished()) {
			scrollTo(mCurrentScreen * width, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				int childWidth = child.getMeasuredWidth();
				// Children sit in a row starting at x 0, each placed at the right edge of the one
				// before; gone children take no room.
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// A down during a running snap starts a drag at once, so the finger catches the moving
			// page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only horizontal travel beyond the touch slop takes the gesture from the children;
			// vertical moves stay with them.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
			}
			break;
		default:
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = android.view.VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		final float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			// Auto flow is paused for the whole touch and restarted on release if it is still on.
			mHandler.removeMessages(AUTO_FLOW);
			break;
		case MotionEvent.ACTION_MOVE:
			final int deltaX = (int) (mLastMotionX - x);
			mLastMotionX = x;
			// The drag is clamped between the first page and the right edge of the last loaded
			// child, so it cannot scroll past the loaded window.
			int max = getChildAt(getChildCount() - 1).getRight() - getWidth();
			int target = Math.max(0, Math.min(max, getScrollX() + deltaX));
			scrollTo(target, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mVelocityTracker.computeCurrentVelocity(1000);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive x velocity is a swipe to the right, which reveals the previous page.
			if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
				snapToScreen(mCurrentScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
				snapToScreen(mCurrentScreen + 1);
			} else {
				// Otherwise the nearest page wins: width 400 and scroll x 620 give (620 + 200) /
				// 400 = 2. Math.max keeps a zero width from dividing by zero.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			mDragging = false;
			if (mAutoFlow) {
				mHandler.removeMessages(AUTO_FLOW);
				mHandler.sendEmptyMessageDelayed(AUTO_FLOW, FLOW_INTERVAL);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			// The indicator gets a position as if every adapter item lay in one row. At item 5 on
			// buffer screen 2, with width 400 and scroll 850, it is told 5 * 400 + 50 = 2050.
			int offset = h - mCurrentScreen * getWidth();
			mIndicator.onScrolled(mCurrentAdapterIndex * getWidth() + offset, v, oldh, oldv);
		}
	}

	private void snapToScreen(int whichScreen) {
		if (getChildCount() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		final int newX = whichScreen * getWidth();
		final int delta = newX - getScrollX();
		// The animation takes twice the distance in milliseconds: a 400 px move takes 800 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			postViewSwitched(mNextScreen - mCurrentScreen);
			mNextScreen = -1;
		}
	}

	private void setVisibleView(int indexInBuffer, boolean uiThread) {
		mCurrentScreen = Math.max(0, Math.min(indexInBuffer, getChildCount() - 1));
		// dx is measured from the scroller's current position rather than from getScrollX.
		int dx = (mCurrentScreen * getWidth()) - mScroller.getCurrX();
		mScroller.startScroll(mScroller.getCurrX(), mScroller.getCurrY(), dx, 0, 0);
		if (dx == 0) {
			// With no distance to move, no scroll change takes place, so the change is reported
			// here directly and the indicator still updates.
			onScrollChanged(mScroller.getCurrX() + dx, mScroller.getCurrY(), mScroller.getCurrX() + dx, mScroller.getCurrY());
		}
		if (uiThread) {
			invalidate();
		} else {
			postInvalidate();
		}
	}

	/** Moves the window of loaded views by one page after a snap. */
	private void postViewSwitched(int direction) {
		if (direction == 0 || mAdapter == null) {
			return;
		}
		// The window moves one adapter step in the snap's direction, however many screens the snap
		// crossed; a step past either end is ignored.
		int target = mCurrentAdapterIndex + (direction > 0 ? 1 : -1);
		if (target < 0 || target >= mAdapter.getCount()) {
			return;
		}
		// resetViews loads a window around the new item and scrolls to it, so the page just
		// snapped to stays in view.
		resetViews(target);
	}
}
