/*
 * Shows three fixed ranking choices in a grid and highlights the one whose name matches
 * mSelectedTitle. Tapping an item updates that title and passes the chosen RankModel to
 * rankSelectListener. It then writes the title onto tab 1 of the parent ExpandTabView and closes
 * that view's popup while a tab is checked. setParentView must be called before setSelectedTitle
 * or selectDefaultPosition, since both use parentView without a null check.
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
import com.jalsalia.sdk.middleware.newmodel.RankModel;

import java.util.ArrayList;

public class GridRank extends LinearLayout {
	private GridView mGrid; 
	private GridSortAdapter mAdapter;
	/**
	 * Set true by any item tap; only setSelect clears it.
	 */
	private boolean isSelect = false;
	public RankSelectListener rankSelectListener;
	private ArrayList<RankModel> datas;
	/**
	 * Name of the highlighted item. It starts equal to the first model's name, so the first item
	 * is highlighted by default.
	 */
	private String mSelectedTitle="推荐排序";
	private ExpandTabView parentView;
	public GridRank(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GridRank(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	/**
	 * Rebinding the adapter redraws every cell with the new highlight before tab 1's title is
	 * updated.
	 */
	public void setSelectedTitle(String title) {
		mSelectedTitle = title;
		if (mGrid != null && mAdapter != null) {
			mGrid.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}
		parentView.setTitle(mSelectedTitle,1);
	}

	public GridRank(Context context) {
		this(context, null);
	}
	
	/**
	 * Inflates the grid layout into this view and builds three RankModels, pairing names and ids
	 * by array index.
	 */
	private void init(Context context) {
		mGrid = (GridView) LayoutInflater.from(context).inflate(R.layout.layout_rank_view, this, true)
		.findViewById(R.id.grid_sort);
		String[] models = {"推荐排序","销量最高","价格最低"};
		String[] ids = {"{default:\"asc\"}","{saled:\"desc\"}", "{jalsaliaPrice:\"asc\"} "};
		
		RankModel defaultRank = new RankModel();
		defaultRank.setName(models[0]);
		defaultRank.setId(ids[0]);
		
		RankModel rankModel = new RankModel();
		rankModel.setName(models[1]);
		rankModel.setId(ids[1]);
		RankModel rankModel2 = new RankModel();
		rankModel2.setName(models[2]);
		rankModel2.setId(ids[2]);
		
		datas = new ArrayList<RankModel>();
		datas.add(defaultRank);
		datas.add(rankModel);
		datas.add(rankModel2);
		
	    mAdapter = new GridSortAdapter(context, datas);
		mGrid.setAdapter(mAdapter);
	}
	
	/**
	 * Highlights the first item again. The tab title is taken from a string resource rather than
	 * the model name.
	 */
	public void selectDefaultPosition(){
		mSelectedTitle = datas.get(0).getName();
		mAdapter.notifyDataSetChanged();
		parentView.setTitle(getContext().getString(R.string.product_default_rank),1);
	}
	
	/**
	 * An inner class, so it reads and writes the outer mSelectedTitle and parentView that decide
	 * highlighting and tab titles.
	 */
	public class GridSortAdapter extends BaseAdapter {

		private ArrayList<RankModel> datas;
		private Context mContext;

		public GridSortAdapter(Context context, ArrayList<RankModel> datas) {
			super();
			this.datas = datas;
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return datas.size() > 0 ? datas.size() : 0;
		}

		@Override
		public RankModel getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_rank, parent, false);
			}
			final TextView textView = (TextView) convertView.findViewById(R.id.txt);
			final RankModel rankModel = getItem(position);
			textView.setText(rankModel.getName());
			
			// Matching is by name, so any items sharing a name would all be highlighted together.
			if(mSelectedTitle != null && mSelectedTitle.equals(rankModel.getName())) {
				textView.setTextColor(getResources().getColor(R.color.white));
				textView.setBackgroundResource(R.drawable.regist_btn_bg_normal);
			} else {
				textView.setTextColor(getResources().getColor(R.color.sortgrid_item_txt_selector));
				textView.setBackgroundResource(R.drawable.sortgrid_item_selector);
			}
	
			// A tap stores the choice, informs the listener, and retitles tab 1. It then closes
			// the popup only while a tab is checked, and finally redraws the grid to move the
			// highlight.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setSelect(true);
					mSelectedTitle = rankModel.getName();
					if (null != rankSelectListener) {
						rankSelectListener.onRankSelect(rankModel);
					}
					
					if(parentView != null){
						parentView.setTitle(mSelectedTitle,1);
					}
					
					if(parentView != null && parentView.shouldHidePop()){
						// onPressBack also unchecks the tab and calls the parent's onExpandClick
						// listener.
						parentView.onPressBack();
					}
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

	}

	public void setRankSelectListener(RankSelectListener rankSelectListener) {
		this.rankSelectListener = rankSelectListener;
	}

	public interface RankSelectListener {
		public void onRankSelect(RankModel rank);
	}

	public ExpandTabView getParentView() {
		return parentView;
	}

	public void setParentView(ExpandTabView parentView) {
		this.parentView = parentView;
	}
	
	

}
