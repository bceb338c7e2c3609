/*
 * setContainerView must be called first: it keeps the list and adds the scroll listener that
 * drives visibility and the label. Once the list has scrolled more than one of its own heights,
 * the button shows. If a count string was given with updateCount and the number is on, it shows
 * the 1-based product position. When scrolling stops or the button hides, the label returns to the
 * arrow. A click logs an event, jumps the list to position 0 and hides the button.
 */
package com.prisavia.jalsalia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synerel.sdk.statistics.CpEvent;

/**
 * Round button over a product list. It shows once the list has scrolled past its first screen and
 * scrolls the list back to the top when clicked. While the list scrolls it shows the position of
 * the last visible item over the total count; at rest (or with the number turned off) an arrow.
 */
public class GoTopNumButton extends FrameLayout implements View.OnClickListener {

    private static final String ARROW = "↑";

    private final TextView mTextView;
    private RecyclerView mContainerView;
    private String mCount;
    private boolean mShowNum = true;
    /**
     * Rows at the top of the list that are no products (headers); the shown position leaves them out.
     */
    private int mDeviationCount;

    public GoTopNumButton(Context context) {
        this(context, null);
    }

    public GoTopNumButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GoTopNumButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC333333);
        setBackgroundDrawable(background);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText(ARROW);
        addView(mTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        // Starts hidden; only the scroll listener or show() makes it visible.
        setVisibility(GONE);
    }

    public void setContainerView(RecyclerView containerView) {
        mContainerView = containerView;
        containerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showArrow();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int last = getLastVisiblePosition();
                // The scroll offset is how far the content has moved in pixels; the button appears
                // only once that passes one full list height.
                if (recyclerView.computeVerticalScrollOffset() > recyclerView.getHeight()) {
                    show();
                    // Example: last visible index 12 with 2 header rows gives 12 + 1 - 2 = 11,
                    // shown as 11/count. A zero or negative result, still within the headers or
                    // from the -1 below, leaves the label as it was.
                    int position = last + 1 - mDeviationCount;
                    if (mShowNum && !TextUtils.isEmpty(mCount) && position > 0) {
                        mTextView.setText(position + "/" + mCount);
                    }
                } else {
                    hide();
                }
            }
        });
    }

    private int getLastVisiblePosition() {
        RecyclerView.LayoutManager lm = mContainerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        // -1 means no position is known, as for any layout manager other than LinearLayoutManager.
        return -1;
    }

    public void updateCount(String count) {
        mCount = count;
    }

    public void setDeviationCount(int deviationCount) {
        mDeviationCount = deviationCount;
    }

    public void setShowNum(boolean showNum) {
        mShowNum = showNum;
    }

    public void showArrow() {
        mTextView.setText(ARROW);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        // Resets to the arrow so the next show does not start with a stale number.
        showArrow();
    }

    @Override
    public void onClick(View v) {
        CpEvent.trig("active_weipintuan_back_to_top");
        if (mContainerView != null) {
            mContainerView.scrollToPosition(0);
        }
        hide();
    }
}
