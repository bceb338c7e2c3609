package com.prisavia.jalsalia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.prisavia.jalsalia.fragment.IndexChannelFragment;

/**
 * The home channel list: an XListView that asks its host for the height of the header laid over it
 * (the room kept by showTopView), and hides the host's title bar while the rows scroll up.
 */
public class IndexChannelXListView extends XListView {

	/** The host that lays its header and bottom bar over the list. */
	public interface BaseHeightSourceListener {
		public int getTopBaseHeight();

		public int getBottomHeight();

		public int getFlowPosition();
	}

	public interface OnAttachStateChangeListener2 {
		public void onViewAttachedToWindow(View v);

		public void onViewDetachedFromWindow(View v);
	}

	private BaseHeightSourceListener mBaseHeightSource;
	private OnAttachStateChangeListener2 mAttachListener;
	private IndexChannelFragment.ShowOrHideTitleListener mTitleListener;
	private int mLastFirstItem;

	public IndexChannelXListView(Context context) {
		super(context);
	}

	public IndexChannelXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexChannelXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setBaseHeightSourceListener(BaseHeightSourceListener l) {
		mBaseHeightSource = l;
		updateTopView();
	}

	public void setOnAttachStateChangeListener2(OnAttachStateChangeListener2 l) {
		mAttachListener = l;
	}

	public void setmTitleListener(IndexChannelFragment.ShowOrHideTitleListener l) {
		mTitleListener = l;
	}

	@Override
	protected int getTopViewHeight() {
		return mBaseHeightSource == null ? 0 : mBaseHeightSource.getTopBaseHeight();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (mTitleListener != null && firstVisibleItem != mLastFirstItem) {
			if (firstVisibleItem > mLastFirstItem) {
				mTitleListener.hideTitle();
			} else {
				mTitleListener.showTitle();
			}
		}
		mLastFirstItem = firstVisibleItem;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		updateTopView();
		if (mAttachListener != null) {
			mAttachListener.onViewAttachedToWindow(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAttachListener != null) {
			mAttachListener.onViewDetachedFromWindow(this);
		}
	}
}
