/*
 * Shows a looping, auto-playing carousel of adverts with a radio-button page indicator, or a
 * placeholder view when there are none. The settings from setAdWidth, setScale and
 * setAbsoluteScale are read only inside showAdvert, so they must be set before it is called. init
 * hides the whole view, the pager and the indicator until showAdvert receives a list.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.ViewFlow;
import com.prisavia.jalsalia.view.newadapter.NewViewFlowAdapter;
import com.jalsalia.sdk.middleware.model.AdvertiResult;

import java.util.List;

public class AdvertView extends FrameLayout {
	private ViewFlow mAdViewPager;
	private RadioGroup mAdPagerIndicator;
	private Context mContext;
	private int mWidth;
	private int mScaleWidth;
	private int mScaleHeight;
	/**
	 * When true, setScale's values are used directly as the pager's pixel width and height instead
	 * of as a ratio.
	 */
	private boolean isAbsolute=false;//scale的字面值
	private View mNoneView;
	public AdvertView(Context context) {
		super(context);
		init(context);
	}
	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public AdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		mContext=context;
		mWidth=BaseApplication.screenWidth;
		View v=((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_adv_viewpager, this,true);
		mAdViewPager=(ViewFlow) v.findViewById(R.id.adViewPager);
		mAdPagerIndicator=(RadioGroup) v.findViewById(R.id.pagerindicator);
		setVisibility(View.GONE);
		mAdPagerIndicator.setVisibility(View.GONE);
		mAdViewPager.setVisibility(View.GONE);
	}
	/**
	 * Removes the earlier placeholder before adding the new one, so only one is attached at a
	 * time; failures are only printed.
	 */
	public void setNoneView(int resource){
		try {
			if(mNoneView!=null){
				removeView(mNoneView);
			}
			mNoneView=View.inflate(mContext, resource, null);
			addView(mNoneView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void setNoneView(View view){
		try {
			if(mNoneView!=null){
				removeView(mNoneView);
			}
			mNoneView=view;
			addView(mNoneView);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	public void showAdvert(final List<AdvertiResult> list){
		// With no adverts, the view stays visible only when a placeholder exists to fill it.
		if(Utils.isNull(list)||list.size()<=0){
			mAdViewPager.setVisibility(View.GONE);
			mAdPagerIndicator.setVisibility(View.GONE);
			if(mNoneView!=null){
				try {
					setVisibility(View.VISIBLE);
					mNoneView.setVisibility(View.VISIBLE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}else{
				setVisibility(View.GONE);
			}
		}else{
			//隐藏默认背景
			if(mNoneView!=null){
				try {
					mNoneView.setVisibility(View.GONE);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			setVisibility(View.VISIBLE);
			mAdViewPager.setVisibility(View.VISIBLE);
			mAdPagerIndicator.setVisibility(View.VISIBLE);
			// The ratio height is mWidth*mScaleHeight/mScaleWidth, falling back to 180:720 when
			// either scale part is not positive; a 1080 px width then gives 270 px.
			int height=0;
			if(mScaleWidth>0&&mScaleHeight>0){
				height=mWidth*mScaleHeight/mScaleWidth;
			}else{
				height=mWidth*180/720;
			}
			FrameLayout.LayoutParams lp=new LayoutParams(
					isAbsolute?mScaleWidth:mWidth, isAbsolute?mScaleHeight:height, Gravity.CENTER);
			mAdViewPager.setLayoutParams(lp);
			mAdViewPager.setAdapter(new NewViewFlowAdapter(list, mContext));
			
			mAdViewPager.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
				
				@Override
				public void onSwitched(View view, int position) {
					// The pager's positions run past the list size, so the modulo maps each one
					// back to an indicator index.
					mAdPagerIndicator.check(position%list.size());
				}
			});
			mAdViewPager.setmSideBuffer(list.size());
			Utils.setIndicatorIcon(mAdPagerIndicator, list.size(), mContext);
			
			// Starting at list.size()*1000 leaves room to scroll backwards, and because it is a
			// multiple of the size it selects indicator 0.
			mAdViewPager.setSelection(list.size()*1000);// 设置初始位置
			mAdViewPager.startAutoFlowTimer();// 启动自动播放
		}
	}
	/**
	 * Starts or stops the pager's auto-play timer; showAdvert already starts it after binding.
	 */
	public void setAutoRun(boolean flag){
		if (flag) {
			mAdViewPager.startAutoFlowTimer();
		}else{
			mAdViewPager.stopAutoFlowTimer();
		}
	}
	public void setScale(int mScaleWidth,int mScaleHeight){
		this.mScaleWidth=mScaleWidth;
		this.mScaleHeight=mScaleHeight;
	}
	/**
	 * 设置scale的字面值
	 */
	public void setAbsoluteScale(boolean isAbsolute){
		this.isAbsolute=isAbsolute;
	}
	public void setAdWidth(int width){
		mWidth=width;
	}
}
