/*
 * Grid adapter that shows a product's SKU names and styles each cell by stock. A cell is marked
 * sold out when its leftover count is below the SKU's minimum. When there is only one SKU it is
 * shown as selected, and otherwise it gets the default style. getView reuses cells through a
 * ViewHolder tag and keeps the first holder seen at each position in viewMap, which getLayoutView
 * returns to callers that restyle a cell. clearUp empties both the SKU list and that map.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.jalsalia.sdk.middleware.model.purchase.ProductSkuResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayGridViewAdapter<T> extends BaseAdapter {

    private Context context;
    private List<ProductSkuResult> skuResult;
    private ProductSkuResult productSkuResult;
    /**
     * Keyed by adapter position; an entry is added once and kept until clearUp.
     */
    private Map<Integer, ViewHolder> viewMap = new HashMap<Integer, ViewHolder>();
    public static final int DEFAULT_LENGTH = -1;

    public ArrayGridViewAdapter(Context context, List<ProductSkuResult> skuResult) {
        this.context = context;
        this.skuResult = skuResult;
    }

    @Override
    public int getCount() {
        return skuResult.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when the list is empty.
        return skuResult.size() > 0 ? skuResult.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.pur_new_sku_item, null);
            holder.tv_gridview_item = (TextView) convertView.findViewById(R.id.tv_gridview_item);
            holder.tv_left_num = (TextView) convertView.findViewById(R.id.tv_left_num);
            // The inflated background and text colours are saved once per holder so the default
            // branch can restore them after a recycled cell was given sold-out styling.
            holder.defaultBackground = holder.tv_gridview_item.getBackground();
            holder.defaultTextColors = holder.tv_gridview_item.getTextColors();

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_gridview_item.setText(skuResult.get(position).getSku_name());
        if(!viewMap.containsKey(position)){
            viewMap.put(position, holder);
        }
        // Layout params are reset on every bind so each cell spans the column width and wraps its
        // height.
        AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        convertView.setLayoutParams(param);

        productSkuResult = skuResult.get(position);
        holder.tv_left_num.setVisibility(View.VISIBLE);
        // Example: leavings 2 with a minimum of 3 gives the sold-out style; leavings 3 with a
        // minimum of 3 falls through to the in-stock branch.
        if (productSkuResult.getLeavings() < productSkuResult.getSku_scope_num_min()) {
            holder.tv_gridview_item.setBackgroundResource(R.drawable.pur_vp_sellout_button);
            holder.tv_gridview_item.setTextColor(context.getResources().getColor(R.color.font_color));
        } else {
            if (skuResult.size() == 1) {
                // 只有一个尺码时默认选中
                holder.tv_gridview_item.setBackgroundResource(R.drawable.pur_vp_bg_selected_size);
                holder.tv_gridview_item.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.tv_gridview_item.setBackgroundDrawable(holder.defaultBackground);
                holder.tv_gridview_item.setTextColor(holder.defaultTextColors);
            }
        }

        return convertView;
    }

    public class ViewHolder {
        public TextView tv_gridview_item;
        public TextView tv_left_num;
        private Drawable defaultBackground;
        private ColorStateList defaultTextColors;
    }

    public ViewHolder getLayoutView(int position){
        return viewMap.containsKey(position) ? viewMap.get(position) : null;
    }

    public List<ProductSkuResult> getDatas(){
        return skuResult;
    }

    /**
     * The list cleared here is the same object passed to the constructor and returned by getDatas,
     * so the caller's list is emptied too.
     */
    public void clearUp(){
        if(skuResult != null){
            skuResult.clear();
        }
        if(viewMap != null){
            viewMap.clear();
        }
    }
}
