/*
 * Stacks a top banner, a two-item grid and a four-item grid from one inflated layout and fills
 * them from the shared MainCacheBean singleton. Each call to updateData reads mGoodListBannerList,
 * mGoodListTwoList and mGoodListFourList. A section is shown with its list when that list has
 * entries and hidden with GONE when it is empty, so the header collapses to the sections that have
 * data.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.sale.model.cachebean.MainCacheBean;

public class GoodListHeadAdView extends LinearLayout{
    private AdTopBannerView adTopBannerView;
    private ProductListOperationWrapper1 twoGridView;
    private ProductListOperationWrapper2 fourGridView;
    public GoodListHeadAdView(Context context) {
        super(context);
        initView(context);
    }

    public GoodListHeadAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GoodListHeadAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.goodlist_head_view, null);
        adTopBannerView = (AdTopBannerView)view.findViewById(R.id.goodlist_head_banner_view);
        // Applied once at creation; updateData does not change the banner height afterwards.
        adTopBannerView.updateViewHeight(290);
        twoGridView = (ProductListOperationWrapper1)view.findViewById(R.id.goodlist_two_grid_view);
        fourGridView = (ProductListOperationWrapper2)view.findViewById(R.id.goodlist_four_grid_view);
        addView(view);
    }

    public void updateData(Context context){
        // The lists are read from the cache on every call, so calling updateData again after the
        // cache changes refreshes all three sections.
        if(MainCacheBean.getMainCacheBean().mGoodListBannerList.size() > 0){
            // If the layout lacks one of the ids, findViewById returns null and this check skips
            // that section instead of failing.
            if(adTopBannerView != null){
                adTopBannerView.setVisibility(VISIBLE);
                adTopBannerView.setList(context, MainCacheBean.getMainCacheBean().mGoodListBannerList, false);
            }
        }else{
            if(adTopBannerView != null){
                adTopBannerView.setVisibility(GONE);
            }
        }
        if(MainCacheBean.getMainCacheBean().mGoodListTwoList.size() > 0){
            if(twoGridView != null){
                twoGridView.setVisibility(VISIBLE);
                twoGridView.setData(context, MainCacheBean.getMainCacheBean().mGoodListTwoList);
            }
        }else{
            if(twoGridView != null){
                twoGridView.setVisibility(GONE);
            }
        }
        if(MainCacheBean.getMainCacheBean().mGoodListFourList.size() > 0){
            if(fourGridView != null){
                fourGridView.setVisibility(VISIBLE);
                fourGridView.setData(context, MainCacheBean.getMainCacheBean().mGoodListFourList);
            }
        }else{
            if(fourGridView != null){
                fourGridView.setVisibility(GONE);
            }
        }
    }
}
