package com.prisavia.jalsalia.view.PullToNext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisavia.jalsalia.ui.widget.PullToNext.DragChildView;

/**
 * Pages stacked one under the other, one shown at a time: pulling up at the bottom of a page
 * shows the next one, pulling down at the top of a page the previous one. The pages are the
 * adapter's fragments.
 */
public class PullToNextLayout extends FrameLayout {

    /**
     * Told when a move to the previous or the next page is done.
     */
    public interface OnPageReadyListener {
        void onPrevious();

        void onNext();
    }

    private PullToNextAdapter mAdapter;
    private OnItemSelectListener mOnItemSelectListener;
    private OnPageReadyListener mOnReadyListener;
    private int mCurrentIndex;
    private float mDownY;
    private final int mTouchSlop;
    private final int mSwitchDistance;

    public PullToNextLayout(Context context) {
        this(context, null);
    }

    public PullToNextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSwitchDistance = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    public void setOnReadyListener(OnPageReadyListener listener) {
        mOnReadyListener = listener;
    }

    public void setAdapter(PullToNextAdapter adapter) {
        removeAllViews();
        mAdapter = adapter;
        mCurrentIndex = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adapter.attachPage(page.getId(), i);
        }
        if (adapter.getCount() > 0 && mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelectItem(0, this);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void scrollToPrevious() {
        showPage(mCurrentIndex - 1);
    }

    public void scrollToNext() {
        showPage(mCurrentIndex + 1);
    }

    private void showPage(int index) {
        if (mAdapter == null || index < 0 || index >= getChildCount() || index == mCurrentIndex) {
            return;
        }
        boolean next = index > mCurrentIndex;
        getChildAt(mCurrentIndex).setVisibility(GONE);
        View page = getChildAt(index);
        page.setVisibility(VISIBLE);
        page.setTranslationY(next ? getHeight() : -getHeight());
        page.animate().translationY(0).setDuration(300).start();
        mCurrentIndex = index;
        if (mOnItemSelectListener != null) {
            mOnItemSelectListener.onSelectItem(index, this);
        }
        if (mOnReadyListener != null) {
            if (next) {
                mOnReadyListener.onNext();
            } else {
                mOnReadyListener.onPrevious();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                View page = getChildCount() > mCurrentIndex ? getChildAt(mCurrentIndex) : null;
                if (page == null || Math.abs(dy) < mTouchSlop) {
                    break;
                }
                // Takes the gesture only where the page itself cannot scroll any further.
                if (dy < 0 && mCurrentIndex < getChildCount() - 1 && !canScroll(page, 1)) {
                    return true;
                }
                if (dy > 0 && mCurrentIndex > 0 && !canScroll(page, -1)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy < -mSwitchDistance) {
                scrollToNext();
            } else if (dy > mSwitchDistance) {
                scrollToPrevious();
            }
        }
        return true;
    }

    /**
     * direction 1 asks for scrolling down (towards the bottom), -1 up. A DragChildView answers for
     * itself.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view instanceof DragChildView) {
            return direction > 0 ? !((DragChildView) view).isBottom() : !((DragChildView) view).isTop();
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }
}
