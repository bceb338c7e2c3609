package com.synerel.sdk.cart.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose height is that of its first items only, as many as set by
 * {@link #setVisibleCount(int)}.
 */
public class FixedItemCountListView extends ListView {
    private final String TAG = FixedItemCountListView.class.getSimpleName();

    private SpecCountAdapter mSpecCountAdapter = new SpecCountAdapter();
    /**
     * This ListView is never shown. It is only measured to get the height of the first
     * visible-count items.
     */
    private ListView mDummyListView;

    public FixedItemCountListView(Context context) {
        super(context);
        // The dummy gets the same constructor arguments so its padding and dividers match, and so
        // does its measured height.
        mDummyListView = new ListView(context);
    }

    public FixedItemCountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDummyListView = new ListView(context, attrs);
    }

    public FixedItemCountListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDummyListView = new ListView(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);

        // Set the same adapter for the dummy ListView but the specially count adapter.
        mSpecCountAdapter.setWrappedAdaper(adapter);
        // The dummy sees the same data capped at the visible count, so its wrapped height covers
        // only those rows.
        mDummyListView.setAdapter(mSpecCountAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        Log.d(TAG, "onMeasure heightMode = " + mode);
        Log.d(TAG, "onMeasure heightSize = " + size);

        // Measure the dummy list with a large upper bound to get its wrapped height
        mDummyListView.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(536870912, MeasureSpec.AT_MOST));
        Log.d(TAG, "onMeasure after widthMode = " + mDummyListView.getMeasuredWidth());
        Log.d(TAG, "onMeasure after heightMode = " + mDummyListView.getMeasuredHeight());

        // The parent's height spec is ignored. This list is always exactly as tall as the dummy
        // measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                mDummyListView.getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * This only stores the count and requests no layout. The new count applies at the next
     * measure.
     */
    public void setVisibleCount(int count) {
        mSpecCountAdapter.setSpecCount(count);
    }
}
