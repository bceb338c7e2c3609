/*
 * Builds one TextView tab per TabModel in a horizontal row inside the scroll view and keeps that
 * row in step with a ViewPager. setViewPager adds a page listener that records the selected
 * position, restyles the tabs and centres the chosen tab, then passes every page event on to the
 * delegate listener; tapping a tab sets the pager's item. The width, the padding and the model
 * list are read only when notifyDataSetChanged builds the tabs, so set them before setViewPager or
 * call notifyDataSetChanged after changing them.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.purchasenew.TimeCountStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The time tabs of the sale page (正点抢购): one tab per round (its time and a subtitle, or the
 * tomorrow icon), bound to the page's ViewPager. The current tab is highlighted and scrolled
 * into view; tapping a tab shows its page.
 */
public class GoPageSlidingTab extends HorizontalScrollView {

    /**
     * One tab: its title (the round's time), subtitle, status, and the icons (normal, selected)
     * shown instead of the text when set.
     */
    public static class TabModel {
        /**
         * When this is null and iconRes is nonzero, the tab draws iconRes above its text.
         */
        public String title;
        public String subTitle;
        public TimeCountStatus status;
        /**
         * 0 means no icon; when the tab is selected, a nonzero iconClickRes takes its place.
         */
        public int iconRes;
        public int iconClickRes;

        public TabModel() {
        }

        /**
         * subTitle stays null here, so a tab built this way shows a single line.
         */
        public TabModel(int iconRes, int iconClickRes, String title, TimeCountStatus status) {
            this.iconRes = iconRes;
            this.iconClickRes = iconClickRes;
            this.title = title;
            this.status = status;
        }
    }

    /**
     * The row of tabs is the scroll view's only child; setFillViewport lets it stretch to the
     * viewport's width.
     */
    private final LinearLayout tabsContainer;
    /**
     * Never null, because setTabModelList swaps null for an empty list.
     */
    private List<TabModel> tabModelList = new ArrayList<TabModel>();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * 0 shares the width out equally by weight; a value above 0 gives every tab this fixed width
     * in pixels.
     */
    private int tabWidth = 0;
    private int tabPaddingLeftRight = 0;
    /**
     * Index of the highlighted tab, kept equal to the pager's current item.
     */
    private int currentPosition = 0;

    public GoPageSlidingTab(Context context) {
        this(context, null);
    }

    public GoPageSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Filling the viewport makes weighted tabs spread over the whole width when their content
        // is narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabModelList(List<TabModel> tabModelList) {
        // This does not rebuild anything: the tabs change only on the next notifyDataSetChanged.
        this.tabModelList = tabModelList != null ? tabModelList : new ArrayList<TabModel>();
    }

    public void setTabWidth(int tabWidth) {
        this.tabWidth = tabWidth;
    }

    public void setTabPaddingLeftRight(int padding) {
        this.tabPaddingLeftRight = padding;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // addOnPageChangeListener keeps any listeners already on the pager and adds this one
        // beside them.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before updateTabStyles so that the new tab is the one
                // highlighted; the scroll and the delegate call come after.
                currentPosition = position;
                updateTabStyles();
                scrollToTab(position);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Takes the pager's current page, so a pager already past page 0 starts with the matching
        // tab highlighted.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the tab list.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabModelList.size(); i++) {
            // Each tab's click listener captures its own copy of the index.
            final int position = i;
            TabModel model = tabModelList.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            // Only tabs without a title get the icon above their text; updateTabStyles later swaps
            // it for the selected icon.
            if (model.iconRes != 0 && model.title == null) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, model.iconRes, 0, 0);
            }
            // A subtitle becomes a second line: "10:00" and "Ongoing" give "10:00\nOngoing".
            tab.setText(model.subTitle == null ? model.title : model.title + "\n" + model.subTitle);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pager != null) {
                        pager.setCurrentItem(position);
                    }
                }
            });
            // With tabWidth 0, every tab has width 0 and weight 1, so three tabs in 360 px get 120
            // px each.
            LinearLayout.LayoutParams lp = tabWidth > 0
                    ? new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabsContainer.addView(tab, lp);
        }
        updateTabStyles();
    }

    /**
     * Scrolls the current tab into view (after the tabs are laid out).
     */
    public void initScrollPosition() {
        // Posted so it runs after layout, when the tab's left edge and the widths are known; run
        // before layout they would read 0.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToTab(currentPosition);
            }
        });
    }

    private void scrollToTab(int position) {
        // Positions outside the built tabs, such as before any tab exists, are ignored.
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab: in a 400 px view, a 100 px tab at left 500 scrolls to 500 - (400 - 100)
        // / 2 = 350, which puts it at 150..250 on screen.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // The selected tab gets white text on the accent colour; the others get dark grey text
            // on a transparent background.
            boolean selected = i == currentPosition;
            tab.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(selected ? Color.rgb(0xE4, 0x00, 0x77) : Color.TRANSPARENT);
            TabModel model = tabModelList.get(i);
            if (model.iconRes != 0 && model.title == null) {
                // Without a selected icon, the selected tab keeps its normal icon.
                tab.setCompoundDrawablesWithIntrinsicBounds(0, selected && model.iconClickRes != 0 ? model.iconClickRes
                        : model.iconRes, 0, 0);
            }
        }
    }
}
