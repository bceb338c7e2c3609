/*
 * Wraps one content view in a vertical layout and turns a vertical drag on it into a refresh
 * request. A TextView header is inserted above the content and a footer below it. Touches are
 * watched in onInterceptTouchEvent. Once a drag passes the threshold while the content is at the
 * matching edge, the label is shown, the listener is called and `refreshing` blocks further pulls.
 * Only the matching *Complete call clears that flag and hides the label again.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A vertical layout around one list or scroll view: pulled down while the content is at its top it
 * shows a header and asks its OnHeaderRefreshListener to refresh; pulled up at the bottom it shows
 * a footer and asks its OnFooterRefreshListener for more (unless the footer is gone). The
 * listener's caller ends each with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Compared with raw MotionEvent y values, so it is in pixels, not dp: the same drag distance
	 * counts less on denser screens.
	 */
	private static final int PULL_DISTANCE = 60;

	private TextView header;
	private TextView footer;
	private CharSequence lastUpdated;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private boolean footerGone = false;
	/**
	 * Set when a header or footer refresh starts and cleared only by the *Complete methods. While
	 * true, every touch passes straight through to the content.
	 */
	private boolean refreshing = false;
	/**
	 * The y of the last ACTION_DOWN; each ACTION_MOVE measures its drag from here.
	 */
	private float downY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Built here rather than in the constructor so the XML-inflated content already exists.
		// Index 0 places the header above it, and the plain addView places the footer after it.
		header = label("下拉刷新");
		footer = label("上拉加载更多");
		addView(header, 0);
		addView(footer);
	}

	private TextView label(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setVisibility(View.GONE);
		return view;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** No more to load: pulling up at the bottom does nothing. */
	public void setFooterGone(boolean gone) {
		footerGone = gone;
	}

	public void setLastUpdated(CharSequence lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * Null checks cover a call made before onFinishInflate has created the labels.
	 */
	public void onHeaderRefreshComplete() {
		refreshing = false;
		if (header != null) {
			header.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the text first, so the next pull's "正在刷新..." label shows it.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		setLastUpdated(lastUpdated);
		onHeaderRefreshComplete();
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		if (footer != null) {
			footer.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns the first child that is neither label, or null if there is none. content() therefore
	 * expects exactly one wrapped view.
	 */
	private View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != header && child != footer) {
				return child;
			}
		}
		return null;
	}

	/**
	 * A list with no children counts as at the top. Otherwise item 0 must be visible and its top
	 * must not sit above the top padding. For any other view, scrollY <= 0 decides, and a null
	 * view counts as at the top.
	 */
	private boolean atTop(View content) {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content == null || content.getScrollY() <= 0;
	}

	/**
	 * Example: a list of 20 items is at the bottom when position 19 is visible and its bottom is
	 * at or above height minus bottom padding. A list with no children always counts as at the
	 * bottom.
	 */
	private boolean atBottom(View content) {
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			int last = list.getChildCount() - 1;
			return last < 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(last).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		// A ScrollView is at its end when scrollY plus its own height reaches its child's height.
		// Views that are neither a list nor a ScrollView always count as at the bottom.
		if (content instanceof ScrollView && ((ScrollView) content).getChildCount() > 0) {
			View inner = ((ScrollView) content).getChildAt(0);
			return content.getScrollY() + content.getHeight() >= inner.getHeight();
		}
		return true;
	}

	/**
	 * Example: down at y=200 and a move to y=270 gives dy=70 > 60, so a header refresh starts if
	 * the content is at its top. A move to y=130 gives -70 and tries the footer instead. Returning
	 * true takes the rest of the gesture away from the content.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - downY;
			View content = content();
			if (dy > PULL_DISTANCE && headerListener != null && atTop(content)) {
				refreshing = true;
				header.setText(lastUpdated != null ? "正在刷新... " + lastUpdated : "正在刷新...");
				header.setVisibility(View.VISIBLE);
				headerListener.onHeaderRefresh(this);
				return true;
			}
			if (dy < -PULL_DISTANCE && footerListener != null && !footerGone && atBottom(content)) {
				refreshing = true;
				footer.setText("正在加载...");
				footer.setVisibility(View.VISIBLE);
				footerListener.onFooterRefresh(this);
				return true;
			}
			break;
		}
		return false;
	}
}
