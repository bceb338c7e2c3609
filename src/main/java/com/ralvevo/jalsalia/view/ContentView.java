/*
 * Horizontally paged container holding four purchase pages side by side, scrolled by a
 * ScreenScroller that is created in the constructor and sized in onSizeChanged. Pages are added in
 * the order home, tomorrow, cart, account, and getPage maps indices 0 to 3 onto that same order.
 * Scroll callbacks forward the current screen to a registered ScreenSwitchListener. onPageSelected
 * tells the page being left to leave and the page being entered to create and display itself, then
 * records currentPage.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevo.jalsalia.util.PageManager;
import com.ralvevo.jalsalia.view.scroll.OnScrollListener;
import com.ralvevo.jalsalia.view.scroll.ScreenScroller;
import com.prisavia.jalsalia.activity.purchase.AccoutView;
import com.prisavia.jalsalia.activity.purchase.BaseView;
import com.prisavia.jalsalia.activity.purchase.CartView;
import com.prisavia.jalsalia.activity.purchase.HomeView;
import com.prisavia.jalsalia.activity.purchase.TomorrowView;

public class ContentView extends ViewGroup implements OnScrollListener{
	private int initialPage=0;//用户指定的默认显示页码
	private int currentPage;//应用自己维护的当前页码变量
	private ScreenSwitchListener switchListener;//指定应用层的切页事件消息接受者
	private ScreenScroller screenScroller;//滚动控制器
	private Context context = null;
	private PageManager pageManager;
	//4个TabView
	private HomeView homePage;
	private CartView cartPage;
	private AccoutView accountPage;
	private TomorrowView tomorrowPage;
	public ContentView(Context context,AttributeSet attrs){
		super(context,attrs);
		// context must be set before initScroller, because initPages builds the pages from it.
		this.context = context;
		currentPage = 0;
		this.initScroller();
	}
	public ContentView(Context context){
		this(context,null);
		this.context = context;
	}
	private void initScroller(){
		screenScroller = new ScreenScroller(this);
		screenScroller.setDuration(400);//不使用默认durationMillis
		// Pages are added before setScreenCount so the scroller sees all four children.
		initPages();
		screenScroller.setScreenCount(this.getChildCount());
		screenScroller.setScrollFactor(10.0f);
	}
	//init 4 subpages
	private void initPages(){
		homePage = new HomeView(context);
		this.addView(homePage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tomorrowPage = new TomorrowView(context);
		this.addView(tomorrowPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		cartPage = new CartView(context);
		this.addView(cartPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		accountPage = new AccoutView(context);
		this.addView(accountPage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		pageManager = new PageManager();
		pageManager.addPage(homePage);
		pageManager.addPage(tomorrowPage);
		pageManager.addPage(cartPage);
		pageManager.addPage(accountPage);
	}
	public ScreenScroller getScreenScroller(){
		return screenScroller;
	}
	public void setScreenScroller(ScreenScroller scroller){
		this.screenScroller = scroller;
	}

	@Override
	public void onScrollStart() {
	}
	@Override
	public void onScrollEnd() {
	}
	@Override
	public void onScrollCancel() {
	}

	@Override
	public void onScrolled(int offsetX, int offsetY) {
		// Reports the scroller's current screen on every scroll step, so the listener hears the
		// index repeatedly during a drag, not once per page change.
		int screenIndex = screenScroller.getCurrentScreen();
		if(this.switchListener != null){
			this.switchListener.onScreenScrolled(screenIndex);
		}
	}

	@Override
	public void onScrollStopped(int clampedX, int clampedY) {
	}	
	@Override
	public void onPageSelected(int position) {
		if(this.switchListener != null){
			switchListener.onScreenSelected(position);
		}
		// inform the old page is stopped .
		if( getPage(currentPage)!=null && getPage(currentPage) instanceof BaseView){
				BaseView page = getPage(currentPage); 
				String name = page.getClass().getName();
				page.leave(name, new Object[]{ null });	
		}
		// inform new page to active itself.
		if( getPage(position)!=null && getPage(position) instanceof BaseView){
			BaseView page = getPage(position); 
			page.create();
			String name = page.getClass().getName();
			page.display(name, new Object[]{ null });			
		}
		// Updated only after both calls, so the leave call above still targets the previously
		// shown page.
		currentPage = position;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		// Each visible child is measured with this view's own specs, so every page gets the full
		// width and height of the container.
		final int childCount = this.getChildCount();
		for(int i= 0;i < childCount;i++){
			View view = this.getChildAt(i);
			if(view != null && view.getLayoutParams() != null && view.getVisibility() != View.GONE)
				view.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		final int childCount = getChildCount();
		// Each child is as wide as the container and placed right after the previous visible one:
		// with a width of 480, the second visible child spans 480 to 960, and GONE children take
		// no slot.
		int childWidth = r - l;// 一个子View的宽度
		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
		     if(view.getVisibility()!=GONE){
			     view.layout(childLeft, 0, childLeft + childWidth, view.getMeasuredHeight());
			     childLeft += childWidth;		
		     }
		}
	}
	/**
	 * 供给用户程序使用，可以编程方式控制切换到指定页。
	 * @param screenIndex
	 */
	public void scrollToPage(int screenIndex){
		screenScroller.gotoScreen(screenIndex, 200, true);
	}
	/**
	 * 供给用户程序使用，可以编程方式控制指定页为当前页，不播放翻页动画。一般用于程序初始化时指定默认页。
	 * @param screenIndex
	 */
	public void setCurrentScreen(int screenIndex){
		screenScroller.setCurrentScreen(screenIndex);
	}
	
    @Override
    public void computeScroll(){
        screenScroller.computeScroll();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
    	//将尺寸变化信息交给ScreenScroller处理
    	screenScroller.setSize(w,h);
    }
    //供给用户程序使用，注册应用层上的切页事件处理函数
	public void setSwitchListener(ScreenSwitchListener listener) {
		this.switchListener = listener;
	}
	
	/**
	 * Index order matches the addView order in initPages; any other index returns null.
	 */
	public BaseView getPage(int i) {
		BaseView page = null;
		switch (i) {
		case 0:
			page = homePage;
			break;
		case 1:
			  page = tomorrowPage;
			break;
		case 2:
			page = cartPage;
			break;
		case 3:
			page = accountPage;
			break;
		default:
			break;
		}
		return page;
	}
	public void refreshPages(){
		pageManager.refreshPages();
	}
	
}
