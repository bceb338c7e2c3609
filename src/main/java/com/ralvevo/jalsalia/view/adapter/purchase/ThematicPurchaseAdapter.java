/*
 * Supplies grid cells that each show one PurchaseThematicResult image, sized for the home screen
 * or the thematic screen according to the type given to the constructor. getView ignores the
 * recycled convertView and keeps one inflated cell per position in viewsMap instead, so each
 * position's view is built once and returned again on later calls. Each call rebinds that view's
 * image from the current list entry through AQuery.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 专场适配器 @see PurchaseThematicResult
 */
public class ThematicPurchaseAdapter extends BaseAdapter {
    /**
     * Passed as the constructor's type; only these two values get a computed width in getView.
     */
    public static final int HOME_ADAPTER_TYPE=0;//首页TYPE
    public static final int THEMATIC_ADAPTER_TYPE=1;//专场TYPE
	private Context mContext;
	private List<PurchaseThematicResult> datas;
	private LayoutInflater inflater;
	/**
	 * Both margins are read once, as pixel values, from dimension resources, and are used only to
	 * work out the cell width.
	 */
	private float app_table_margin;
	private float app_table_left_right_margin;
	/**
	 * Keyed by position and never cleared, so it grows to one view per position requested and
	 * keeps returning that position's first view even if the list changes.
	 */
	Map<Integer, View> viewsMap = new HashMap<Integer, View>();
	private int mType=HOME_ADAPTER_TYPE;//默认首页样式
	
	public ThematicPurchaseAdapter(Context context, List<PurchaseThematicResult> datas,int type) {
		mContext = context;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
		app_table_margin = mContext.getResources().getDimension(
				R.dimen.app_table_margin);
		app_table_left_right_margin = mContext.getResources().getDimension(
				R.dimen.app_table_left_right_margin);
		mType=type;
	}
	
	@Override
	public int getCount() {
		return Utils.isNull(datas) ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return Utils.isNull(datas) ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View v = null;
		if (viewsMap.get(position) == null) {
			viewHolder = new ViewHolder();
			v = inflater.inflate(R.layout.gridview_thematic_purchase_item, null);
			viewHolder.iv = (ImageView) v
					.findViewById(R.id.image_view);
			v.setTag(viewHolder);
			int iv_width = 0;
            // Home cells split the screen width minus five margins into two columns: with a 1080
            // px screen and 8 px margins, (1080 - 40) / 2 = 520 wide and 520 * 149 / 222 = 349
            // tall. Any other mType leaves the width at 0.
            if(mType==HOME_ADAPTER_TYPE){
                iv_width = ((int) (BaseApplication.screenWidth - (5 * app_table_margin))) / 2;
            }else if(mType==THEMATIC_ADAPTER_TYPE){
                // Thematic cells subtract two side margins and one gap between the columns: with
                // 12 px sides and an 8 px gap, (1080 - 24 - 8) / 2 = 524 wide and 351 tall.
                iv_width = ((int) (BaseApplication.screenWidth - 2 * app_table_left_right_margin - app_table_margin)) / 2;
            }
            // Params are set here directly because the view was inflated without a parent and so
            // has none of its own.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                    iv_width, iv_width * 149 / 222);
            v.setLayoutParams(layoutParams);
			viewsMap.put(position, v);
		} else {
			v = viewsMap.get(position);
			viewHolder = (ViewHolder) v.getTag();
		}
		PurchaseThematicResult result = datas.get(position);
		AQuery aq = new AQuery(v);
		aq.id(viewHolder.iv);
		String imageUrl = ImageUrlFactory.notify(result.getMobile_merchandise_image(), 2);
		// When the processed URL is missing nothing is set, so the cell keeps whatever image an
		// earlier bind gave it.
		if (!Utils.isNull(imageUrl)) {
			String[] images = imageUrl.split("@");
			// convertView, not the cached v, is passed to shouldDelay; during fast scrolling only
			// the loading placeholder is set.
			if (!aq.shouldDelay(position,convertView, parent,
					result.getMobile_merchandise_image())) {
                U.loadImage(aq, mContext, images[0],
                        images[1],R.drawable.vp_purchase_sg_loading, R.anim.imageview_alpha);
			} else {
				aq.image(R.drawable.vp_purchase_sg_loading);
			}
		}
		return v;
	}

	/**
	 * Holds the single ImageView, so rebinding a cached cell skips findViewById.
	 */
	class ViewHolder {
		ImageView iv;
	}
}
