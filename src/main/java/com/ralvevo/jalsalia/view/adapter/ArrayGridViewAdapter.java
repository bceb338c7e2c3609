/*
 * Binds product SKU results to fixed-height grid cells that show the SKU name and are styled by
 * stock. A cell gets the sell-out look when leavings fall below the SKU minimum, and the selected
 * look when the list holds a single SKU. Otherwise it gets the background and text colours it had
 * when inflated. getView records in viewMap which holder last drew each position, so getLayoutView
 * can return the live cell for a position. clearUp empties both the list passed to the
 * constructor, which is stored without copying, and that map.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralvevo.jalsalia.manage.model.purchase.ProductSkuResult;
import com.prisavia.jalsalia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据控件
 * 
 */
public class ArrayGridViewAdapter<T> extends BaseAdapter {
	
	private Context context;
	private List<ProductSkuResult> skuResult;
	/**
	 * 0xFFFFFFFF as an int is -1.
	 */
	public static final int DEFAULT_LENGTH  = 0xFFFFFFFF;
	private int hightItem  =  DEFAULT_LENGTH;
	private Map< Integer,ViewHolder> viewMap = new HashMap<Integer, ViewHolder>();	
	private ProductSkuResult productSkuResult;
	/**
	 * Cell height in pixels, read once from detail_sku_height and applied to every cell's layout
	 * params.
	 */
	private int result =0;
	
	public ArrayGridViewAdapter(Context context, List<ProductSkuResult> skuResult) {
		this.context = context;
		this.skuResult=skuResult;
		result= context.getResources().getDimensionPixelSize(R.dimen.detail_sku_height);
	}
	
	@Override
	public int getCount() {
		return skuResult.size();
	}	 
	
	@Override
	public Object getItem(int position) {
		// Returns null only for an empty list; a position past the end of a non-empty list still
		// throws from List.get.
		return skuResult.size()>0? skuResult.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			 holder = new ViewHolder(); 
			 convertView = View.inflate(context, R.layout.new_sku_item, null);			
			 holder.tv_gridview_item =(TextView) convertView.findViewById(R.id.tv_gridview_item);
			 holder.relativeLayout_item =convertView.findViewById(R.id.relativeLayout_item);
			 // The inflated background and text colours are saved so the last branch below can
			 // restore them on a recycled cell that was last styled as sold out or selected.
			 holder.defaultBackground = holder.relativeLayout_item.getBackground();
			 holder.defaultTextColors = holder.tv_gridview_item.getTextColors();
			 
			 convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.tv_gridview_item.setText(skuResult.get(position).getSku_name());
		// Keeps the holder that last drew a position. A recycled holder drops the position it
		// drew before.
		viewMap.values().remove(holder);
		viewMap.put(position, holder);
		// Each bind sets MATCH_PARENT width and the fixed height held in result.
		AbsListView.LayoutParams param = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, result);
		convertView.setLayoutParams(param);
		
		// Shared field, so it holds only the SKU bound last.
		productSkuResult=skuResult.get(position);
		// Example: leavings 2 with a minimum of 5 gives the sell-out style, while leavings 5 with
		// a minimum of 5 does not. The sell-out check comes first, so it wins over the single-SKU
		// selected style.
		if(productSkuResult.getLeavings() < productSkuResult.getSku_scope_num_min()){
			holder.relativeLayout_item.setBackgroundResource(R.drawable.vp_sellout_button);
			holder.tv_gridview_item.setTextColor(context.getResources().getColor(R.color.vp_pop_sku_txt));
		}else if(skuResult.size()==1){
			holder.relativeLayout_item.setBackgroundResource(R.drawable.vp_bg_selected_size);
			holder.tv_gridview_item.setTextColor(context.getResources().getColor(R.color.white));
		}else{
			holder.relativeLayout_item.setBackgroundDrawable(holder.defaultBackground);
			holder.tv_gridview_item.setTextColor(holder.defaultTextColors);
		}
		return convertView;
	}	
	
	/**
	 * Returns null for a position that is not currently drawn.
	 */
	public ViewHolder getLayoutView(int position) {
		return viewMap.containsKey(position)?viewMap.get(position):null;
	}	
	
	public List<ProductSkuResult> getDatas() {
		return skuResult;
	}
	
	public class ViewHolder{
		public TextView tv_gridview_item;
		public  View relativeLayout_item;
		private Drawable defaultBackground;
		private ColorStateList defaultTextColors;
	}
	
	/**
	 * The null checks cover a list passed as null; after this call getCount returns 0 until data
	 * is added to that same list.
	 */
	public void clearUp(){
		if (skuResult != null)
			skuResult.clear();
		if (viewMap != null)
			viewMap.clear();
	}
}
