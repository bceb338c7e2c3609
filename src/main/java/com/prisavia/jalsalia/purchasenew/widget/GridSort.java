/*
 * Shows a grid of categories and tracks which one is selected by matching its name, not its
 * position. notifyData refills the list the adapter reads, and the adapter highlights the item
 * whose name equals mSelectedTitle. A click stores that name and notifies the SortSelectListener.
 * It also updates the parent ExpandTabView's title and may close the popup through it. The first
 * category's title is shown as the default-sort string, both on click and in setSelectedTitle.
 * setParentView must be called before setSelectedTitle.
 */
package com.prisavia.jalsalia.purchasenew.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.newmodel.CatergoryModel;

import java.util.ArrayList;

public class GridSort extends LinearLayout {
	private ExpandTabView parentView;
	private GridView mGrid;
	private GridSortAdapter mAdapter;
	private boolean isSelect = false;
	private SortSelectListener sortSelectListener;
	/**
	 * Holds the name of the highlighted category. When the caller passes 全部, that literal is kept
	 * here even though the parent tab shows the default-sort string instead.
	 */
	private String mSelectedTitle = "全部";

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Passing 全部 stores it unchanged but shows the product_default_sort string as the tab title.
	 * Any other value, null included, is both stored and shown as given. Setting the adapter again
	 * makes the grid rebind every cell so the highlight moves.
	 */
	public void setSelectedTitle(String mSelectedTitle) {
		if (mSelectedTitle != null && mSelectedTitle.equals("全部")) {
			this.mSelectedTitle = "全部";
			mSelectedTitle = getContext().getString(R.string.product_default_sort);
		} else {
			this.mSelectedTitle = mSelectedTitle;
		}
		if (mGrid != null && mAdapter != null) {
			mGrid.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		parentView.setTitle(mSelectedTitle, 0);
	}

	private ArrayList<CatergoryModel> datas = new ArrayList<CatergoryModel>();

	public GridSort(Context context) {
		this(context, null);
	}

	public GridSort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridSort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mGrid = (GridView) LayoutInflater.from(context).inflate(R.layout.layout_sort_view, this, true)
				.findViewById(R.id.grid_sort);
		mAdapter = new GridSortAdapter(context, datas);
		mGrid.setAdapter(mAdapter);
	}

	/**
	 * Refills the same list object the adapter holds, so notifyDataSetChanged sees the new items
	 * without a new adapter.
	 */
	public void notifyData(ArrayList<CatergoryModel> mCatergoryList) {
		datas.clear();
		datas.addAll(mCatergoryList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Highlights the first category and expects datas to hold at least one item.
	 */
	public void selectDefaultPosition() {
		mSelectedTitle = datas.get(0).getCategory_name();
		mAdapter.notifyDataSetChanged();
	}

	public void setSortSelectListener(SortSelectListener sortSelectListener) {
		this.sortSelectListener = sortSelectListener;
	}

	public interface SortSelectListener {
		public void onSortSelect(CatergoryModel category);
	}

	public class GridSortAdapter extends BaseAdapter {
		/**
		 * This is the same list instance as the outer datas, passed in by init.
		 */
		private ArrayList<CatergoryModel> datas;
		private Context mContext;

		public GridSortAdapter(Context context, ArrayList<CatergoryModel> list) {
			this.datas = list;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			if (datas.size() > 0) {
				return datas.size();
			}
			return 0;
		}

		@Override
		public CatergoryModel getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_sort, parent, false);
			}
			TextView v = (TextView) convertView.findViewById(R.id.txt);
			final CatergoryModel catergory = getItem(position);
			v.setText(catergory.getCategory_name());
			// Cells are recycled, so both branches set the colour and background. Otherwise a
			// reused cell could keep a stale highlight.
			if (mSelectedTitle != null && mSelectedTitle.equals(catergory.getCategory_name())) {
				v.setTextColor(getResources().getColor(R.color.white));
				v.setBackgroundResource(R.drawable.regist_btn_bg_normal);
			} else {
				v.setTextColor(getResources().getColor(R.color.sortgrid_item_txt_selector));
				v.setBackgroundResource(R.drawable.sortgrid_item_selector);
			}
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelect(true);
					mSelectedTitle = catergory.getCategory_name();
					if (sortSelectListener != null) {
						sortSelectListener.onSortSelect(catergory);
					}
					if (parentView != null) {
						// The first category counts as the default, so its title is shown as the
						// default-sort string, matching setSelectedTitle.
						if (mSelectedTitle.equals(datas.get(0).getCategory_name())) {
							parentView.setTitle(mContext.getString(R.string.product_default_sort), 0);
						} else {
							parentView.setTitle(mSelectedTitle, 0);
						}
						parentView.selectedChildDefaultTitleByPosition(1);
					}
					if (parentView != null && parentView.shouldHidePop()) {
						parentView.onPressBack();
					}
					// Rebinds the cells so the highlight moves to the newly clicked name.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	public ExpandTabView getParentView() {
		return parentView;
	}

	public void setParentView(ExpandTabView parentView) {
		this.parentView = parentView;
	}
}
