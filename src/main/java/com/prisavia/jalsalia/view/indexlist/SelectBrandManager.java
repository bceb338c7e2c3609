/*
 * Shows a category's brands in an expandable list, grouped by the first letter of each brand's
 * pinyin, with a fixed A–Z plus # index and a check box per brand. The constructor builds the list
 * hidden and shows a progress dialog. loadData then fetches the brands for category_id and builds
 * the groups into tempGroups and tempChildren. processData, given loadData's result, dismisses the
 * dialog, copies those groups into the static groups and children the adapter reads, and ticks the
 * brands passed in. checkStatus holds every brand's state and drives the row boxes, the select-all
 * header, the count label and getSelectedBrandsIdsAndNames.
 */
package com.prisavia.jalsalia.view.indexlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pinyin4android.PinyinUtil;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.newactivity.SelectBrandActivity;
import com.prisavia.jalsalia.util.log.Cp;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.util.SortUtils;
import com.jalsalia.sdk.util.StringHelper;
import com.jalsalia.sdk.viplog.CpEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 选择品牌二级页面 主要是初始化 ExpandableListView 并填充数据
 */
public class SelectBrandManager implements ExpandableListView.OnChildClickListener {
	private Context context;
        private SelectBrandActivity activity;
	// ---------对ListView进行操作-----
	private View root;

	private ContentAdapter adapter;
	private IndexableListView searchList;

	private CheckBox select_all; // 全选
	private TextView selected_num; // 已选个数

	// ----------品牌数据-------
	private String category_id; // 品牌所有父ID级别
	private String[] brand_ids; // 传进来的品牌ID（String）
	private ArrayList<String> tempGroups;// 用于存储的品牌所有分组中Group名
	private ArrayList<ArrayList<BrandData>> tempChildren;// 用于存储的品牌所有分组下的Child名
	/**
	 * Set only by a successful processData and never cleared.
	 */
	private boolean loadSuccessed = false;

	/**
	 * Static, so these lists are shared by every instance; the adapter reads them and processData
	 * replaces them from this instance's temp lists.
	 */
	private static ArrayList<ArrayList<BrandData>> children;// 存储的品牌所有分组下的Child名
	private static ArrayList<String> groups;// 存储的品牌所有分组中Group名
	/**
	 * Keys are BrandData objects, which define no equals or hashCode, so lookups match by
	 * identity; initCheckStatus rebuilds it with one entry per brand in children.
	 */
	private HashMap<BrandData, Boolean> checkStatus = new HashMap<BrandData, Boolean>();// 品牌勾选状态

	/**
	 * Screen density, used to turn the 7 dp row margin into pixels.
	 */
	private float density;

	public SelectBrandManager(Context context, View v, String category_id, String brand_ids) {
		this.context = context;
		// The context must be a SelectBrandActivity or this cast throws ClassCastException.
		this.activity = (SelectBrandActivity) context;
		this.root = v;
		this.category_id = category_id;
		// E.g. "12,34" becomes {"12","34"}; null stays null, so no brand is pre-ticked.
		this.brand_ids = getBrandIdFromString(brand_ids);
		density = context.getResources().getDisplayMetrics().density;
		initListView();
		// Dismissed at the start of processData.
		SimpleProgressDialog.show(context);
	}

	public void setSelected_numText() {
		int num = getSelectedNum();
		// E.g. three ticked brands show 已选3; none clears the label.
		selected_num.setText((num == 0) ? "" : "已选" + (num));
		// The header box is ticked only when the count equals the number of brands, so it is also
		// ticked while checkStatus is empty.
		select_all.setChecked(num == checkStatus.size());
	}

	private int getSelectedNum() {
		int num = 0;
		// Counts entries whose value is true; false entries are brands that are listed but
		// unticked.
		for (Iterator iterator = checkStatus.keySet().iterator(); iterator
				.hasNext();) {
			BrandData data = (BrandData) iterator.next();
			if (checkStatus.get(data))
				num++;
		}
		return num;
	}

	private void initListView() {
		View select_all_header = LayoutInflater.from(context).inflate(
				R.layout.select_brand_list_header, null);
		select_all = (CheckBox) select_all_header.findViewById(R.id.select_all);
		// The count label lives in the activity's layout, not in the header.
		selected_num = (TextView) activity.findViewById(R.id.selected_num);// 已选中个数

		searchList = (IndexableListView) root.findViewById(R.id.search_list);
		searchList.setFadingEdgeLength(0);
		searchList.setFastScrollEnabled(true);
		searchList.setGroupIndicator(null);
		searchList.setOnChildClickListener(this);
		// Hidden until processData succeeds.
		searchList.setVisibility(View.GONE);
		// The header takes list position 0, which is what the item click listener tests for.
		searchList.addHeaderView(select_all_header);
		adapter = new ContentAdapter();
		searchList.setAdapter(adapter);
		searchList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {// 头部全选监听
					// Toggle first, then apply the new state to every brand; the null id array
					// means no brand overrides it.
					select_all.toggle();
					adapter.initCheckStatus(select_all.isChecked(), null);
					adapter.notifyDataSetChanged();
					setSelected_numText();
				}
			}
		});

		searchList.setOnClickSrcollListener(new IndexableListView.OnClickSrcollListener() {
			
			@Override
			public void onClickSrcoll(int groupPosition) {
				String brandName=null;
				// The event is sent only when groupPosition falls inside tempGroups; otherwise
				// nothing is logged.
				if (tempGroups!=null&&tempGroups.size()>groupPosition) {
					 brandName = tempGroups.get(groupPosition);
					 CpEvent.trig(Cp.event.active_te_globle_classify_brand_az_click, brandName);
				}
			}
		});
		searchList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				String brandName=null;
				if (tempGroups!=null&&tempGroups.size()>groupPosition) {
					 brandName = tempGroups.get(groupPosition);
				 	 CpEvent.trig(Cp.event.active_te_globle_classify_brand_az_click, brandName);
				}
				// Returning true consumes the click, so the group is neither collapsed nor
				// expanded and stays as expandGroup left it.
				return true;
			}
		});
	}

	private void expandGroup() {
		// Expands every group so all brands are visible; it only finds groups once processData has
		// set them.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			searchList.expandGroup(i);
		}
	}

	/**
	 * 这里获取到ID
	 * 
	 * @param brandID 以逗号分隔的品牌ID
	 * @return 品牌ID数组，参数为null时返回null
	 */
	private String[] getBrandIdFromString(String brandID) {
		String[] brandIDS = null;
		if (null != brandID) {
			brandIDS = brandID.split(",");
		}
		return brandIDS;
	}

	/**
	 * 获取已选的品牌的id
	 * 
	 * @return [0] 以逗号分隔的品牌ID, [1] 品牌名
	 */
	public String[] getSelectedBrandsIdsAndNames() {
		String a[] = new String[2];
		int record_length = 0;
		StringBuffer idBuff = new StringBuffer();
		StringBuffer nameBuff = new StringBuffer();

		if (checkStatus.size() > 0) {
			Iterator iterator = checkStatus.keySet().iterator();
			while (iterator.hasNext()) {
				BrandData data = (BrandData) iterator.next();
				if (checkStatus.get(data)) {
					// Order follows the HashMap's iteration, not the list order.
					idBuff.append(data.getBrand_id() + ",");
					nameBuff.append(data.getBrand_name() + ",");
					record_length++;
				}
			}
		}
		// Drops the trailing comma, e.g. "12,34," becomes "12,34".
		String ids = idBuff.length() > 0 ? idBuff.substring(0, idBuff
				.lastIndexOf(",")) : "";
		// Two or more ticked brands give the fixed label 多个品牌; one gives that brand's name; none
		// gives "".
		String names = record_length > 1 ? "多个品牌" : record_length == 1 ? nameBuff
				.substring(0, nameBuff.lastIndexOf(",")) : "";

		a[0] = ids;
		a[1] = names;

		return a;
	}

	/**
	 * 品牌ExpandableListView的数据接口 存储二级结构的数据
	 */
	private class ContentAdapter extends BaseExpandableListAdapter implements
			SectionIndexer {
		private LayoutInflater inflater;
		/**
		 * 27 sections, one per letter plus '#' for the non-letter group, which loadData places
		 * last.
		 */
		private String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		public ContentAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getGroupCount() {
			return groups != null ? groups.size() : 0; // 组的数目
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();// 组中孩子的数目
		}

		@Override
		public BrandData getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {// 获取分组中的实体
			// Positions outside groups give "#".
			return (groupPosition >= 0 && groupPosition < groups.size()) ? groups
					.get(groupPosition) : "#";
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view;
			// A recycled view is reused only when it is a TextView; any other convertView is
			// replaced by a freshly inflated row.
			if (convertView instanceof TextView) {
				view = convertView;
			} else {
				view = inflater.inflate(R.layout.search_list_child, null);
			}
			TextView text = (TextView) view.findViewById(R.id.text);
			text.setText(getChild(groupPosition, childPosition).getBrand_name());
			RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) text
					.getLayoutParams();
			// The 7 dp left margin in pixels, e.g. density 2.0 gives 14 px.
			textLayoutParams.setMargins((int) (7 * density), 0, 0, 0);
			text.setLayoutParams(textLayoutParams);

			CheckBox childBox = (CheckBox) view.findViewById(R.id.checkbox);
			// The state is read from checkStatus rather than the old view, so recycled rows show
			// the right box.
			Boolean nowStatus = checkStatus.get(children.get(groupPosition)
					.get(childPosition));
			childBox.setVisibility(View.VISIBLE);
			childBox.setChecked(nowStatus);

			return view;
		}

		/**
		 * Rebuilds checkStatus from scratch: each brand whose id matches one in brandIds becomes
		 * true and every other brand gets status. E.g. false with {"12"} ticks only brand 12,
		 * while the header passes true or false with null to set all.
		 */
		public void initCheckStatus(boolean status, String brandIds[]) {
			boolean needCheck = false;
			if (checkStatus.size() > 0)
				checkStatus.clear();
			if (children != null) {
				int size = children.size();
				for (int i = 0; i < size; i++) {
					int leng = children.get(i).size();
					for (int j = 0; j < leng; j++) {
						BrandData data = children.get(i).get(j);
						if (brandIds != null) {
							for (String tempid : brandIds) {
								if (tempid.equals(data.getBrand_id())) {
									needCheck = true;
									break;
								}
							}
						}
						checkStatus.put(data, needCheck ? true : status);
						// Reset for each brand so one match does not carry over to the next.
						needCheck = false;
					}
				}
			}
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.search_list_group, null);
			}
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(getGroup(groupPosition).toString());// 显示分组名

			return convertView;
		}

		@Override
		public int getPositionForSection(int sectionIndex) {// 根据索引获取归属分组的位置
			int section = sectionIndex;
			// '#' maps to the last group, where loadData moves the non-letter group.
			if (mSections.charAt(section) == '#') {
				return getGroupCount() - 1;
			} else {
				// Walks back from the requested letter to the nearest earlier letter that has a
				// group. E.g. groups A, D, # and 'C' (index 2): no C, no B, A matches, so 0. If
				// nothing matches, the result is 0.
				while (section >= 0) {
					for (int i = 0; i < this.getGroupCount(); i++) {
						if (((String) this.getGroup(i)).charAt(0) == mSections
								.charAt(section)) {
							return i;
						}
					}
					section--;
				}

				return 0;
			}
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns 0 for any position.
			return 0;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}

	public Object loadData() {
		BrandService brandService = null;
		List<BrandResult> list = null;
		try {
			brandService = new BrandService(context);
			list = brandService.getBrandCategoryResultList(category_id);
		} catch (Exception e1) {
			// A failed fetch leaves list null, so processData shows the fail view.
			e1.printStackTrace();
		}

		if (list != null) {
			ArrayList<BrandData> tempList = new ArrayList<BrandData>();
			BrandData brandData;
			String muti_word;
			for (BrandResult brand : list) {
				brandData = new BrandData(brand);
				muti_word = brand.getBrand_name();
				// E.g. ".abc" becomes "abc" before conversion.
				if (muti_word.startsWith(".")) // 如果品牌名字以"."开头时去掉"."
					muti_word = muti_word.substring(1, muti_word.length());
				// Lowercased so Latin names group the same whatever their case.
				brandData.pinyin = toPinyin(muti_word).toLowerCase(); // 转换成拼音
				tempList.add(brandData);
			}

			// Orders the list by its getPinyin values so brands sharing a first character sit
			// together. The loop below relies on this, since it opens a new group whenever the
			// first character differs from the previous one.
			SortUtils.sortByString(tempList, "getPinyin",
					null, null, null);
			tempGroups = new ArrayList<String>();
			tempChildren = new ArrayList<ArrayList<BrandData>>();

			// '@' differs from '#' and from letters, so the first brand opens a group.
			char lastString = '@';
			ArrayList<BrandData> tempListChild = null;
			for (BrandData brand : tempList) {
				char c = brand.getPinyin().charAt(0);
				// Every non-letter first character maps to '#', so digits and symbols share a
				// group.
				if (!StringHelper.isLetter(c)) {
					c = '#';
				}
				if (c != lastString) {
					lastString = c;
					tempGroups.add(Character.toString(lastString).toUpperCase());

					// A finished group's list is stored only when the next group starts; the last
					// one is added after the loop.
					if (tempListChild != null) {
						tempChildren.add(tempListChild);
					}
					tempListChild = new ArrayList<BrandData>();
				}
				tempListChild.add(brand);
			}

			if (tempListChild != null) {
				tempChildren.add(tempListChild);
			}

			// 非字母分组("#")排到最后
			if (!tempGroups.isEmpty() && tempGroups.get(0).equals("#")) {
				// Only the first group is checked; removing index 0 from both lists and appending
				// it keeps tempGroups and tempChildren aligned by index.
				tempChildren.add(tempChildren.remove(0));
				tempGroups.add(tempGroups.remove(0));
			}
		}

		// The raw list serves only as the success signal; the grouped data passes through
		// tempGroups and tempChildren.
		return list;
	}

	public void processData(Object data) {
		SimpleProgressDialog.dismiss();
		if (null != data) {
			try {
				// Published only here, so the adapter keeps its previous data until a load
				// succeeds.
				groups = tempGroups;
				children = tempChildren;

				expandGroup();// 展开列表
				adapter.notifyDataSetChanged();
				// Unticks everything except the ids given to the constructor.
				adapter.initCheckStatus(false, brand_ids);
				setSelected_numText();
				searchList.setVisibility(View.VISIBLE);
				loadSuccessed = true;
				activity.hideLoadFail();
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Once a load in this screen has succeeded, a later failure leaves the old list showing
		// instead of the fail view.
		if (!loadSuccessed) {
			activity.showLoadFail();
			searchList.setVisibility(View.GONE);
		}
	}

	/**
	 * 品牌勾选状态
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Builds a throwaway row only to load the brand's current state into a check box. Toggling
		// that box gives the new state, which is stored in checkStatus; the visible rows then
		// redraw from it.
		View view = adapter.getChildView(groupPosition, childPosition, false,
				null, null);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.toggle();
		checkStatus.put(adapter.getChild(groupPosition, childPosition),
				checkBox.isChecked());
		adapter.notifyDataSetChanged();
		setSelected_numText();
		// Marks the click as handled.
		return true;
	}

	/**
	 * 品牌名自动获取拼音的方式
	 * 
	 * @param str 品牌名
	 * 
	 * @return 拼音，无法转换的字符原样保留
	 */
	private String toPinyin(final String str) {
		StringBuffer result_pinyin = new StringBuffer("");
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Converts one character at a time; a null result keeps the character itself.
			Object temp_convert = PinyinUtil.toPinyin( context, c);
			if (temp_convert == null) {
				temp_convert = c;
			}
			result_pinyin.append(temp_convert);
		}
		// trim removes leading and trailing whitespace from the joined result.
		return result_pinyin.toString().trim();

	}

	/**
	 * 品牌完整的字段
	 */
	public static class BrandData implements Serializable {
		private static final long serialVersionUID = 4121043907323219101L;
		/**
		 * Server result that the name and id are read from.
		 */
		BrandResult result;
		/**
		 * Lowercased pinyin set by loadData; it is the sort key and the source of the group
		 * letter.
		 */
		String pinyin;

		BrandData(BrandResult brandResult) {
			this.result = brandResult;
		}

		public String getPinyin() {
			return pinyin;
		}

		public String getBrand_name() {
			return result.getBrand_name();
		}

		public String getBrand_id() {
			return result.getBrand_id();
		}
	}
}
