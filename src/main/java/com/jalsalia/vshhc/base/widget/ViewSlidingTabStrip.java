/*
 * Replaces the inherited tab container of PagerSlidingTabStrip with a layout inflated from
 * main_adapter_item_welfare_tab. That layout holds a WelfareTabHorizontalScrollView, which
 * receives the ad item list and the selected tab position.
 */
package com.jalsalia.vshhc.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.widget.adview.WelfareTabHorizontalScrollView;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.util.List;

public class ViewSlidingTabStrip extends PagerSlidingTabStrip {
    private WelfareTabHorizontalScrollView tabHorizontalScrollView;
    private LinearLayout aDLayout;

    public ViewSlidingTabStrip(Context context) {
        this(context, null);
    }

    public ViewSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The default container is removed first, so only the inflated layout stays a child.
        // Assigning it to tabsContainer makes the superclass's field point at that layout.
        removeView(tabsContainer);
        aDLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.main_adapter_item_welfare_tab, null);
        tabsContainer = aDLayout;
        addView(tabsContainer);
    }
    public void setList(List<SalesADDataItem> list) {
        // The scroll view is looked up here instead of in the constructor, so updateTab has no
        // effect until setList has run.
        tabHorizontalScrollView = (WelfareTabHorizontalScrollView) aDLayout.findViewById(R.id.welfare_tab_scrollview);
        tabHorizontalScrollView.setList(list);
    }

    public void updateTab(int pos) {
        if (tabHorizontalScrollView != null) {
            tabHorizontalScrollView.updateSelection(pos);
        }
    }

}
