/*
 * A ListView that draws the header of the section at the top of the screen over its rows. It
 * registers itself as its own scroll listener, and each onScroll asks the
 * PinnedSectionedHeaderAdapter for the first row's section and that section's header view. The
 * header is measured and laid out by hand, never added as a child, and is drawn in dispatchDraw
 * after the rows. The next section's header pushes it up through headerOffset.
 * setPinnedSectionedHeaderAdapter must be called for any header to appear.
 */
package com.ralvevo.jalsalia.view.pinned;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list of sections whose current section's header stays pinned at the top while its rows
 * scroll under it; the next section's header pushes it up when it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

	/** What the list needs from its adapter to pin section headers. */
	public interface PinnedSectionedHeaderAdapter {
		boolean isSectionHeader(int position);

		int getSectionForPosition(int position);

		View getSectionHeaderView(int section, View convertView, ViewGroup parent);

		int getSectionHeaderViewType(int section);

		int getCount();
	}

	/**
	 * A separate reference from the ListView adapter, and it needs no type relation to it.
	 */
	private PinnedSectionedHeaderAdapter pinnedAdapter;
	private OnScrollListener userScrollListener;
	/**
	 * A view owned by this list but outside its hierarchy. It is reused across scrolls while the
	 * section header type stays the same.
	 */
	private View currentHeader;
	private int currentHeaderType = -1;
	private int currentSection = -1;
	/**
	 * 0 or negative: how far the pinned header is drawn above the list's top.
	 */
	private float headerOffset;

	public PinnedHeaderListView(Context context) {
		super(context);
		// Registers through super so this class receives the scroll events. The overridden
		// setOnScrollListener below then only stores a caller's listener, which onScroll and
		// onScrollStateChanged forward to.
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	/**
	 * Clears the cached header so the old adapter's view is not reused for the new one.
	 */
	public void setPinnedSectionedHeaderAdapter(PinnedSectionedHeaderAdapter adapter) {
		this.pinnedAdapter = adapter;
		currentHeader = null;
		currentSection = -1;
		currentHeaderType = -1;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		this.userScrollListener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Runs after the caller's listener, on every scroll event.
		updateHeader(firstVisibleItem, visibleItemCount);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null) {
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private void updateHeader(int firstVisibleItem, int visibleItemCount) {
		// Converts the list position to an adapter position. A negative result means a ListView
		// header view is at the top, so nothing is pinned.
		firstVisibleItem -= getHeaderViewsCount();
		if (pinnedAdapter == null || pinnedAdapter.getCount() == 0 || firstVisibleItem < 0) {
			currentHeader = null;
			headerOffset = 0;
			invalidate();
			return;
		}
		int section = pinnedAdapter.getSectionForPosition(firstVisibleItem);
		int type = pinnedAdapter.getSectionHeaderViewType(section);
		// A header view is handed back for reuse only when the section's header type matches the
		// cached one.
		View reuse = currentHeaderType == type ? currentHeader : null;
		currentHeader = pinnedAdapter.getSectionHeaderView(section, reuse, this);
		currentHeaderType = type;
		currentSection = section;
		// Needed because the header is never part of the view tree, so nothing else would measure
		// or lay it out.
		measureHeader(currentHeader);
		headerOffset = 0;
		// The next section's header, once on screen, pushes the pinned one up.
		for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount
				&& i < pinnedAdapter.getCount(); i++) {
			if (pinnedAdapter.isSectionHeader(i)) {
				// Converts the adapter position back to a child index by adding the header views
				// that were subtracted above.
				View next = getChildAt(i - getFirstVisiblePosition() + getHeaderViewsCount());
				if (next != null && currentHeader != null && next.getTop() < currentHeader.getMeasuredHeight()) {
					// Example: the next header's top at 30px and a pinned header 50px tall give an
					// offset of -20, so the pinned header is drawn 20px above the list's top. The
					// loop stops at the first section header either way.
					headerOffset = next.getTop() - currentHeader.getMeasuredHeight();
				}
				break;
			}
		}
		invalidate();
	}

	private void measureHeader(View header) {
		if (header == null) {
			return;
		}
		// Width is the list width minus its side padding. Height is exact when the layout params
		// give a positive height, and otherwise unconstrained, so the header takes its natural
		// height.
		int width = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		int height = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(width, height);
		// Laid out at 0,0 so drawing it in dispatchDraw works in the header's own coordinates.
		header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
	}

	/** The section whose header is pinned now, -1 for none. */
	public int getPinnedSection() {
		return currentHeader == null ? -1 : currentSection;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the pinned header covers the rows under it.
		super.dispatchDraw(canvas);
		if (pinnedAdapter == null || currentHeader == null) {
			return;
		}
		int saved = canvas.save();
		canvas.translate(getPaddingLeft(), headerOffset);
		// The clip limits drawing to the header's measured height, so nothing spills past it.
		canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
		currentHeader.draw(canvas);
		canvas.restoreToCount(saved);
	}
}
