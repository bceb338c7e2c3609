/*
 * Builds an A-Z expandable list of brands. load() fetches the brands on a background thread.
 * group() turns each name into lowercase pinyin, sorts by it, and splits the result into letter
 * groups followed by a "#" group. ContentAdapter reads the groups and children lists that group()
 * swaps in. The loaded and loading flags and the static wareHouseChange decide when onMenuOpened
 * loads again. Every group is expanded after a load and group taps are swallowed, so the list
 * reads like a flat index. A child tap goes to the host's listener if one is set; otherwise it
 * opens FliterProductActivity with that brand's id and name.
 */
package com.prisavia.jalsalia.view.indexlist;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.pinyin4android.PinyinUtil;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.activity.base.BaseExceptionActivity;
import com.prisavia.jalsalia.newactivity.FliterProductActivity;
import com.prisavia.jalsalia.view.SimpleProgressDialog;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.jalsalia.sdk.middleware.service.BrandService;
import com.jalsalia.sdk.util.SortUtils;
import com.jalsalia.sdk.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The A-Z list of all brands on the classify screen. It loads once (again after the warehouse
 * changed) when the brand page opens; a tapped brand opens its product list, unless the host set
 * its own listener.
 */
public class SearchManager implements ExpandableListView.OnChildClickListener {

	/** Set when the user picks another warehouse: the brands are loaded again on next opening. */
	public static boolean wareHouseChange = false;

	private final Activity activity;
	private final IndexableListView searchList;
	/**
	 * The adapter reads the outer groups and children fields on every call, so assigning new lists
	 * to them and calling notifyDataSetChanged is how a load reaches the screen.
	 */
	private final ContentAdapter adapter = new ContentAdapter();
	private ExpandableListView.OnChildClickListener clickItemListener;
	/**
	 * groups and children are parallel lists: children.get(i) holds the brands shown under the
	 * header groups.get(i), and group() always replaces both together.
	 */
	private ArrayList<String> groups = new ArrayList<String>();
	private ArrayList<ArrayList<SelectBrandManager.BrandData>> children = new ArrayList<ArrayList<SelectBrandManager.BrandData>>();
	/**
	 * loaded turns true only after a successful load; loading blocks a second load while one is
	 * running.
	 */
	private boolean loaded;
	private boolean loading;

	public SearchManager(Activity activity, View root) {
		this.activity = activity;
		searchList = (IndexableListView) root.findViewById(R.id.search_list);
		searchList.setFadingEdgeLength(0);
		searchList.setGroupIndicator(null);
		searchList.setAdapter(adapter);
		searchList.setOnChildClickListener(this);
		// Returning true consumes the tap, so a group can never be collapsed and every brand stays
		// visible after the expand loop in onPostExecute.
		searchList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
	}

	public void setOnClickItemListener(ExpandableListView.OnChildClickListener listener) {
		clickItemListener = listener;
	}

	/** Loads the brands the first time the page opens, or after the warehouse changed. */
	public void onMenuOpened() {
		// wareHouseChange is static, so setting it marks every instance as stale; only a
		// successful load clears it.
		if (!loaded || wareHouseChange) {
			load();
		}
	}

	public void load() {
		// A call made while a load is running returns here, before a second progress dialog is
		// shown.
		if (loading) {
			return;
		}
		loading = true;
		SimpleProgressDialog.show(activity);
		new AsyncTask<Void, Void, List<BrandResult>>() {
			@Override
			protected List<BrandResult> doInBackground(Void... params) {
				try {
					// Any exception from the service becomes null, which onPostExecute treats as a
					// failed load.
					return new BrandService(activity).getBrandCategoryResultList("");
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<BrandResult> list) {
				// onPostExecute runs on the UI thread, so the flags and views are touched here;
				// loading is cleared first so that a failed load can be retried.
				loading = false;
				SimpleProgressDialog.dismiss();
				if (list == null) {
					// The failure screen appears only if nothing was ever loaded; a failed reload
					// returns quietly and leaves the old list in place.
					if (!loaded && activity instanceof BaseExceptionActivity) {
						((BaseExceptionActivity) activity).showLoadFail();
					}
					return;
				}
				group(list);
				loaded = true;
				wareHouseChange = false;
				adapter.notifyDataSetChanged();
				// Expanding happens after notifyDataSetChanged, so the list already knows the new
				// number of groups.
				for (int i = 0; i < groups.size(); i++) {
					searchList.expandGroup(i);
				}
				searchList.setVisibility(View.VISIBLE);
				if (activity instanceof BaseExceptionActivity) {
					((BaseExceptionActivity) activity).hideLoadFail();
				}
			}
		}.execute();
	}

	/** Sorts the brands by pinyin and groups them by first letter, non-letters last under "#". */
	private void group(List<BrandResult> list) {
		ArrayList<SelectBrandManager.BrandData> all = new ArrayList<SelectBrandManager.BrandData>();
		for (BrandResult brand : list) {
			SelectBrandManager.BrandData data = new SelectBrandManager.BrandData(brand);
			// A null name is treated as empty, which ends up in the "#" group below.
			String name = brand.getBrand_name() == null ? "" : brand.getBrand_name();
			// Only one leading dot is dropped before conversion, so ".abc" sorts with the A
			// brands.
			if (name.startsWith(".")) {
				name = name.substring(1);
			}
			StringBuilder pinyin = new StringBuilder();
			for (int i = 0; i < name.length(); i++) {
				Object py = PinyinUtil.toPinyin(activity, name.charAt(i));
				// Characters for which toPinyin returns null, such as digits, are kept as they
				// are.
				pinyin.append(py == null ? name.charAt(i) : py);
			}
			// If the trimmed pinyin is empty, it is set to "#". "#" fails the letter test below,
			// so such a brand lands in the "#" group.
			data.pinyin = pinyin.toString().trim().toLowerCase();
			if (data.pinyin.length() == 0) {
				data.pinyin = "#";
			}
			all.add(data);
		}
		// Sorting must come first: the loop below opens a new group only when the first letter
		// differs from the previous brand's, so unsorted input would split one letter into several
		// groups.
		SortUtils.sortByString(all, "getPinyin", null, null, null);
		ArrayList<String> newGroups = new ArrayList<String>();
		ArrayList<ArrayList<SelectBrandManager.BrandData>> newChildren = new ArrayList<ArrayList<SelectBrandManager.BrandData>>();
		ArrayList<SelectBrandManager.BrandData> others = new ArrayList<SelectBrandManager.BrandData>();
		// Seed value compared against the first brand's letter, so that brand opens the first
		// group.
		char last = '@';
		for (SelectBrandManager.BrandData data : all) {
			// The pinyin is never empty here because of the "#" substitution above, so charAt(0)
			// always finds a character.
			char c = data.getPinyin().charAt(0);
			if (!StringHelper.isLetter(c)) {
				others.add(data);
				continue;
			}
			// For example, pinyin "apple", "avon", "bose" gives the groups A [apple, avon] and B
			// [bose].
			if (c != last) {
				last = c;
				// Sorting and comparing use lowercase pinyin, while the header shows the uppercase
				// letter.
				newGroups.add(Character.toString(c).toUpperCase());
				newChildren.add(new ArrayList<SelectBrandManager.BrandData>());
			}
			newChildren.get(newChildren.size() - 1).add(data);
		}
		// Brands that don't start with a letter are collected into one "#" group, appended last
		// whatever their sorted position.
		if (!others.isEmpty()) {
			newGroups.add("#");
			newChildren.add(others);
		}
		// Both lists are fully built before they are assigned, so the adapter only ever sees a
		// complete pair.
		groups = newGroups;
		children = newChildren;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The host's listener gets the tap and its return value is passed on; the default product
		// screen is then not opened.
		if (clickItemListener != null) {
			return clickItemListener.onChildClick(parent, v, groupPosition, childPosition, id);
		}
		// Positions index the same children list the adapter draws from.
		SelectBrandManager.BrandData data = children.get(groupPosition).get(childPosition);
		Intent intent = new Intent(activity, FliterProductActivity.class);
		intent.putExtra(FliterProductActivity.BRAND_ID, data.getBrand_id());
		intent.putExtra(FliterProductActivity.BRAND_NAME, data.getBrand_name());
		activity.startActivity(intent);
		return true;
	}

	private class ContentAdapter extends BaseExpandableListAdapter implements SectionIndexer {
		/**
		 * 27 sections, the alphabet and then "#"; getSections returns them in this order and
		 * getPositionForSection indexes this string.
		 */
		private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return children.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public SelectBrandManager.BrandData getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_group, null);
			}
			((TextView) convertView.findViewById(R.id.text)).setText(groups.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.search_list_child, null);
			}
			((TextView) convertView.findViewById(R.id.text)).setText(getChild(groupPosition, childPosition).getBrand_name());
			// If the child layout has a checkbox, it is hidden, since this list only navigates;
			// the null check lets layouts without one work too.
			View checkBox = convertView.findViewById(R.id.checkbox);
			if (checkBox != null) {
				checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}

		/** A letter maps to its group, or to the nearest earlier letter's; "#" to the last group. */
		@Override
		public int getPositionForSection(int sectionIndex) {
			// "#" goes to the last group, which is the "#" group when non-letter brands exist and
			// otherwise the last letter; with no groups it gives 0.
			if (SECTIONS.charAt(sectionIndex) == '#') {
				return Math.max(0, groups.size() - 1);
			}
			// Walks back to the nearest earlier letter that has a group: with groups [A, C, #],
			// section B finds no "B" and returns A's index 0. A letter before every group falls
			// through to 0.
			for (int section = sectionIndex; section >= 0; section--) {
				int index = groups.indexOf(String.valueOf(SECTIONS.charAt(section)));
				if (index >= 0) {
					return index;
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			// A new array is built on each call.
			String[] sections = new String[SECTIONS.length()];
			for (int i = 0; i < SECTIONS.length(); i++) {
				sections[i] = String.valueOf(SECTIONS.charAt(i));
			}
			return sections;
		}
	}
}
