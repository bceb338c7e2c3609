/*
 * Auto-scrolling banner of ad items built from a pager and a line page indicator. initView
 * inflates the banner layout detached from this view and keeps references to the pager and
 * indicator; the layout only joins this view when updateViewHeight adds it, so that call must come
 * before the banner can appear. setList sizes the pager from the first item's image_size, installs
 * a new MainBannerAdapter, and only starts auto scrolling and shows the indicator when there is
 * more than one page. Every height is computed as display width times a size value divided by 750.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.widget.vp_autoscroll.AutoScrollViewPager;
import com.jalsalia.vshhc.base.widget.vp_indicator.LinePageIndicator;
import com.jalsalia.vshhc.sale.adapter.MainBannerAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class AdTopBannerView extends LinearLayout {

	private MainBannerAdapter bannerAdapter;
	private LinePageIndicator linePageIndicator;
	private AutoScrollViewPager autoScrollViewPager;
	private View view;

	public AdTopBannerView(Context context) {
		this(context, null);
	}

	public AdTopBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdTopBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		// Inflating with a null parent leaves the view detached, and its own layout params stay
		// null until updateViewHeight or updateView creates them.
		view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item_top_banner, null);
		autoScrollViewPager = (AutoScrollViewPager) view.findViewById(R.id.vp_sale_main_ad);

		linePageIndicator = (LinePageIndicator) view.findViewById(R.id.vp_sale_main_ad_indicator);

	}

	/**
	 * Sets both the pager and the banner root to displayWidth*height/750; for example, height 300
	 * on a 1080-pixel display gives 432. It also adds the root to this view, so it must run
	 * exactly once, because adding a view that already has a parent throws.
	 */
	public void updateViewHeight(int height){
		// The cast relies on the pager sitting inside a RelativeLayout in the inflated layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) autoScrollViewPager.getLayoutParams();
		if(lp == null){
			lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		lp.height = AndroidUtils.getDisplayWidth() * height / 750;
		autoScrollViewPager.setLayoutParams(lp);

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)view.getLayoutParams();
		if(lp2 == null){
			lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		lp2.height = AndroidUtils.getDisplayWidth() * height / 750;
		view.setLayoutParams(lp2);
		addView(view);

	}

	/**
	 * Parses the text after the first '*' in the first item's image_size as a height; for example,
	 * "750*300" gives 300, and both the pager and the root become displayWidth*300/750. If the '*'
	 * is missing, nothing follows it, or the text is not a number, the heights stay as they were,
	 * with parse failures caught and logged. needCp can only switch the pager's flag on and never
	 * clears it.
	 */
	private void updateView(List<SalesADDataItem> list, boolean needCp){
		if(list != null && list.size() > 0){
			if(needCp){
				autoScrollViewPager.setNeedCp(true);
			}
			String imageSize = list.get(0).image_size;
			if(!TextUtils.isEmpty(imageSize) && imageSize.contains("*")){
				int start = imageSize.indexOf("*") + 1;
				if(start < imageSize.length()){
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) autoScrollViewPager.getLayoutParams();
					if(lp == null){
						lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					}
					LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)view.getLayoutParams();
					if(lp2 == null){
						lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					}
					try {
						int height = Integer.parseInt(imageSize.substring(start));
						lp.height = AndroidUtils.getDisplayWidth() * height / 750;
						lp2.height = AndroidUtils.getDisplayWidth() * height / 750;
						autoScrollViewPager.setLayoutParams(lp);
						view.setLayoutParams(lp2);
					} catch (Throwable tr){
						tr.printStackTrace();
					}
				}
			}
		}


	}

	/**
	 * A null or empty list skips resizing, but a new adapter is still created and set on the pager
	 * every time.
	 */
	public void setList(Context context, List<SalesADDataItem> list, boolean needCp){
		updateView(list, needCp);
		bannerAdapter = new MainBannerAdapter(context);
		bannerAdapter.setData(list);

		autoScrollViewPager.setAdapter(bannerAdapter);

		// A single page gets no indicator and no auto scroll, since there is nothing to cycle
		// through.
		if (bannerAdapter.getCount() > 1) {
			linePageIndicator.setViewPager(autoScrollViewPager);
			linePageIndicator.setVisibility(View.VISIBLE);
			autoScrollViewPager.startAutoScroll(4 * 1000);
		} else {
			linePageIndicator.setVisibility(View.GONE);
		}
		invalidate();
	}

	/**
	 * Passed straight through to the pager, which owns the behaviour this flag controls.
	 */
	public void setNeedBaoGuang(boolean needBaoGuang){
		autoScrollViewPager.setNeedBaoGuang(needBaoGuang);
	}

	public ViewPager getViewPager(){
		return this.autoScrollViewPager;
	}
}
