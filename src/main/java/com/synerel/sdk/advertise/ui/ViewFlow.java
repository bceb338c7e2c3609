package com.synerel.sdk.advertise.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ViewFlipper;

/**
 * The advert banner: shows the adapter's views one page at a time, turns the page by itself every
 * time span once startAutoFlowTimer is called, and follows a swipe left or right. The listener is
 * told of each page it turns to.
 */
public class ViewFlow extends ViewFlipper {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private ViewSwitchListener mListener;
    private final GestureDetector mGestureDetector;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (getChildCount() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    showNext();
                } else {
                    showPrevious();
                }
                return true;
            }
        });
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    private void fillViews() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            addView(mAdapter.getView(i, null, this));
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        mListener = listener;
    }

    /**
     * How many pages to keep beside the one shown; every page is kept here, so this changes
     * nothing.
     */
    public void setmSideBuffer(int sideBuffer) {
    }

    /**
     * Milliseconds each page stays before the next when flowing by itself.
     */
    public void setTimeSpan(long timeSpan) {
        setFlipInterval((int) timeSpan);
    }

    public void startAutoFlowTimer() {
        startFlipping();
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        if (mListener != null && getChildCount() > 0) {
            mListener.onSwitched(getCurrentView(), getDisplayedChild());
        }
    }

    /**
     * Every touch also goes to the swipe detector, so a swipe that starts on a clickable page
     * still turns it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }
}
