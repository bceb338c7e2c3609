/*
 * Stacks two full-height pages vertically, a VipScrollView above a container holding a WebView,
 * and moves between them with a ScreenScroller. onLayout places each visible child one group
 * height below the last and records the scroll view's content and viewport heights.
 * deliveryTouchEvent uses those heights, plus the page mCurrentView names, to decide whether a
 * vertical drag should switch pages. onInterceptTouchEvent takes the gesture once it passes the
 * touch slop, and onTouchEvent then feeds it to the scroller. onScrollFinish updates mCurrentView
 * so the next gesture checks the right page.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.view.scroller.ScreenScroller;
import com.prisavia.jalsalia.view.scroller.ScreenScrollerListener;

public class VipScrollViewGroup extends ViewGroup implements ScreenScrollerListener, VipScrollView.OnScrollListener {
	private Context mContext;
	private ScreenScroller mScroller;

	/**
	 * REST leaves touches to the children; SCROLLING means this group has taken the gesture.
	 */
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private int mTouchState = TOUCH_STATE_REST;
	private int mTouchSlop;
	private float mLastMotionX;
	private float mlastMotionY;

	private VipScrollView mPerScreenView;
	private ViewGroup mNextScreenView;

	private WebView mWebView;

	private View mCurrentView;

	/**
	 * Content height and viewport height of the scroll page, refreshed on every layout and read by
	 * deliveryTouchEvent.
	 */
	private int mScrollViewHeight;
	private int mScrollViewHeightContent;

	public VipScrollView getPerScreenView() {
		return mPerScreenView;
	}

	/**
	 * Returns the WebView inside the second page, not its container.
	 */
	public WebView getNextScreenView() {
		return mWebView;
	}

	public VipScrollViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VipScrollViewGroup(Context context) {
		this(context, null);
	}

	/**
	 * Children and scroller are built here, after delegation, so only this and the one-argument
	 * constructor set them up.
	 */
	public VipScrollViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
		init();
	}

	private void init() {
		mScroller = new ScreenScroller(this);
		// vertical scrolling
		mScroller.setOrientation(ScreenScroller.VERTICAL);
		mScroller.setDuration(400);
		mScroller.setPadding(0);
		addViews();
		// Must come after addViews, so the count is the two added pages.
		mScroller.setScreenCount(getChildCount());

		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int size = getChildCount();
		for (int i = 0; i < size; ++i) {
			View child = getChildAt(i);
			if (child != null && child.getLayoutParams() != null && child.getVisibility() != View.GONE) {
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int top = 0;
		int h = b - t;
		for (int i = 0; i < childCount; ++i) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childW = child.getMeasuredWidth();
				child.layout(0, top, childW, top + h);
				top += h;
			}
		}
		mScrollViewHeightContent = mPerScreenView.getChildAt(0).getMeasuredHeight();
		mScrollViewHeight = mPerScreenView.getHeight();
	}

	private void addViews() {
		// The pages are inflated with no parent, so they take these params.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mPerScreenView = (VipScrollView) inflater.inflate(R.layout.pur_vip_detail_content_scrollview, null);
		addView(mPerScreenView, params);

		mNextScreenView = (ViewGroup) inflater.inflate(R.layout.pur_vip_detail_content_webview, null);
		mWebView = (WebView) mNextScreenView.findViewById(R.id.detail_web_view);
		addView(mNextScreenView, params);
		
		mCurrentView = mPerScreenView;
		mPerScreenView.setOnScrollListener(this);
	}
	
	public void setTopBagView(View view) {
	}

	private View getCurrentScreenView(int position) {
		return getChildAt(position);
	}

	/**
	 * Returns true when the gesture should move between screens. On the scroll view, it must sit
	 * at the bottom or fit without scrolling, e.g. content 2000 <= 800 + scrollY 1200, with the
	 * finger above its down point. On the web screen, whose root must be a LinearLayout, the page
	 * must be at its top and the finger at or below its down point.
	 */
	private boolean deliveryTouchEvent(MotionEvent event) {
		boolean isDelivery = false;
		float motionY = event.getY();
		if (mCurrentView == null) {
			mCurrentView = getCurrentScreenView(mScroller.getCurrentScreen());
		}
		if (mCurrentView instanceof ScrollView && mScrollViewHeightContent <= (mScrollViewHeight + mPerScreenView.getScrollY())) {
			isDelivery = Math.abs(motionY) < Math.abs(mlastMotionY) ? true : false;
		} else if (mCurrentView instanceof LinearLayout && mWebView.getScrollY() == 0) {
			isDelivery = Math.abs(motionY) >= Math.abs(mlastMotionY) ? true : false;
		}
		return isDelivery;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;

		if (action == MotionEvent.ACTION_MOVE && mTouchState != TOUCH_STATE_REST) {
			return true;
		}

		final float x = event.getX();
		final float y = event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = x;
			mlastMotionY = y;
			// Here the last Y equals this event's Y. On the scroll page the strict comparison
			// fails and the event goes to the children; on the web page at its top the comparison
			// holds.
			if (!deliveryTouchEvent(event)) {
				return false;
			}
			// A touch while a page animation is still running takes the gesture at once.
			mTouchState = mScroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!deliveryTouchEvent(event)) {
				return false;
			}
			// Distances are measured from the down point, because the last positions change only
			// on ACTION_DOWN.
			final int xDiff = (int) (x - mLastMotionX);
			final int yDiff = (int) (y - mlastMotionY);

			// For example, slop 16, xDiff 5 and yDiff -40 start a page drag. The scroller gets
			// this event as a down, so the drag begins from here.
			if (Math.abs(yDiff) > Math.abs(xDiff) && Math.abs(yDiff) > mTouchSlop) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mScroller.onTouchEvent(event, MotionEvent.ACTION_DOWN);
			}
			break;
		default:
			break;
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// Always returns true, so the rest of the gesture keeps coming here. A cancel resets the
		// touch state without telling the scroller.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mScroller.onTouchEvent(event, action);
			break;
		case MotionEvent.ACTION_MOVE:
			mScroller.onTouchEvent(event, action);
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_UP:
			mScroller.onTouchEvent(event, action);
			mTouchState = TOUCH_STATE_REST;
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		// The framework calls this during drawing; the animation step is handed to ScreenScroller.
		mScroller.computeScrollOffset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The page height given here matches the h that onLayout uses.
		mScroller.setScreenSize(w, h);
	}

	@Override
	public ScreenScroller getScreenScroller() {
		return mScroller;
	}

	@Override
	public void setScreenScroller(ScreenScroller scroller) {
		mScroller = scroller;
	}

	/**
	 * Of the scroller and scroll callbacks, only onScrollFinish keeps state; the others have no
	 * body.
	 */
	@Override
	public void onFlingIntercepted() {
	}

	@Override
	public void onScrollStart() {
	}

	@Override
	public void onFlingStart() {
	}

	@Override
	public void onScrollChanged(int l, int t) {
	}

	@Override
	public void onScreenChanged(int l, int t) {
	}

	public void switchScreen(int currentScreen) {
		mScroller.gotoScreen(currentScreen, 200, true);
	}

	@Override
	public void onScrollFinish(int currentScreen) {
		// Keeps deliveryTouchEvent's page test in step with the page now showing.
		mCurrentView = getCurrentScreenView(currentScreen);
	}

	@Override
	public void onScroll(int scrollY) {
	}

	public int getScreenCount() {
		return getChildCount();
	}

	public final float getCurrentScreenOffset() {
		// For example, screen 1 with height 800 gives 800, the top of the second page in onLayout.
		return mScroller.getCurrentScreen() * mScroller.getScreenHeight();
	}
}
