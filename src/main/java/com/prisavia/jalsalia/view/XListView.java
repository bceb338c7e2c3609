/*
 * Adds a header row whose height follows a downward drag at the top of the list, a zero-height
 * spacer row below it, and a clickable footer row. Finger moves change the header's height through
 * its layout params. On release, a header taller than its refreshing height starts a refresh;
 * otherwise it closes. Load more starts from a footer click, a fast upward move at the last row,
 * or a scroll that comes to rest on the last row, and mPullLoading blocks repeats until
 * stopLoadMore. The list listens to its own scrolls and passes each callback on to any listener
 * the host sets.
 */
package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list view with pull-down refresh and pull-up (or scroll-to-end) load more. The host gets
 * onRefresh()/onLoadMore() through IXListViewListener and ends each with stopRefresh()/stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/** Told when a scroll comes to rest. */
	public interface OnScrollEndListener {
		public void onScrollEnd();
	}

	/**
	 * A drag moves the header by the finger's travel divided by 1.8: 90 px down grows it by 50.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * An upward move of more than this many raw pixels within one move event at the last row
	 * triggers load more.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 marks no reference point; the next event then becomes the reference.
	 */
	private float mLastY = -1;
	private OnScrollListener mScrollListener;
	private OnScrollEndListener mScrollEndListener;
	private IXListViewListener mListViewListener;

	private LinearLayout mHeaderView;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private TextView mFooterHintView;
	private String mFooterHintText = "查看更多";
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Keeps the footer from being added twice when setAdapter is called again.
	 */
	private boolean mFooterAdded;

	private int mTotalItemCount;
	private int mFirstVisibleItem;
	private View mTopView;
	private boolean mShowTopView;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// The list registers itself through the parent's setter, because setOnScrollListener here
		// only stores the host's listener.
		super.setOnScrollListener(this);
		float density = context.getResources().getDisplayMetrics().density;
		// The height the header opens to while refreshing, and the pull past which a release
		// refreshes: 60 density-independent pixels, or 120 px at density 2.
		mHeaderViewHeight = (int) (60 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setTextColor(Color.GRAY);
		mHeaderHintView.setText("下拉刷新");
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setTextColor(Color.GRAY);
		mHeaderTimeView.setTextSize(12);
		mHeaderView.addView(mHeaderHintView);
		mHeaderView.addView(mHeaderTimeView);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Starts the header closed, which also hides its two texts.
		setHeaderHeight(0);
		addHeaderView(mHeaderView, null, false);
		mTopView = new View(context);
		mTopView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added after the refresh header, the spacer row sits between it and the data rows.
		addHeaderView(mTopView, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterHintView = new TextView(context);
		mFooterHintView.setTextColor(Color.GRAY);
		mFooterHintView.setText(mFooterHintText);
		mFooterView.addView(mFooterHintView);
		// A tap on the footer loads more like a pull, subject to the same checks in startLoadMore.
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// the footer goes in once, last, so that it stays below the rows
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
		// The footer shows only while load more is enabled; enabling it later through
		// setPullLoadEnable shows it then.
		mFooterView.setVisibility(mEnablePullLoad ? View.VISIBLE : View.GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mFooterView.setVisibility(View.GONE);
		} else {
			// Enabling clears the loading flag and resets the hint, so the next trigger starts a
			// new load.
			mPullLoading = false;
			mFooterHintView.setText(mFooterHintText);
			mFooterView.setVisibility(View.VISIBLE);
		}
	}

	public void setFooterHintText(String text) {
		mFooterHintText = text;
		// During a load, the text is only stored; stopLoadMore shows it when the load ends.
		if (!mPullLoading) {
			mFooterHintView.setText(text);
		}
	}

	public void setFooterHintTextAndShow(String text) {
		setFooterHintText(text);
		mFooterView.setVisibility(View.VISIBLE);
	}

	public void setFooterVisible(boolean visible) {
		mFooterView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		// The header closes and its text resets even when no refresh was running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		mHeaderHintView.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterHintView.setText(mFooterHintText);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setOnScrollEndListener(OnScrollEndListener l) {
		mScrollEndListener = l;
	}

	/** Keeps (or drops) room above the rows for the bar that the host lays over the list. */
	public void setShowTopView(boolean show) {
		mShowTopView = show;
		updateTopView();
	}

	/** The room kept above the rows while the top view shows; none for a plain list. */
	protected int getTopViewHeight() {
		return 0;
	}

	protected void updateTopView() {
		ViewGroup.LayoutParams lp = mTopView.getLayoutParams();
		// Subclasses size the spacer by overriding getTopViewHeight; negative values count as 0.
		lp.height = mShowTopView ? Math.max(0, getTopViewHeight()) : 0;
		mTopView.setLayoutParams(lp);
	}

	/** Scrolls to the top and refreshes as a pull would. */
	public void autoRefresh() {
		// Even while a refresh is running, the list still jumps to the top, though startRefresh
		// then does nothing.
		setSelection(0);
		startRefresh();
	}

	/** The first visible row as last reported by a scroll. */
	public int getFirstVisibleItem() {
		return mFirstVisibleItem;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	/** Shows the header as refreshing and tells the listener, as a pull would. */
	protected void startRefresh() {
		// A running refresh is not started again until stopRefresh ends it.
		if (mPullRefreshing) {
			return;
		}
		mPullRefreshing = true;
		mHeaderHintView.setText("正在加载...");
		setHeaderHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Load more needs the footer enabled and no load already running.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterHintView.setText("正在加载...");
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
		// a list measures a row of height 0 to its content: the words go while it is closed
		mHeaderHintView.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
		mHeaderTimeView.setVisibility(lp.height > 0 ? View.VISIBLE : View.GONE);
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A first move without a preceding down, or one after a finger change, becomes the
		// reference point, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// A second finger resets the reference, so the jump between fingers does not count as
			// a drag.
			mLastY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header follows the finger only at the top of the list while no refresh runs, and
			// only once it is open or the finger moves down. An upward move on a closed header
			// scrolls the list instead.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				mHeaderHintView.setText(getHeaderHeight() > mHeaderViewHeight ? "松开刷新" : "下拉刷新");
				// Holds the list at its top while the header grows.
				setSelection(0);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && deltaY < -PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			break;
		default:
			// Up, cancel and any other action end the pull: at the top, a header opened past its
			// refreshing height starts a refresh; otherwise it closes.
			mLastY = -1;
			if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			if (mScrollEndListener != null) {
				mScrollEndListener.onScrollEnd();
			}
			// Coming to rest with the last row visible also loads more when load more is enabled.
			if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1) {
				startLoadMore();
			}
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored for the last-row checks in the touch and scroll-state handlers.
		mTotalItemCount = totalItemCount;
		mFirstVisibleItem = firstVisibleItem;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
