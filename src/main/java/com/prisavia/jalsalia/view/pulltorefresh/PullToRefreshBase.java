/*
 * Stacks a zero-height text header above a content view that the subclass creates, in a vertical
 * layout. A downward drag that begins while the content is at its top grows that header.
 * onInterceptTouchEvent takes over such a gesture. onTouchEvent resizes the header and switches
 * between the pull and release states. Letting go at or past mHeaderHeight enters REFRESHING,
 * opens the header to full height and calls the listener. The header stays open until the host
 * calls onPullDownRefreshComplete, which resets the state and collapses it.
 */
package com.prisavia.jalsalia.view.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that can be pulled down, when it is scrolled to its top, to refresh it. The header above
 * it follows the finger; released past its full height it starts the refresh, which the host ends
 * with onPullDownRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Finger movement is divided by this, so a 100px drag grows the header by 40px.
	 */
	private static final float OFFSET_RADIO = 2.5f;

	private final TextView mHeader;
	private final int mHeaderHeight;
	private T mRefreshableView;
	private OnRefreshListener<T> mRefreshListener;
	private ILoadingLayout.State mState = ILoadingLayout.State.NONE;
	/**
	 * Holds the y of the last DOWN or MOVE; it stays -1 until the first DOWN.
	 */
	private float mLastY = -1;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50 dp in pixels; at density 2 the threshold is 100px.
		mHeaderHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setTextColor(Color.GRAY);
		// The header starts at height 0, so it is hidden until pulled.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// createRefreshableView runs inside this constructor, before the subclass's own field
		// initializers, so an override must not depend on its own fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True while the refreshable view is scrolled to its top, so a pull may begin. */
	protected abstract boolean isReadyForPullDown();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void onPullDownRefreshComplete() {
		setState(ILoadingLayout.State.RESET);
		setHeaderHeight(0);
	}

	private void setState(ILoadingLayout.State state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeader.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeader.setText("松开刷新");
			break;
		case REFRESHING:
			mHeader.setText("正在加载...");
			break;
		default:
			mHeader.setText("");
			break;
		}
	}

	/**
	 * An upward drag can compute a negative height, which is clamped to 0 here.
	 */
	private void setHeaderHeight(int height) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeader.setLayoutParams(lp);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && mState != ILoadingLayout.State.REFRESHING) {
			// A move is taken only when the content is at its top and the finger is below its DOWN
			// point. While refreshing nothing is intercepted, so the content scrolls normally.
			return isReadyForPullDown() && ev.getY() - mLastY > 0;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (mState == ILoadingLayout.State.REFRESHING) {
				return true;
			}
			// The delta is measured from the previous event, not from DOWN, so each MOVE adds only
			// the new distance.
			float delta = ev.getY() - mLastY;
			mLastY = ev.getY();
			// For example, a 30px header and a 50px move give 30 + 50 / 2.5 = 50px.
			int height = (int) (mHeader.getLayoutParams().height + delta / OFFSET_RADIO);
			setHeaderHeight(height);
			// At density 2, a height of 100px or more means release-to-refresh; anything less
			// means pull-to-refresh.
			setState(height >= mHeaderHeight ? ILoadingLayout.State.RELEASE_TO_REFRESH : ILoadingLayout.State.PULL_TO_REFRESH);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Released past the threshold, the header snaps to full height and the refresh starts.
			// Released short, it collapses. While a refresh is already running, lifting the finger
			// changes nothing.
			if (mState == ILoadingLayout.State.RELEASE_TO_REFRESH) {
				setState(ILoadingLayout.State.REFRESHING);
				setHeaderHeight(mHeaderHeight);
				if (mRefreshListener != null) {
					mRefreshListener.onPullDownToRefresh(this);
				}
			} else if (mState != ILoadingLayout.State.REFRESHING) {
				onPullDownRefreshComplete();
			}
			return true;
		default:
			return false;
		}
	}
}
