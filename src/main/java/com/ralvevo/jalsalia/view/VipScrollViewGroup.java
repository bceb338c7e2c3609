/*
 * Stacks two full-height screens vertically and switches between them with a ScreenScroller. The
 * first screen is a VipScrollView inflated from a layout, and below it is a container that holds a
 * DetailWebView. onInterceptTouchEvent takes a gesture only at the seam: when the first screen is
 * scrolled to its bottom and the finger moves up, or when the web view is at its top and the
 * finger moves down. From then on onTouchEvent forwards the events to the scroller, and
 * computeScroll hands each frame to it. onScreenSelected keeps currentScreen up to date for the
 * next gesture.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ralvevo.jalsalia.view.scroller.OnScrollListener;
import com.ralvevo.jalsalia.view.scroller.ScreenScroller;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.purchasenew.widget.VipScrollView;
import com.prisavia.jalsalia.view.DetailWebView;

public class VipScrollViewGroup extends ViewGroup implements ScreenCallback, OnScrollListener {

	private ScreenScroller screenScroller;
	
	private VipScrollView perScreenView;
	private DetailWebView nextScreenView;
	
	private ViewGroup webViewContainer;
	/**
	 * 当前屏
	 */
	private View currentScreen;
	/**
	 * 是否正在拖动 (0: 静止, 1: 拖动中)
	 */
	private int touchState = 0;
	/**
	 * 触屏分辨率 
	 */
	private int touchSlop;
	/**
	 * down点  x
	 */
	private float downX;
	/**
	 * down点  y
	 */
	private float downY;
	/**
	 * 内容高度
	 */
	private int contentHeight;
	/**
	 * 可视高度
	 */
	private int viewportHeight;
	private Context context;
	
	private View topBagView;
	
	private View addBagTitle;
	

	public void setTopBagView(View topBagView) {
		this.topBagView = topBagView;
	}

	public VipScrollView getPerScreenView() {
		return perScreenView;
	}


	public DetailWebView getNextScreenView() {
		return nextScreenView;
	}


	public VipScrollViewGroup(Context context) {
	    this(context, null);
	}
	
	
	public VipScrollViewGroup(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
		// context must be stored before initScroller because initViews inflates through it; only
		// the one- and two-argument constructors build the screens.
		this.context = context;
		initScroller();
	}

	public VipScrollViewGroup(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

	}

	/**
	 * 初始化Scroller
	 * 
	 */
	private void initScroller()
	{
		screenScroller = new ScreenScroller(this);
		screenScroller.setOrientation(ScreenScroller.VERTICAL);
		screenScroller.setDuration(400);
		screenScroller.setOvershootPercent(0.0F);
		initViews();
		// Runs after initViews so the scroller is given both screens.
		screenScroller.setScreenCount(getChildCount());
		this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * 测定每个可见View的大小
	 * 
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			View child = getChildAt(i);
			if ((child != null) && (child.getLayoutParams() != null) && (child.getVisibility() != View.GONE))
			{
				// Each child is measured with the group's own specs, so each screen matches the
				// group's size.
				child.measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * 定位每个可见View的位置
	 * 
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childLeft = 0;
		int childCount = getChildCount();
		int childTop = 0;
		int height = b - t;

		for (int i=0;i<childCount;++i)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				// Each visible child gets the group's full height and sits below the previous one;
				// with height 1000 the screens span 0–1000 and 1000–2000.
				child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + height);
				childTop = childTop + height;
			}
		}
		// Cached for shouldHandleScroll: the scroll view's content height and its visible height.
		contentHeight = perScreenView.getChildAt(0).getMeasuredHeight();
		viewportHeight = perScreenView.getHeight();
	}

	/**
	 * 初始化所有页面
	 * 
	 */
	private void initViews()
	{
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		currentScreen = perScreenView = (VipScrollView) inflater.inflate(R.layout.vip_detail_content_scrollview, null);
		addView(perScreenView, params);
		webViewContainer = (ViewGroup) inflater.inflate(R.layout.vip_detail_content_webview, null);
		nextScreenView = (DetailWebView) webViewContainer.findViewById(R.id.detail_web_view);
		addView(webViewContainer, params);
		
		addBagTitle = perScreenView.findViewById(R.id.add_bag_detail_title);
		
		perScreenView.setOnScrollListener(this);
	}

	private View getScreenView(int index) {
		return getChildAt(index);
	}

	/**
	 * 是否需要响应滚动
	 * @param ev
	 * @return
	 */
	private boolean shouldHandleScroll(MotionEvent ev){
		float y = ev.getY();
		if (currentScreen == null ) {
			currentScreen = getScreenView(screenScroller.getCurrentScreen());
		}
		boolean result = false;
		//第一屏
		if(currentScreen instanceof ScrollView){
			// First screen: handles the drag only at the very bottom, or when the content fits the
			// viewport, and only if the finger moved up.
			if(contentHeight <= viewportHeight + perScreenView.getScrollY()){
				// Content 2000, viewport 800 and scrollY 1200 pass the test; on ACTION_DOWN y
				// equals downY, so this gives false.
				result = Math.abs(y) < Math.abs(downY);
			}
		}
		//第二屏
		else if(currentScreen instanceof LinearLayout){
			// Second screen: handles the drag only with the web view at its top and the finger not
			// moved up; on ACTION_DOWN this is true.
			if(nextScreenView.getScrollY() == 0){
				result = Math.abs(y) >= Math.abs(downY);
			}
		}
		return result;
	}
	
	/**
	 * 是否自定处理
	 * 
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		
		int action = ev.getAction() & MotionEvent.ACTION_MASK;

		// 若是正在移动，则拦截
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0))
		{
			// Once a drag is under way, every move is taken without checking again.
			return true;
		}

		float curX = ev.getX();
		float curY = ev.getY();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			downX = curX;
			downY = curY;
			if(shouldHandleScroll(ev)){
				// A press while the scroller is still moving sets touchState to 1, so that press
				// is intercepted.
				touchState = (screenScroller.isFinished() ? 0 : 1);
			}else{
				return false;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			//暂时只考虑上下
			if(shouldHandleScroll(ev)){
				int xDiff = (int) (curX - downX);
				int yDiff = (int) (curY - downY);
				// xMoved means the vertical distance beats the horizontal one, and yMoved that it
				// passed the touch slop; dx 5, dy -30 and slop 16 set both.
				boolean xMoved = Math.abs(yDiff) > Math.abs(xDiff);
				boolean yMoved = Math.abs(yDiff) > this.touchSlop;
				if (xMoved && yMoved) {
					touchState = 1;
					// Gives this move to the scroller as a down, so its drag starts from the
					// current point.
					screenScroller.onTouchEvent(ev, MotionEvent.ACTION_DOWN);
				}
			}else{
				return false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchState = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
		default:
			break;
		}

		return touchState != 0;

	}

	/**
	 * 滑动事件
	 * 
	 */
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			screenScroller.onTouchEvent(event, action);
			break;
		case MotionEvent.ACTION_MOVE:
			screenScroller.onTouchEvent(event, action);
			break;
		case MotionEvent.ACTION_UP:
			screenScroller.onTouchEvent(event, action);
			touchState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			touchState = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		}
		// Consumes the whole gesture once it reaches this group.
		return true;
	}

	/**
	 * 设置移动动画
	 * 
	 */
	public void computeScroll()
	{
		this.screenScroller.computeScrollOffset();
	}

	/**
	 *  切换到指定序号的屏,从0开始
	 */
	@Override
	public void onScreenSelected(int screen)
	{
		currentScreen = getScreenView(screen);
	}

	/**
	 * 更新滚动器的尺寸
	 */
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		this.screenScroller.setSize(w, h);
	}

	public ScreenScroller getScreenScroller()
	{
		return screenScroller;
	}

	public void setScreenScroller(ScreenScroller screenScroller)
	{
		this.screenScroller = screenScroller;
	}


	@Override
	public void onScrollStart() {
	}

	@Override
	public void onScrollChanged(int l, int t) {
	}


	@Override
	public void onScrollEnd() {
	}


	@Override
	public void onScrolled(int l, int t) {
	}

	@Override
	public void onScrollIdle() {
	}	
	
	/**
	 * 切屏
	 * @param screen
	 */
	public void scrollToScreen(int screen) {
 		this.screenScroller.gotoScreen(screen, 200, true);
	}
	
	
	public final float getCurrentScreenOffset()  {
	   // Screen 1 with a screen size of 1000 gives an offset of 1000.
	   return  screenScroller.getCurrentScreen()*screenScroller.getScreenSize() ;
	}
	
	public int getScreenCount() {
		return getChildCount();
	}


	@Override
	public void layoutTopBag(int parallaxY) {
		// Keeps the bag view no higher than the title's top: parallaxY 50 with the title at 120
		// places it at 120; setTopBagView must be called before this.
		parallaxY = Math.max(parallaxY, addBagTitle.getTop());
		topBagView.layout(0, parallaxY, topBagView.getWidth(), parallaxY + topBagView.getHeight());
	}
}
