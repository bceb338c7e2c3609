/*
 * Hosts a paging carousel of recommendation ads with a circle indicator, inflated once and sized
 * from the display width. initView sets a default 644:210 frame with side insets. setList then
 * calls updateHeight to resize from the first item's image_size before installing a fresh adapter.
 * The indicator is bound and shown only when there is more than one page.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.base.widget.vp_autoscroll.AutoScrollViewPager;
import com.jalsalia.vshhc.base.widget.vp_indicator.CirclePageIndicator;
import com.jalsalia.vshhc.sale.adapter.RecommendMultiAdapter;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class RecommendMoreView extends LinearLayout {
    private View view;
    private RecommendMultiAdapter recommentAdapter;
    private CirclePageIndicator indicator;
    private AutoScrollViewPager viewPager;
    private PagerContainer pagerContainer;
    private int index = 0;

    public RecommendMoreView(Context context) {
        super(context);
        initView(context);
    }

    public RecommendMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RecommendMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // The root is inflated with no parent, so the params built below are the only ones it has
        // when added to this view.
        view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item_recommend_multi, null);
        pagerContainer = (PagerContainer) view.findViewById(R.id.pager_container);
        viewPager = (AutoScrollViewPager) pagerContainer.getViewPager();
        viewPager.setNeedZaoWanChang(true);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        //设置宽高
        int padding = Math.round(AndroidUtils.getDisplayWidth() * 40f / 750);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // Default height before any data: 210 * (1080 - 116) / 644 = 314 on a 1080-pixel display.
        // The outer view spans the full width, while the pager is narrower by both insets.
        lp.height = (int) (210f * (AndroidUtils.getDisplayWidth() - 2 * padding) / 644);
        lp.width = AndroidUtils.getDisplayWidth();
        view.setLayoutParams(lp);

        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        if (lp2 == null) {
            lp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        lp2.height = Math.round(210f * (AndroidUtils.getDisplayWidth() - 2 * padding)/ 644);
        lp2.width = Math.round(AndroidUtils.getDisplayWidth() - 2 * padding);
        viewPager.setLayoutParams(lp2);
        addView(view);
    }

    /**
     * The list must be non-empty, since updateHeight reads its first element. Each call builds a
     * new adapter rather than reusing the previous one.
     */
    public void setList(final Context context, final List<SalesADDataItem> list) {
        // 适配多尺寸
        updateHeight(context, list);
        recommentAdapter = new RecommendMultiAdapter(context);
        viewPager.setClipChildren(false);
        recommentAdapter.setData(list);
        viewPager.setAdapter(recommentAdapter);
        // Every page stays attached, rather than only the pages next to the current one.
        viewPager.setOffscreenPageLimit(recommentAdapter.getCount());
        // A single item gets no indicator, since there is no other page to move to.
        if (list.size() > 1) {
            indicator.setViewPager(viewPager);
            indicator.setVisibility(VISIBLE);
        } else {
            indicator.setVisibility(GONE);
        }
        invalidate();
    }

    /**
     * 适配多尺寸
     *
     * @param context
     * @param list
     */
    public void updateHeight(final Context context, final List<SalesADDataItem> list) {

        int count = list.size();
        // Only the first item's size string is used, and every page is sized by it.
        String sizeStr = list.get(0).image_size;
        int height = SizeCalculateUtil.getHeight(sizeStr);
        int width = SizeCalculateUtil.getWidth(sizeStr);
        // If the parsed height is zero, the sizes from initView stay in place. Otherwise the outer
        // view and the pager both take the parsed ratio.
        if (height != 0) {
            int paddingSize = 0;
            // One or two items make the pager span the full width; three or more get the 40/750
            // inset on each side. For example, with a parsed width of 750 and height of 300 on a
            // 1080-pixel display, two items give 1080 * 300 / 750 = 432, and three give 964 * 300
            // / 750 = 385.
            if (count <= 2) {
                paddingSize = 0;
            } else {
                paddingSize = Math.round(AndroidUtils.getDisplayWidth() * 40f / 750);
            }
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            lp.height = (AndroidUtils.getDisplayWidth() - 2 * paddingSize) * height / width;
            lp.width = AndroidUtils.getDisplayWidth();
            view.setLayoutParams(lp);

            FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            if (lp2 == null) {
                lp2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            lp2.height = Math.round((AndroidUtils.getDisplayWidth() - 2 * paddingSize) * height / width);
            lp2.width = Math.round(AndroidUtils.getDisplayWidth() - 2 * paddingSize);
            viewPager.setLayoutParams(lp2);
        }
    }
}
