/*
 * Shows categories with a name and an item count, highlighting the entry whose name equals the
 * current item. Rows are recycled through a ViewHolder tag, and all colours, texts and
 * visibilities are set on each call, so a reused row shows nothing from its last item. The two
 * divider views are shown or hidden by position as if items sit three to a row: the first is
 * hidden in the first column, the second on the last row.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisavia.jalsalia.model.CategoryResult;
import com.prisavia.jalsalia.util.Utils;
import com.prisavia.jalsalia.R;

import java.util.List;

public class NewCategoryAdapter extends BaseAdapter {
	private String currentItem;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Public and held by reference; getCount and getView read its size on every call.
	 */
	public List<CategoryResult> datas;

	public NewCategoryAdapter(Context context, List<CategoryResult> datas,String currentItem) {
		this.currentItem = currentItem;
		this.context = context;
		this.datas = datas;
		inflater = LayoutInflater.from(context);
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
		ViewHolder viewHolder = null;
		View view = convertView;
		// With an empty list nothing is bound and convertView is returned unchanged.
		if (datas != null && datas.size() > 0) {
			String name = datas.get(position).getCat_name();
			if (view == null) {
				view = inflater.inflate(R.layout.new_purchase_category_item,null);
				viewHolder = new ViewHolder();
				viewHolder.categoryTv = (TextView) view.findViewById(R.id.txt_category_name);
				viewHolder.txt_category_count = ((TextView)view.findViewById(R.id.txt_category_count));
				viewHolder.txt_category_count.setVisibility(View.VISIBLE);
				viewHolder.line1 = view.findViewById(R.id.line);
				viewHolder.line2 = view.findViewById(R.id.line2);
				viewHolder.ll_cate_group = ((LinearLayout)view.findViewById(R.id.ll_cate_group));
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			// Highlight colours are set for every row shown, so a recycled row takes the colours
			// of the item it now shows.
			if(name != null && name.equals(currentItem)){
				viewHolder.ll_cate_group.setBackgroundResource(R.drawable.vp_dropdown_category_item_selected);
				viewHolder.txt_category_count.setTextColor(context.getResources().getColor(R.color.app_cate_text_selected));
				viewHolder.categoryTv.setTextColor(context.getResources().getColor(R.color.app_cate_text_selected));
			}else{
				viewHolder.ll_cate_group.setBackgroundResource(R.drawable.bg_shape_cate_item);
				viewHolder.txt_category_count.setTextColor(context.getResources().getColor(R.color.app_cate_text_num));
				viewHolder.categoryTv.setTextColor(context.getResources().getColor(R.color.app_cate_text));
			}
		        viewHolder.categoryTv.setText(name);
			// Shows the count in brackets; when Utils.isNull is true for it, "(0)" is shown
			// instead.
			if(!Utils.isNull(datas.get(position).getCount())){
				viewHolder.txt_category_count.setText("(" + datas.get(position).getCount() + ")");
			}else{
				viewHolder.txt_category_count.setText("(0)");
			}
			
			// Positions 0, 3, 6 and so on hide line1, the first of each group of three.
			if(position % 3 == 0){
				viewHolder.line1.setVisibility(View.GONE);
			}else{
				viewHolder.line1.setVisibility(View.VISIBLE);
			}
			// x is the number of full groups of three and y the number of items left over.
			int x = getCount() / 3;
			int y = getCount() % 3;
			if(y==0){
				// With 9 items x is 3 and y is 0, so positions 6 to 8 hide line2.
				if(position >=(x-1)*3){
					viewHolder.line2.setVisibility(View.GONE);
				}else{
					viewHolder.line2.setVisibility(View.VISIBLE);
				}
			}else{
				// With 10 items x is 3 and y is 1, so only position 9 hides line2; with 2 items x
				// is 0, so every position hides it.
				if(position > x * 3 -1){
					viewHolder.line2.setVisibility(View.GONE);
				}else{
					viewHolder.line2.setVisibility(View.VISIBLE);
				}
			}
		
		}
	
		
		return view;
	}
	
	class ViewHolder {
		LinearLayout ll_cate_group;
		TextView categoryTv;
		TextView txt_category_count;
		View line1;
		View line2;
	}

}
