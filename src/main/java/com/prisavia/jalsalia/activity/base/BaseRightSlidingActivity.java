/*
 * Builds a right-hand sliding menu that lists product categories as expandable groups, with their
 * sizes as children, and turns taps into product searches. setMenuData stores a BrandCatResult.
 * addAllItem then rewrites its data in place, inserting an all-categories group at index 0 and an
 * all-sizes child at the head of each size list. The inner adapter reads that same list for every
 * row. Group and child clicks clear all selection flags through resetAllItem, mark the tapped
 * item, refresh the adapter and pass a category id and size name to searchProduct.
 */
package com.prisavia.jalsalia.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.view.slidingmenu.SlidingMenu;
import com.jalsalia.sdk.middleware.model.BrandCatResult;
import com.jalsalia.sdk.middleware.model.CatResult;
import com.jalsalia.sdk.middleware.model.SizeResult;
import com.jalsalia.sdk.util.SortUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseRightSlidingActivity extends BaseSlidingActivity implements
		AdapterView.OnItemClickListener, ExpandableListView.OnGroupExpandListener,
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	public static final String CAT_RESULT = "cat_result";
	/**
	 * Shared by the adapter, the click handlers and resetAllItem; after setMenuData its data list
	 * holds the inserted all-categories entry at index 0.
	 */
	private BrandCatResult brandCatResult = null;// 包含所有Item
	public SlidingMenu slidingMenu;
	private ExpandableListView listView;
	private MyAdapter expendableAdapter = null;
	/**
	 * Size names de-duplicated across all categories; the inserted all-categories entry uses this
	 * very list object as its size list, and it is cleared and refilled on each addAllItem call.
	 */
	private ArrayList<SizeResult> gobalSizeResultList = new ArrayList<SizeResult>();// 品牌全部尺码

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initViews, which finds the category list inside the behind view set up
		// here.
		initSlidingMenu();
		initViews();
		// 有参数的话，就是带有品牌分类
		Intent intent = getIntent();
		if (null != intent) {
			// Only stores the extra; no adapter is attached until setMenuData is called, so the
			// menu stays empty until then.
			brandCatResult = (BrandCatResult) intent.getSerializableExtra(
					CAT_RESULT);
		}
	}

	/** 初始化SlidingMenu */
	private void initSlidingMenu() {
		setBehindContentView(R.layout.right_slidingmenu);
		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(1);
		// The behind offset is a quarter of the screen width, e.g. 1080 / 4 = 270 px on a
		// 1080-px-wide screen.
		slidingMenu.setBehindOffset(BaseApplication.screenWidth / 4);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setFadeDegree(0.0f);
		slidingMenu.setBehindScrollScale(0.0f);
	}

	/** 初始化组件 */
	private void initViews() {
		listView = (ExpandableListView) slidingMenu
				.findViewById(R.id.category_list);
		// Null removes the default expand arrow; getGroupView draws its own indicators instead.
		listView.setGroupIndicator(null);
		listView.setOnGroupClickListener(this);// 菜单群点击监听
		listView.setOnChildClickListener(this);// 子菜单的点击监听
		listView.setOnGroupExpandListener(this);// 菜单群打开事件
	}

	/**
	 * 右侧菜单数据
	 * 
	 * @param brandCatResult
	 */
	public void setMenuData(BrandCatResult brandCatResult) {
		if (null != brandCatResult) {
			// Assigned before addAllItem because setupGobalAllMenuData reads this field, not the
			// argument.
			this.brandCatResult = brandCatResult;
			addAllItem(brandCatResult.getData());
			if (expendableAdapter == null) {
				// The adapter keeps no data of its own and reads brandCatResult on every call, so
				// one instance is reused across calls.
				expendableAdapter = new MyAdapter();
			}
			listView.setAdapter(expendableAdapter);
		}
	}

	/**
	 * 添加全部商品一项
	 * 
	 * @param data
	 */
	public void addAllItem(ArrayList<CatResult> data) {
		// 全部分类的商品数量
		int allCnt = 0;
		// 设置全部衣服类型
		setupGobalAllMenuData();
		// 添加全部功能
		if (null == data) {
		} else {
			// 设置全部size的数量
			for (int i = 0; i < data.size(); i++) {
				// Only categories with a non-null size list count: A (cnt 3, sizes), B (cnt 2,
				// sizes) and C (cnt 4, no sizes) give allCnt 5.
				CatResult catResult = data.get(i);
				if (null == catResult || null == catResult.getSizes()) {
					continue;
				}
				@SuppressWarnings("unused")
				ArrayList<SizeResult> sizeResultList = catResult.getSizes();
				allCnt = allCnt + catResult.getCnt();
			}
			// 添加全部选项
			CatResult catResult = new CatResult();
			catResult.setCat_id("");
			catResult.setCnt(allCnt);
			catResult.setName("全部");
			catResult.setSizes(null);
			// Example: A with sizes S, M and B with M, L give a shared list of S, M, L, sorted by
			// name; the entries are the same SizeResult objects, so selecting M here also flags
			// A's M.
			catResult.setSizes(gobalSizeResultList);
			// Inserted in place, so index 0 of brandCatResult's data becomes the all-categories
			// group that onGroupClick handles.
			data.add(0, catResult);
			// 添加全部尺寸
			for (int i = 0; i < data.size(); i++) {
				CatResult tempCatResult = data.get(i);
				if (null == tempCatResult || null == tempCatResult.getSizes()) {
					continue;
				}
				ArrayList<SizeResult> tempSizeResultList = tempCatResult
						.getSizes();
				// Sorted before prepending, so the all-sizes entry stays first in each list.
				SortUtils.sortByStringCritical(tempSizeResultList, "getName",
						null, null, null);
				// 设置全部尺码
				SizeResult sizeResult = new SizeResult();
				sizeResult.setCnt(tempCatResult.getCnt());
				sizeResult.setName("全部尺码");
				// Only the all-categories group's all-sizes entry starts selected; in the example
				// it carries cnt 5, A's carries 3 and B's 2.
				if (0 == i) {
					sizeResult.setSelect(true);
				} else {
					sizeResult.setSelect(false);
				}
				tempSizeResultList.add(0, sizeResult);
			}
		}
	}

	/**
	 * 
	 * 添加全部数据到GlobalResultList
	 * 
	 * @return
	 */
	private boolean setupGobalAllMenuData() {
		// Cleared first so repeated calls don't pile up names; returns false only when the data
		// list is null.
		gobalSizeResultList.clear();
		final ArrayList<CatResult> catResultList = brandCatResult.getData();
		if (null == catResultList) {
			return false;
		}
		for (int i = 0; i < catResultList.size(); i++) {
			CatResult catResult = catResultList.get(i);
			if (null == catResult || null == catResult.getSizes()) {
				continue;
			}
			ArrayList<SizeResult> sizeResultList = catResult.getSizes();
			for (int j = 0; j < sizeResultList.size(); j++) {
				addToMenuList(gobalSizeResultList, sizeResultList.get(j));
			}
		}
		if (gobalSizeResultList.size() > 0) {
			SortUtils.sortByStringCritical(gobalSizeResultList, "getName",
					null, null, null);
		}
		return true;
	}

	/**
	 * 添加到 gobalMenuList中去
	 * 
	 * @param sizeResult
	 */
	private void addToMenuList(List<SizeResult> resultList,
			SizeResult sizeResult) {
		// Entries with no name are dropped; otherwise a linear scan keeps only the first
		// SizeResult seen for each name, e.g. M from A when B also has M.
		if (null == sizeResult || Utils.isNull(sizeResult.getName())) {
			return;
		}

		boolean isContainer = false;
		final String sizeName = sizeResult.getName();
		for (SizeResult resultTemp : resultList) {
			if (null == resultTemp || Utils.isNull(resultTemp.getName())) {
				continue;
			}
			if (resultTemp.getName().equals(sizeName)) {
				isContainer = true;
				break;
			}
		}

		if (!isContainer) {
			resultList.add(sizeResult);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onGroupExpand(int groupPosition) {
	}

	@Override
	public Object onConnection(int action, Object... params) throws Exception {
		return null;
	}

	@Override
	public void onProcessData(int action, Object data, Object... params) {

	}

	@Override
	public void onException(int action, Exception e, Object... params) {

	}

	/**
	 * Empty hook; clicks pass the category id and size name, and the all-categories group passes
	 * two empty strings.
	 */
	public void searchProduct(String cat_id, String size) {

	}

	public void resetAllItem() {
		// Clears the flag on every category and size, so only the item that a click then marks
		// stays flagged.
		if (null != brandCatResult
				&& brandCatResult.getData() != null
				&& brandCatResult.getData().size() > 0) {
			for (CatResult catResult : brandCatResult.getData()) {
				catResult.setSelect(false);
				if (null != catResult.getSizes()
						&& catResult.getSizes().size() > 0) {
					for (SizeResult sizeResult : catResult.getSizes()) {
						if (null != sizeResult) {
							sizeResult.setSelect(false);
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		boolean isGet = false;
		// Only group 0 is consumed, and returning true stops the list from expanding it; other
		// groups return false and expand or collapse normally.
		if (groupPosition == 0) {
			isGet = true;
			resetAllItem();
			CatResult catResult = brandCatResult.getData().get(groupPosition);
			if (null != catResult) {
				catResult.setSelect(true);
				showContent();
				searchProduct("", "");
				if (expendableAdapter != null) {
					expendableAdapter.notifyDataSetChanged();
				}
			}
		}
		return isGet;
	}

	/**
	 * Reads straight from brandCatResult on every call; group ids are group positions and child
	 * ids are child positions, reported as stable.
	 */
	public class MyAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			SizeResult size = null;
			if (null != brandCatResult && brandCatResult.getData() != null
					&& groupPosition < brandCatResult.getData().size()
					&& brandCatResult.getData().get(groupPosition) != null
					&& brandCatResult.getData().get(groupPosition).getSizes() != null
					&& brandCatResult.getData().get(groupPosition).getSizes().get(childPosition) != null) {
				size = brandCatResult.getData().get(groupPosition).getSizes().get(childPosition);
			}
			return size;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			SizeResult size = null;
			if (null != brandCatResult && brandCatResult.getData() != null
					&& groupPosition < brandCatResult.getData().size()
					&& brandCatResult.getData().get(groupPosition) != null
					&& brandCatResult.getData().get(groupPosition).getSizes() != null
					&& childPosition < brandCatResult.getData().get(groupPosition).getSizes().size()
					&& brandCatResult.getData().get(groupPosition).getSizes().get(childPosition) != null) {
				size = brandCatResult.getData().get(groupPosition).getSizes().get(childPosition);
			}
			if (null != size) {
				if (null == convertView) {
					convertView = LayoutInflater.from(BaseRightSlidingActivity.this)
							.inflate(R.layout.right_slidingmenu_subitem, null);
				}
				View rootView = convertView;
				SizeResult sizeResult = size;
				// A selected size shows the category_list_gou mark and the select colour; any
				// other size gets the default item background.
				if (sizeResult.isSelect()) {
					rootView.findViewById(R.id.category_list_gou).setVisibility(
							View.VISIBLE);
					rootView.setBackgroundColor(getResources().getColor(
							R.color.rightslider_child_select));
				} else {
					rootView.findViewById(R.id.category_list_gou).setVisibility(
							View.GONE);
					rootView.setBackgroundResource(
							R.drawable.new_right_menu_subitem);
				}

				TextView txt_name = (TextView) convertView
						.findViewById(R.id.category_list_tx);
				txt_name.setText(size.getName());
			}
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int count = 0;
			// The count includes the all-sizes entry prepended by addAllItem.
			if (null != brandCatResult && brandCatResult.getData() != null
					&& groupPosition < brandCatResult.getData().size()
					&& brandCatResult.getData().get(groupPosition) != null
					&& brandCatResult.getData().get(groupPosition).getSizes() != null) {
				count = brandCatResult.getData().get(groupPosition).getSizes()
						.size();
			}
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {
			CatResult catResult = null;
			if (null != brandCatResult && brandCatResult.getData() != null
					&& groupPosition < brandCatResult.getData().size()) {
				catResult = brandCatResult.getData().get(groupPosition);
			}
			return catResult;
		}

		@Override
		public int getGroupCount() {
			if (brandCatResult != null) {
				// The group count comes from getResult, not from the data list size, while the row
				// getters check positions against the list.
				return brandCatResult.getResult();
			} else {
				return 0;
			}
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			CatResult catResult = null;
			if (null != brandCatResult && brandCatResult.getData() != null
					&& groupPosition < brandCatResult.getData().size()
					&& brandCatResult.getData().get(groupPosition) != null) {
				catResult = brandCatResult.getData().get(groupPosition);
			}

			if (null != catResult) {
				if (null == convertView) {
					convertView = LayoutInflater.from(BaseRightSlidingActivity.this)
							.inflate(R.layout.right_slidingmenu_item, null);
				}
				View rootView = convertView;
				CatResult cateItem = catResult;
				// Group 0 shows only the select marker while flagged; otherwise an expanded group
				// shows the down arrow and a collapsed one shows category_list_gou.
				if (cateItem.isSelect() && groupPosition == 0) {
					rootView.findViewById(R.id.category_list_gou).setVisibility(
							View.GONE);
					rootView.findViewById(R.id.category_list_down).setVisibility(
							View.GONE);
					rootView.findViewById(R.id.category_list_select)
							.setVisibility(View.VISIBLE);
				} else {
					if (isExpanded) {
						rootView.findViewById(R.id.category_list_gou)
								.setVisibility(View.GONE);
						rootView.findViewById(R.id.category_list_down)
								.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.category_list_select)
								.setVisibility(View.GONE);
					} else {
						rootView.findViewById(R.id.category_list_gou)
								.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.category_list_down)
								.setVisibility(View.GONE);
						rootView.findViewById(R.id.category_list_select)
								.setVisibility(View.GONE);
					}
				}

				TextView txt_name = (TextView) convertView
						.findViewById(R.id.category_list_tx);
				txt_name.setText(cateItem.getName());
			}
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		SizeResult sizeResult = null;
		if (null != brandCatResult && brandCatResult.getData() != null
				&& groupPosition < brandCatResult.getData().size()
				&& brandCatResult.getData().get(groupPosition) != null
				&& brandCatResult.getData().get(groupPosition).getSizes() != null
				&& childPosition < brandCatResult.getData().get(groupPosition).getSizes().size()
				&& brandCatResult.getData().get(groupPosition).getSizes().get(childPosition) != null) {
			sizeResult = brandCatResult.getData().get(groupPosition).getSizes().get(childPosition);
		}
		if (null != sizeResult) {
			// Selection is cleared and set before notifyDataSetChanged, so redrawn rows show only
			// this size as checked; the click is always reported as handled.
			resetAllItem();
			sizeResult.setSelect(true);
			if (expendableAdapter != null) {
				expendableAdapter.notifyDataSetChanged();
			}
			CatResult catResult = brandCatResult.getData().get(groupPosition);
			if (null != catResult) {
				showContent();
				// The category's own id goes with the size name; tapping an all-sizes child sends
				// the name 全部尺码.
				searchProduct(catResult.getCat_id(), sizeResult.getName());
			}
		}
		return true;
	}
}
