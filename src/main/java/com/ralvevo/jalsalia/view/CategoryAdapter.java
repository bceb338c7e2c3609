/*
 * Adapter for a three-column category grid whose items are maps holding a "name" string. Each cell
 * shows the name and marks the cell matching currentItem with the selected background. It also
 * hides divider lines in the first column and in the last row. Cells are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.ralvevo.jalsalia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.R;

import java.util.List;
import java.util.Map;

public class CategoryAdapter extends BaseAdapter {
	
	private String currentItem;
	private Context context;
	public List<Map<String, Object>> datas;
	private LayoutInflater inflater;
	
	public CategoryAdapter(Context mContext, List<Map<String, Object>> mData, String currentItem) {
		this.currentItem = currentItem;
		context = mContext;
		datas = mData;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.new_purchase_category_item, null);

			viewHolder = new ViewHolder();

			viewHolder.categoryTv = (TextView) convertView.findViewById(R.id.txt_category_name); 
			viewHolder.txt_category_count = (TextView) convertView.findViewById(R.id.txt_category_count);
			viewHolder.line1 = convertView.findViewById(R.id.line);
			viewHolder.line2 = convertView.findViewById(R.id.line2);
			viewHolder.ll_cate_group = (LinearLayout) convertView.findViewById(R.id.ll_cate_group);
			convertView.setTag(viewHolder);

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
		}

		// "name" must be present in every map. A missing name leaves data null, and data.equals
		// below then throws.
		String data = (String) datas.get(position).get("name");
		viewHolder.categoryTv.setText(data);
		viewHolder.txt_category_count.setText("(80)");
		if (data.equals(currentItem)) {
			viewHolder.ll_cate_group.setBackgroundResource(R.drawable.vp_dropdown_category_item_selected);
		}else {
			viewHolder.ll_cate_group.setBackgroundResource(R.drawable.bg_shape_cate_item);
		}
		
		// Positions 0, 3, 6 and so on start a row, so their line1 is hidden.
		if (position % 3 == 0) {
			viewHolder.line1.setVisibility(View.GONE);
		}else {
			viewHolder.line1.setVisibility(View.VISIBLE);
		}
		
		// The last row's cells hide line2. For 6 items, row=2 and rowLeft=0, so positions 3 and
		// above hide it. For 7 items, row=2 and rowLeft=1, so only position 6 (greater than 5)
		// hides it.
		int row = getCount()/ 3;
		int rowLeft = getCount() % 3;
		
		if (rowLeft == 0) {
			if (position >= (row-1) * 3) {
				viewHolder.line2.setVisibility(View.GONE);
			}else {
				viewHolder.line2.setVisibility(View.VISIBLE);
			}
		}else {
			if (position > row * 3 -1) {
				viewHolder.line2.setVisibility(View.GONE);
			}else {
				viewHolder.line2.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		return convertView;
	
	}

	class ViewHolder {
		TextView categoryTv;
		TextView txt_category_count;
		View line1;
		View line2;
		LinearLayout ll_cate_group;
	}
}
