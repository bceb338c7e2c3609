// Stand-in for the ViewFlow widget (org.taptwo.android.widget), which no registry serves: a pager of
// views that starts at a given page and tells a listener, and its title indicator, of each switch.
package org.taptwo.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewFlow extends ViewPager {
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private ViewSwitchListener switchListener;
    private TitleFlowIndicator indicator;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switched(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter, int initialPosition) {
        setAdapter(adapter);
        setCurrentItem(initialPosition, false);
        switched(initialPosition);
    }

    public void setFlowIndicator(TitleFlowIndicator indicator) {
        this.indicator = indicator;
        indicator.setViewFlow(this);
    }

    public void setOnViewSwitchListener(ViewSwitchListener l) {
        switchListener = l;
    }

    /** The page view for position, where the adapter keys its pages by their views. */
    private View pageView(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter() != null && getAdapter().isViewFromObject(child, child)
                    && ((LayoutParams) child.getLayoutParams()).isDecor == false && child.getLeft() == position * getWidth()) {
                return child;
            }
        }
        return null;
    }

    private void switched(int position) {
        if (indicator != null) {
            indicator.onSwitched(position);
        }
        if (switchListener != null) {
            switchListener.onSwitched(pageView(position), position);
        }
    }
}
