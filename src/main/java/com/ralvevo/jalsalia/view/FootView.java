/*
 * Bottom tab bar with four tabs whose selection highlight is a single drawable painted behind them
 * at a horizontal offset. The offset either follows a TabIndicator animation started by
 * setTabSelected or is set directly by setScreenOffset while content is dragged. The manualOffset
 * flag chooses between the two in dispatchDraw. Tab clicks go to the ScreenSwitchListener and,
 * when set, to the FootViewEventListener. addTabs must be called after construction to create the
 * tabs and select the first.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.prisavia.jalsalia.R;

import java.util.ArrayList;

/**页脚导航类，支持平滑移动。**/
@SuppressWarnings("deprecation")
public class FootView extends LinearLayout implements View.OnClickListener{
	private String []titles ={"首页","明日上线","购物车","我的"};
	/**
	 * Tab ids equal their positions, so an id also indexes titles, tabs and the drawable switches.
	 */
	private int []tabIds ={0,1,2,3};
	Context context = null;
	private ArrayList<TabItemView> tabs = new ArrayList<TabItemView>();
	private ScreenSwitchListener tabClickListener;
	private FootViewEventListener eventListener;
	private boolean manualOffset = false;//是否手动设置了视图偏移
	private Drawable selectedBackground;
	private Drawable homeIcon;
	private Drawable tomorrowIcon;
	private Drawable cartIcon;
	private Drawable accountIcon;
	private Drawable homeIconSelected;
	private Drawable tomorrowIconSelected;
	private Drawable cartIconSelected;
	private Drawable accountIconSelected;
	private int selectedTextColor;
	int normalTextColor;	
	private int tabWidth;
	private int tabHeight;
	int tabMargin;//各导航标签之间的间距
	private TabIndicator indicator;//为实现平滑切换的指示器模型
	private int selectedIndex;//当前被选中的菜单索引
	private float offsetX;//画布被整体移动的像素偏移数
	public void setFootViewEventListener(FootViewEventListener l){
		this.eventListener = l;
	}
	private void initViews(){
		setBackgroundResource(R.drawable.vp_tab_bg);
		this.setGravity(Gravity.CENTER);
		indicator = new TabIndicator();
		Resources res = context.getResources();
		selectedBackground = loadDrawable(res,R.drawable.vp_tab_selected);
		tabMargin = res.getDimensionPixelSize(R.dimen.vp_footview_margin);
		homeIcon = loadDrawable(res,R.drawable.vp_tab_home_normal);
		tomorrowIcon = loadDrawable(res,R.drawable.vp_tab_tomorrow_normal);
		cartIcon = loadDrawable(res,R.drawable.vp_tab_cart_normal);
		accountIcon = loadDrawable(res,R.drawable.vp_tab_accout_normal);
		homeIconSelected = loadDrawable(res,R.drawable.vp_tab_home_fcous);
		tomorrowIconSelected = loadDrawable(res,R.drawable.vp_tab_tomorrow_fcous);
		cartIconSelected = loadDrawable(res,R.drawable.vp_tab_cart_fcous);
		accountIconSelected = loadDrawable(res,R.drawable.vp_tab_accout_fcous);		
		selectedTextColor = Color.parseColor("#F43C0B");
		normalTextColor = Color.parseColor("#787878"); 
	}
	@SuppressWarnings("deprecation")
	private Drawable loadDrawable(Resources res,int id){
			return res.getDrawable(id);
	}
	public FootView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		this.initViews();
	}
	public FootView(Context context){
		this(context,null);
		this.context = context;
	}
	public void setTabClickListener(ScreenSwitchListener listener){
		this.tabClickListener = listener;
	}
	public void addTabs(){
		for(int i=0;i < tabIds.length;i++){
			TabItemView tabView = new TabItemView(this,context);
			tabView.setId(tabIds[i]);
			tabView.setDrawable(this.getNormalDrawable(tabIds[i]));
			tabView.setText(titles[i]);
			tabView.setOnClickListener(this);
			tabs.add(tabView);
			// Weight 1 on every tab splits the bar into four equal widths.
			this.addView(tabView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1));
		}
		// This runs before the first layout, while tabWidth is still 0, so the indicator moves
		// from 0 to 0.
		this.selectTab(0);//默认选中第一个
	}
	public void selectTab(int tabId){
		final int index = tabId;
		// The highlight animation starts first, then each tab's icon, text colour and selected
		// state are set to match.
		setTabSelected(index);
		updateTabStates(tabId);
	}
	public void setTabSelected(int tabId){
		manualOffset = false;//加上本句表示不再进行用户手动移动ScreenSwitchView，改由FootView主动拖动。
		// Offsets are tab positions times tabWidth: with tabWidth 180, moving from tab 1 to tab 3
		// animates from 180 to 540.
		final int offset = selectedIndex * tabWidth;
		final int newOffset = tabWidth * tabId;
		indicator.startMove(offset, newOffset, 400);
		selectedIndex = tabId;
		invalidate();//确保画面的前菜单被重绘
	}
	public void updateTabStates(int selectId){
		if(tabs != null){
			 for(TabItemView t : tabs){
				 if(t.getId() == selectId){
					 t.setDrawable(this.getSelectedDrawable(selectId));
					 t.setTextColor(selectedTextColor);
					 t.setSelected(true);
				 }else{
					 t.setDrawable(this.getNormalDrawable(t.getId()));
					 t.setTextColor(normalTextColor);
					 t.setSelected(false);
				 }
			 }
		}
	}
	public void setCartCount(int count){
		if(tabs!=null){
			// The cart tab is at position 2; addTabs must have run first, since tabs stays empty
			// until then.
			tabs.get(2).setCartNum(count);
		}
	}
	/**
	 * Ids outside 0 to 3 return null, here and in getNormalDrawable.
	 */
	public Drawable getSelectedDrawable(int tabId){
		Drawable drawable = null;
		switch(tabId){
		   case 0:
			   drawable = this.homeIconSelected;
			   break;
		   case 1:
			   drawable = this.tomorrowIconSelected;
			   break;
		   case 2:
			   drawable = this.cartIconSelected;
			   break;
		   case 3:
			   drawable = this.accountIconSelected;
			   break;
		}
		return drawable;
	}
	public Drawable getNormalDrawable(int tabId){
		Drawable drawable = null;
		switch(tabId){
		   case 0:
			   drawable = this.homeIcon;
			   break;
		   case 1:
			   drawable = this.tomorrowIcon;
			   break;
		   case 2:
			   drawable = this.cartIcon;
			   break;
		   case 3:
			   drawable = this.accountIcon;
			   break;
		}
		return drawable;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Sizes are recomputed only when the bounds change: a 720-pixel bar gives tabWidth 180.
		// The highlight is sized to one tab at the origin and is moved by translating the canvas
		// when drawn.
		if(changed){
			 tabWidth = getWidth() / titles.length;
			 tabHeight = getHeight();
			 selectedBackground.setBounds(0, 0,tabWidth,tabHeight);
		}
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {	
		if(!manualOffset){
			// While the animation runs, computeOffset returns true and invalidate schedules
			// another frame, so each draw advances it.
			if(indicator.computeOffset()){
				invalidate();
			}
			offsetX = indicator.getOffset();
		}
		// The highlight is painted before the children so the tabs appear on top of it; save and
		// restore keep the translation from shifting the children.
		canvas.save();
		canvas.translate(offsetX,0);
		selectedBackground.draw(canvas);
		canvas.restore();	
		final long drawingTime = getDrawingTime();
		final int count = getChildCount();
		for(int i=0;i<count;i++){
			View child = getChildAt(i);
			drawChild(canvas,child,drawingTime);
		}
	}
	public void setScreenOffset(int newOffsetX) {
		//内容视图被整体移动了（用户手指在屏幕中的拖动），则根据新位置重新计算Tab分隔线的偏移值
		manualOffset = true;
		// While manualOffset is set, dispatchDraw ignores the indicator until setTabSelected
		// clears the flag.
		offsetX = newOffsetX;
		invalidate();
	}
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// tabClickListener has to be set before any tab is clicked; the event listener is
		// optional.
		this.tabClickListener.onTabClick(this, id);
		if(this.eventListener != null){
			this.eventListener.onTabClicked(id);
		}
	}
	public void release(){
		if(tabs!=null){
			tabs.clear();
		}
		tabClickListener =null;
		selectedBackground = null;
		homeIcon =null;
		tomorrowIcon =null;
		cartIcon = null;
		accountIcon =null;
		indicator = null;
		this.removeAllViews();
	}

}
