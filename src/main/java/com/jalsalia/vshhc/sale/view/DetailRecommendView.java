/*
 * Shows recommended goods as a swipeable pager of pages with a dot indicator. setList cuts the
 * list into at most five pages of six items, keeps only full pages, and wraps them in a new
 * adapter. The pager height is fixed at construction from the screen width. Page changes are
 * reported with the previous page and the new page, both counted from 1, and prePage holds the
 * last selected page between events.
 */
package com.jalsalia.vshhc.sale.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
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

public class DetailRecommendView extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Must equal the page size DetailRecommendItemView accepts; a page with a different count
     * would stay empty.
     */
    public static final int PAGE_SIZE = 6; //一页里有两行，每行显示3个
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private List<GoodList> datas;
    private DetailRecommendAdapter adapter;
    /**
     * Starts at 0, so the first swipe is reported as leaving page 1.
     */
    private int prePage;

    public DetailRecommendView(Context context) {
        this(context, null);
    }

    public DetailRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.detail_recommend_layout, this);
        viewPager = (ViewPager) findViewById(R.id.detail_viewpager);
        viewPager.addOnPageChangeListener(this);
        int displayWidth = AndroidUtils.getDisplayWidth();
        int width = (displayWidth - Utils.dip2px(context, 10) * 4) / 3;
        int height = width * 263 / 214;
        // The height is half the display width plus two cell image heights. Example: width 1080
        // gives 540 + 2 * 393 = 1326.
        viewPager.getLayoutParams().height = AndroidUtils.getDisplayWidth() * 375 / 750 + height * 2;
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
    }

    /**
     * A null or empty list is ignored, leaving any earlier pages in place.
     */
    public void setList(Context context,List<GoodList> list) {
        if (list!=null && list.size()>0){
            datas = list;
            initItemView(context,datas);
            invalidate();
        }
    }



    private void initItemView(Context context,final List<GoodList> list) {
        List<View> mViews = new ArrayList<View>();
        // With fewer than six items nothing changes, including any adapter already set.
        if (list.size() >= PAGE_SIZE) {
            // 最多5页，只保留满6个的页
            for (int i = 0; i < 5; i++) {
                List<GoodList> oneList = new ArrayList<GoodList>();
                for (int j = 0; j < PAGE_SIZE; j++) {
                    // Example with 14 items: page 0 takes 0–5, page 1 takes 6–11, and page 2 gets
                    // only 12–13, so it is dropped. Items past index 29 are never used.
                    int index = i * 6 + j;
                    if (index < list.size()) {
                        oneList.add(list.get(index));
                    }
                }
                if (oneList.size() == PAGE_SIZE) {
                    DetailRecommendItemView itemView = new DetailRecommendItemView(context);
                    // The zero-based loop index is passed as the page number. If a page were
                    // skipped, later numbers would not be consecutive, but only the last page can
                    // be partial.
                    itemView.setList(context,oneList,i);
                    mViews.add(itemView);
                }
            }
            // Each accepted call replaces the adapter, so earlier pages are discarded.
            adapter = new DetailRecommendAdapter(mViews);
            viewPager.setAdapter(adapter);
            indicator.setViewPager(viewPager);
            if (mViews.size()>1){
                indicator.setVisibility(VISIBLE);
                indicator.setCurrentItem(0);
            }else {
                indicator.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Map<String, Integer> param = new LinkedHashMap<String, Integer>();
        // Example: swiping from the first to the second page sends 1 and 2. prePage is updated
        // afterwards, so the next event starts from this page.
        param.put("huadongyeshu", prePage+1);//页面从1开始
        param.put("huadongyeshu1", position+1 );
        CpEvent.trigWithJsonMap(CpBaseDefine.EVENT_XIANGQINGYE_HUADONGTUIJIAN,param);
        prePage =  position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
