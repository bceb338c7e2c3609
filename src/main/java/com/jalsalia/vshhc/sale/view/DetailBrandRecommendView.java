/*
 * Shows brand recommendations as a swipeable pager of two-product pages with a dot indicator.
 * setList stores the list, and initItemView splits it into consecutive pairs, building one
 * DetailBrandRecommendItemView per pair and handing those views to the pager adapter. The pager
 * height is computed once at construction from the screen width. Each page change fires a tracking
 * event with the previous and new one-based page numbers.
 */
package com.jalsalia.vshhc.sale.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.statistics.CpEvent;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.base.widget.vp_indicator.CirclePageIndicator;
import com.jalsalia.vshhc.sale.adapter.DetailRecommendAdapter;
import com.jalsalia.vshhc.sale.model.GoodList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DetailBrandRecommendView extends LinearLayout implements ViewPager.OnPageChangeListener{

    /**
     * Items per page; it has to match the page view's own two-item rule, which rejects any other
     * count.
     */
    public static final int ITEM_SIZE = 2;
    
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private List<GoodList> datas;
    private DetailRecommendAdapter adapter;

    /**
     * Zero-based index of the last selected page, starting at 0, used as the from-page in the next
     * swipe event.
     */
    private int prePage;

    
    public DetailBrandRecommendView(Context context) {
        this(context, null);
    }

    public DetailBrandRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailBrandRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.detail_recommend_layout, this);
        viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        viewPager.addOnPageChangeListener(this);
        int width = AndroidUtils.getDisplayWidth();
        int imageWidth = (width - Utils.dip2px(context,10) *3) /2;
        int imageHeight = imageWidth * 430/ 360;
        ViewGroup.LayoutParams pagelp = viewPager.getLayoutParams();
        // The page height is width * 200 / 750 plus the card image height; on a 1080px screen
        // where 10dp is 30px, that is 288 + 591 = 879px.
        pagelp.height = AndroidUtils.getDisplayWidth() * 200/750 + imageHeight;

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

    }

    public void setList(final Context context, List<GoodList> list){

        // Null or empty lists keep the previous pages.
        if (list == null || 0 >= list.size())
            return;

        datas = list;

        initItemView(context,datas);

        invalidate();
    }


    private void initItemView(Context context,List<GoodList> datas){

        ArrayList<View> mViews = new ArrayList<>();
        // A single item cannot fill a page, so nothing new is built and any previous adapter
        // stays.
        if (datas.size() < ITEM_SIZE)
            return;

        // The page count rounds down, so an odd trailing item is left out: 5 items give 2 pages.
        for (int i = 0;i< datas.size()/ITEM_SIZE;i++){
            ArrayList<GoodList> oneList = new ArrayList<>();

            for (int j=0;j<ITEM_SIZE;j++){
                int index = i*ITEM_SIZE+j;
                if (index<datas.size()){
                    oneList.add(datas.get(index));
                }
            }
            if (oneList.size()!=ITEM_SIZE)
                continue;
            DetailBrandRecommendItemView itemView = new DetailBrandRecommendItemView(context);
            // Passes the page index so clicks inside the page can report which page they came
            // from.
            itemView.setList(context, oneList,i);

            mViews.add(itemView);
        }

        adapter = new DetailRecommendAdapter(mViews);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        // The indicator appears only when there is more than one page to swipe between.
        if (mViews.size()>1) {
            indicator.setVisibility(View.VISIBLE);
            indicator.setCurrentItem(0);
        }else {
            indicator.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Map<String,Object> jsonMap = new LinkedHashMap<>();
        // Reports both pages one-based; swiping from the first page to the second sends 1 and 2.
        jsonMap.put("huadongyeshu",prePage + 1);
        jsonMap.put("huadongyeshu1", position + 1);
        CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_XIANGQINGYE_HUADONGPINPAI,jsonMap);

        prePage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
