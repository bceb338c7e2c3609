package com.prisavia.jalsalia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * A list view that draws a pinned header on top of its items.
 */
public class NewPinnedHeaderListView extends XListView {
	
	// Pinned Header Adapter Interface
	public interface PinnedHeaderAdapter {
		
		// Pinned Header Property
		public static final int PINNED_HEADER_GONE 		= 0;
		public static final int PINNED_HEADER_VISIBLE 	= 1;
		public static final int PINNED_HEADER_PUSHED_UP	= 2;
		
		/**
		 * get current status of the Pinned Header
		 * @param position
		 * @return
		 */
		public int getPinnedHeaderState(int position);
		
		/**
		 * config the specify view of the current position
		 * @param header , it is Pinned Header
		 * @param position
		 * @param alpha
		 */
		public void configurePinnedHeader(View header, int position , int alpha);
	}
	
	public NewPinnedHeaderListView(Context context) {
		super(context);
	}

	public NewPinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewPinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	private PinnedHeaderAdapter mPinnedHeaderAdapter;
	
	// use the field to record the actual drawing height of the PinnedView or TopLevelView.
	private int mMeasuredWidth;
	private int mMeasuredHeight;
	
	private View mPinnerHeaderView;
	private boolean mDrawFlag = true;
	
	public void setPinnedHeader(View pHeader){
		this.mPinnerHeaderView = pHeader;
		// requestLayout reruns onLayout, which lays the header out and sets its state again.
		mDrawFlag = true;
		requestLayout();
	}
	
	public void setPinnedHeaderHide(){
		mDrawFlag = false;
		requestLayout();
	}
	
	public boolean getDrawFlag(){
		return mDrawFlag;
	}
	
	public View getPinnedHeader(){
		
		return this.mPinnerHeaderView;
	}

	/* (non-Javadoc)
	 * @see android.widget.ListView#setAdapter(android.widget.ListAdapter)
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		
		// Any adapter passed here must implement PinnedHeaderAdapter, or this cast throws
		// ClassCastException. The list adapter and the header adapter are always the same object.
		this.mPinnedHeaderAdapter = (PinnedHeaderAdapter) adapter;
	}

	/* (non-Javadoc)
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if(mPinnerHeaderView != null){
			// The header is not an adapter row, so the list does not measure it. Measuring it here
			// fills the width and height that every later layout of the header uses.
			measureChild(mPinnerHeaderView, widthMeasureSpec, heightMeasureSpec);
			//get Pinned Header Original Measured Width
			mMeasuredWidth = mPinnerHeaderView.getMeasuredWidth();
			mMeasuredHeight = mPinnerHeaderView.getMeasuredHeight();
		}
	}

	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (mPinnerHeaderView != null) {//start to layout the header view
        	
        	// set Pinned Header Layout
        	mPinnerHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
            
            // The adapter is asked about the row one before the first visible one: first visible 5
            // asks about 4. While the first visible position is 0, the header stays at the top and
            // its state and draw flag are left as they were.
            int curPosition = getFirstVisiblePosition();
            if (curPosition != 0) {
                curPosition = curPosition - 1;
                controlPinnedHeader(curPosition);
            }
        }
    }
	
	
	/* (non-Javadoc)
	 * @see android.widget.ListView#dispatchDraw(android.graphics.Canvas)
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if(mPinnerHeaderView != null && mDrawFlag){
			// The header is drawn after super so it covers the list rows. Clearing mDrawFlag hides
			// it but keeps its layout.
			drawChild(canvas, mPinnerHeaderView, getDrawingTime());
		}
	}
	
    /**
     * control the pinned header status, when the listview scroll.
     * it's necessary change the text ,in some cases , in other cases 
     * just laying the header view is enough. 
     * @param curPosition
     */
    public void controlPinnedHeader(int curPosition) {
        if (mPinnerHeaderView == null) {
            return;
        }
        int pState = mPinnedHeaderAdapter.getPinnedHeaderState(curPosition);

        switch (pState) {
            case PinnedHeaderAdapter.PINNED_HEADER_GONE: 
            	// GONE only stops drawing. The header keeps its last position.
            	mDrawFlag = false;
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
                // move PinnedHeader down normally.
                mDrawFlag = true;
                mPinnedHeaderAdapter.configurePinnedHeader(mPinnerHeaderView, curPosition, 0);
                mPinnerHeaderView.layout(0, 0, mMeasuredWidth, mMeasuredHeight);
                break;
            case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: 
                mDrawFlag = true;
                mPinnedHeaderAdapter.configurePinnedHeader(mPinnerHeaderView, curPosition, 0);
                View firstView = getChildAt(0);
                if (firstView != null) {
                    int bottom = firstView.getBottom();//the real height of the next section
                    int headerHeight = mPinnerHeaderView.getHeight();//the height of the pinned header view
                    // push the header up when the first visible item's bottom is above the header's bottom
                    int y = 0;
                    // The header moves up so its bottom meets the bottom of the first visible row.
                    // Bottom 30 with header height 50 gives y = -20, which lifts the header 20px.
                    // Once the bottom reaches the header height, y stays 0.
                    if (bottom < headerHeight) {
                        y = bottom - headerHeight;
                    }
                    // The header is laid out again only when its top actually moves.
                    if (mPinnerHeaderView.getTop() != y) {
                        mPinnerHeaderView.layout(0, y, mMeasuredWidth, y + mMeasuredHeight);
                    }
                }
                break;
            default:
                break;
        }

    }
	
}
