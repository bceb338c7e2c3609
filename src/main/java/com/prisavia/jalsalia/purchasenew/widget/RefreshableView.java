/*
 * A pull-to-refresh container. The header inflated in init is added as the first child with a
 * negative top margin equal to its height, so it starts hidden, and dragging changes that margin.
 * onInterceptTouchEvent takes over a gesture when a mainly vertical move goes down more than 6 px
 * while refreshing is enabled and the inner list is at its top. onTouchEvent then moves the header
 * through doMovement. On release, fling either parks the header and calls the RefreshListener or
 * retracts it. Animated margin changes run through a Scroller applied in computeScroll, and
 * callers end a refresh with finishRefresh.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.viplog.CpEvent;

public class RefreshableView extends LinearLayout{
	
	private static final String TAG = "LILITH";

	private Context mContext;

	/**
	 * Replaced in init by minus the height of the header's inner layout; together with
	 * refreshTargetHeigth it gives both the release threshold and the resting margin while
	 * refreshing.
	 */
	private int refreshTargetTop = -60;			//下拉刷新 高度-60  默认隐藏.
	/**
	 * Replaced in init by a dimension resource; a top margin of minus this value hides the header
	 * completely.
	 */
	private int refreshTargetHeigth = 800;	   //底部下拉布局高度 
	private int lastX, lastY;				  //上一次记录点 X Y

	private boolean isDragging= false;
	private boolean isRefreshing = false; 

	private boolean canScroll = true;


	/** 小箭头向上 **/
	private int mImageStatus = 0;

	private ImageView refreshIndicatorView;

	private TextView downTextView;

	private ProgressWheel bar;

	private View refreshView;

	private RefreshListener refreshListener;

	private String refreshingTextString;

	private Scroller scroller;

	private RotateAnimation mFlipAnimation;

	private RotateAnimation mReverseFlipAnimation;

	/**
	 * When set, a DOWN event is intercepted by this layout and reported to the intercept listener.
	 */
	private boolean actionDownFlag = false;	   //处理ACTION_DOWN事件

	private OnInterceptTouchEventListener onInterceptListener;

	/** 内部的列表子视图 **/
	private AbsListView childList;

	public RefreshableView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		scroller = new Scroller(mContext);

		// The arrow turns between its two poses in 250 ms; fill-after holds the turned pose until
		// the other animation runs.
		mFlipAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(250);
		mFlipAnimation.setFillAfter(true);

		mReverseFlipAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(250);
		mReverseFlipAnimation.setFillAfter(true);

		refreshView = LayoutInflater.from(mContext).inflate(R.layout.refreshableview_top_item, null);

		View refreshContainView = refreshView.findViewById(R.id.layout1);
		// Stored negated, so -refreshTargetHeigth - refreshTargetTop is the margin at which
		// exactly the inner layout's height of header shows.
		refreshTargetTop = -refreshContainView.getLayoutParams().height;
		refreshIndicatorView = (ImageView) refreshView.findViewById(R.id.indicator_updown);

		bar = (ProgressWheel) refreshView.findViewById(R.id.progress);
		downTextView = (TextView) refreshView.findViewById(R.id.refresh_hint);
		refreshTargetHeigth = getResources().getDimensionPixelSize(R.dimen.refreshableview_top_height);

		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, refreshTargetHeigth);
		// The negative top margin places the header above the content, fully hidden.
		lp.topMargin = -(refreshTargetHeigth);
		lp.gravity = Gravity.CENTER;

		addView(refreshView, lp);
		refreshingTextString = mContext
				.getResources().getString(R.string.refreshing_text);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			break;
		case MotionEvent.ACTION_UP:
			// On lift, the header is either parked for refreshing or retracted.
			fling();
			setDrawingCacheEnabled(false);
			break;
		case MotionEvent.ACTION_MOVE:
			// Travel since the previous event in raw screen pixels; lastY is updated after every
			// move, so the steps are incremental.
			int m = y - lastY;
			// 抖动问题，修复，第一次抖动容错
			if (m < 6 && m > -1 || !isDragging) {
				doMovement(m);
			}
			lastY = y;
			break;
		}

		return true;
	}

	private void fling() {
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		// Example: a 200 px header with a 60 px inner layout gives a threshold margin of -140;
		// releasing below it starts a refresh.
		if (lp.topMargin > -refreshTargetHeigth - refreshTargetTop) {
			refresh();
		} else {
			returnInitState();
		}
	}

	private void returnInitState() {
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		int i = lp.topMargin;
		// A duration of 1 ms, so the header snaps back almost at once.
		scroller.startScroll(0, i, 0, -refreshTargetHeigth - i, 1);
		if (mImageStatus == 1) {
			downTextView.setText(R.string.refresh_down_text);
			mImageStatus = 0;
		}
		invalidate();
	}

	/**
	 * 主动拖拽到触发刷新数据高度......
	 * */
	private  void refresh(){
		// Reports an analytics event through CpEvent before the refresh begins.
		CpEvent.trig("active_weipintuan_down_refresh");
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		int topMargin = lp.topMargin;

		bar.setVisibility(View.VISIBLE);
		bar.spin();
		refreshIndicatorView.clearAnimation();
		refreshIndicatorView.setVisibility(View.GONE);
		downTextView.setText(refreshingTextString);
		// Scrolls the margin to -refreshTargetHeigth - refreshTargetTop, leaving only the inner
		// layout visible while loading.
		scroller.startScroll(0, topMargin, 0, -topMargin - refreshTargetHeigth - refreshTargetTop);
		invalidate();

		// isRefreshing is set before the callback, so another release during the same refresh does
		// not notify again.
		if (refreshListener != null  && !isRefreshing) {
			isRefreshing = true;
			refreshListener.onRefresh(this);
		}
	}

	/**
	 * 主动触发刷新数据
	 * */
	public void startRefresh() {
		//已经是头部了再执行拖头部动作
		if (mImageStatus == 0) {
			// Runs only while the header is not in the release state. The listener is not called,
			// so the caller starts loading itself. Setting mImageStatus to 1 lets finishRefresh
			// restore the pull text.
			LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
			int topMargin = lp.topMargin;
			bar.setVisibility(View.VISIBLE);
			bar.spin();
			refreshIndicatorView.setVisibility(View.GONE);
			downTextView.setText(refreshingTextString);
			scroller.startScroll(0, topMargin, 0, -topMargin - refreshTargetHeigth - refreshTargetTop);
			isRefreshing=true;					//start refresh 通知抬起将不进入拉动方法
			mImageStatus=1;
			invalidate();
		}
	}

	/**
	 * 刷新完成
	 * */
	public void finishRefresh() {
		bar.stopSpinning();
		bar.setVisibility(View.GONE);
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		int i = lp.topMargin;
		// Scrolls back to fully hidden over Scroller's default duration; clearing isRefreshing
		// afterwards lets the next pull notify the listener.
		scroller.startScroll(0, i, 0, -refreshTargetHeigth - i);
		if (mImageStatus == 1) {
			downTextView.setText(R.string.refresh_down_text);
			mImageStatus = 0;
		}
		invalidate();
		isRefreshing = false;
	}

	@Override
	public void computeScroll() {
		// 重写computeScroll()方法，实现了模拟滚动的具体操作：
		// 首先判断滚动是否终止，没有终止就获取滚动到的当前位置的X,Y坐标进行滚动，并且强制绘制刷新界面，
		// 不断循环绘制直到终止为止。
		if (scroller.computeScrollOffset()) {
			// The Scroller's current Y is applied as the header's top margin, not as a scroll
			// offset. The clamp keeps it no higher than fully hidden, and invalidate brings
			// computeScroll back each frame until the scroll ends.
			int i = this.scroller.getCurrY();
			LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
			int k = Math.max(i, -refreshTargetHeigth);
			lp.topMargin = k;
			refreshView.setLayoutParams(lp);
			refreshView.invalidate();
			invalidate();
		}
	}

	private void doMovement(int moveY) {
		LayoutParams lp = (LayoutParams) refreshView.getLayoutParams();
		if (moveY > 0) {
			// Pulling down moves the header by half the finger travel: a 10 px move adds 5 px of
			// margin, with no lower limit.
			lp.topMargin = (int) (lp.topMargin + moveY * 0.5F);
			refreshView.setLayoutParams(lp);
			refreshView.invalidate();
			invalidate();
		} else if (lp.topMargin > -refreshTargetHeigth) {
			int topMargin = (int) (lp.topMargin + moveY * 0.5F);
			if (topMargin <= -refreshTargetHeigth)
				topMargin = -refreshTargetHeigth;
			lp.topMargin = topMargin;
			refreshView.setLayoutParams(lp);
			refreshView.invalidate();
			invalidate();
		}

		// While refreshing, the wheel and text are left as they are. Otherwise the arrow shows and
		// turns only when the margin crosses the threshold. mImageStatus tracks which side it is
		// on, so each animation starts once per crossing.
		if (!isRefreshing) {
			downTextView.setVisibility(View.VISIBLE);
			bar.stopSpinning();
			bar.setVisibility(View.GONE);
			refreshIndicatorView.setVisibility(View.VISIBLE);
			if (lp.topMargin > -refreshTargetHeigth - refreshTargetTop) {
				// 已经是头部了再执行拖头部动作
				if (mImageStatus == 0) {
					downTextView.setText(R.string.refresh_release_text);
					mImageStatus = 1;
					refreshIndicatorView.clearAnimation();
					refreshIndicatorView.startAnimation(mFlipAnimation);
				}
			} else {
				if (mImageStatus == 1) {
					downTextView.setText(R.string.refresh_down_text);
					mImageStatus = 0;
					refreshIndicatorView.clearAnimation();
					refreshIndicatorView.startAnimation(mReverseFlipAnimation);
				}
			}
		}
	}

	public interface RefreshListener {
		public void onRefresh(RefreshableView Views);
	}

	public interface OnInterceptTouchEventListener{
		public void onRefreshInterceptTouchEvent();
	}

	public void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
		this.onInterceptListener = listener;
	}

	public void setActionDownFlag(boolean flag) {
		this.actionDownFlag = flag;
	}

	/**
	 * 遍历事件，主动发动作相应矢量变化 ，如果是MOVE 事件 那么返回 true 事件给自己处理 false 事件由子 listview 处理
	 * 
	 * */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		boolean isIntercept = false;
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 初始化，第一次直接传递给子组件
			lastY = y;
			lastX = x;
			// DOWN is intercepted only when actionDownFlag is set; otherwise the children receive
			// it first.
			if (onInterceptListener != null && actionDownFlag) {
				onInterceptListener.onRefreshInterceptTouchEvent();
			}
			isIntercept = actionDownFlag;
			break;
		case MotionEvent.ACTION_MOVE:
			int m = y - lastY;
			int n = x - lastX;
			// Only mainly vertical moves count; lastX keeps the DOWN position, so n is the total
			// horizontal travel since then.
			if (Math.abs(m) > Math.abs(n)) {
				lastY = y;
				
				// A downward step over 6 px is taken over when refreshing is enabled and the list
				// sits at its very top, or when there is no list or it has no children.
				if (m > 6 && canScroll()) {
					if (childList != null && childList.getChildAt(0) != null) {
						if (childList.getFirstVisiblePosition() == 0 && childList.getChildAt(0).getTop() == 0) {	
							isIntercept = true;
						}
					} else {
						isIntercept = true;
					}

				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		default:
			break;
		}
		return isIntercept;
	}

	/**
	 * 是否可以刷新
	 * @return 是否可以刷新
	 */
	private boolean canScroll() {
		return canScroll;
	}

	/**
	 * 设置是否可以刷新
	 * @param flag
	 */
	public void setCanRefreshByChild(boolean flag) {
		// When false, onInterceptTouchEvent never takes over a downward move from the children.
		this.canScroll = flag;
	}

	/**
	 * 设置内部的列表视图
	 * @param list
	 */
	public void setAbsListChild(AbsListView list) {
		// Used only to check whether the list is scrolled to its top; without it, any qualifying
		// downward move is intercepted.
		this.childList = list;
	}

}
