/*
 * Lays out clickable option items in a FlowLayout and tracks which one is selected. addSizeItem
 * inflates each item, stores the caller's index as its view tag and appends it to mAllColorItems
 * in insertion order; clearViews empties both the layout and the list. Selection is driven from
 * outside: the caller unselects the old item with updateLastSelectStatus, selects the new one with
 * updateNowSelectStatus or setSelectState, and reports it through callSelectListener, which also
 * records the index that getSelectedColorIndex returns. The panel starts hidden until
 * setVisible(true).
 */
package com.prisavia.jalsalia.ui.widget.productdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.viewcallback.ColorPanelView;
import com.prisavia.jalsalia.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局，盛装所有颜色尺码组合
 */
public class ColorPanelLayout extends LinearLayout implements ColorPanelView {

	/**
	 * Items are added here; clearViews empties it together with mAllColorItems.
	 */
	FlowLayout mPanelContent;
	
	/**
	 * 缓存颜色块，用于更新颜色状态
	 */
	List<View> mAllColorItems = new ArrayList<View>();
	
	/**
	 * 当前颜色ITEM
	 */
	int mCurrentIndex = 0;
	
	/**
	 * Optional; callSelectListener skips it when null but still records the index.
	 */
	ColorSelectListener mColorListener;
	
	/**
	 * Starts GONE; only setVisible(true) or a direct setVisibility shows it.
	 */
	public ColorPanelLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
		setVisibility(View.GONE);
		View root = inflate(context, R.layout.layout_color_panel, this);
		mPanelContent = (FlowLayout) root.findViewById(R.id.color_panel_content);
	}

	public ColorPanelLayout(Context context) {
		this(context, null);

	}

	public ColorPanelLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public int getSelectedColorIndex() {
		return mCurrentIndex;
	}

	public void setColorListener(ColorSelectListener l) {
		mColorListener = l;
	}
	
	// 这里有一个细节需要考虑，必须指定了颜色块的最小宽度，否则flowlayout里得到的颜色块可能全是0，因为颜色块是在另外一个布局里面inflate出来的，里面得不到LAYOUT_PARAM，但是这个LAYOUT_PARAM是FLOWLAYOUT添加时候必须的。
	@Override
	public void addSizeItem(String name, int index, OnClickListener listener, ViewGroup.LayoutParams params,
			int minSize, boolean isForbidden) {
		TextView tvColor = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.layout_color_panel_item, null);
		tvColor.setMinWidth(minSize);
		// The tag carries the caller's index, so one shared click listener can read which item was
		// tapped.
		tvColor.setTag(index);
		tvColor.setOnClickListener(listener);
		tvColor.setText(name);
		
		// Forbidden items get the disabled drawable and colour list but keep their click listener,
		// so taps still reach the caller.
		if (isForbidden) {
			tvColor.setBackgroundDrawable(getResources().getDrawable(R.drawable.sl_color_item_disable_grey));
			tvColor.setTextColor(getResources().getColorStateList(R.color.sl_color_item_disable));
		}
		
		mPanelContent.addView(tvColor, params);
		// Appended after the layout add, so list positions match the add order that the
		// select-state methods index into.
		mAllColorItems.add(tvColor);
	}
	
    @Override
    public void clearViews() {
    	mPanelContent.removeAllViews();
    	mAllColorItems.clear();
    }

    @Override
    public void setVisible(boolean visible) {
    	setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * 更新颜色ITEM视图由点击状态转变为选择状态和正常状态
     * 
     * 
     * @param lastIndex
     */
	@Override
	public void updateLastSelectStatus(int lastIndex) {
		// Indexes past the end are ignored; lastIndex 5 with 3 items does nothing.
		if (lastIndex < mAllColorItems.size()) {
			mAllColorItems.get(lastIndex).setSelected(false);
		}
	}
	
	@Override
	public void updateNowSelectStatus(int nowSelectIndex) {
		// Does not clear other items, so it is paired with updateLastSelectStatus to keep one item
		// selected.
		if (nowSelectIndex < mAllColorItems.size()) {
			mAllColorItems.get(nowSelectIndex).setSelected(true);
		}
	}
	
	/**
	 * 直接更新某个ITEM为选中状态
	 * 
	 * @param nowSelectIndex
	 */
	@Override
	public void setSelectState(int nowSelectIndex) {
		if (nowSelectIndex < mAllColorItems.size()) {
			mAllColorItems.get(nowSelectIndex).setSelected(true);
		}
	}

	/**
	 * 更新OnItemSelected回调
	 */
	@Override
	public void callSelectListener(int nowSelectIndex) {
		// Stored before notifying, so a listener that calls getSelectedColorIndex sees the new
		// value.
		mCurrentIndex = nowSelectIndex;
		if (mColorListener != null) {
			mColorListener.onColorSelected(nowSelectIndex);
		}
	}

	public interface ColorSelectListener {
		
		void onColorSelected(int index);
		
	}
	
}
