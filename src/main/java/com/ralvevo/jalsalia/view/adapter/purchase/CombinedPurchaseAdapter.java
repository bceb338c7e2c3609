/*
 * Feeds a list of PurchaseThematicResult items into rows that show a brand name over an image
 * inside a FrameLayout sized from BaseApplication.screenWidth. One boolean picks between two row
 * layouts. The constructor sets it, notifyDataSetChanged replaces it, and getItemViewType reports
 * it, so recycled rows keep the layout they were built with. getView fills a ViewTuan holder kept
 * as the row tag. It then loads the image through ImageUrlFactory.notify, AQuery and U.loadImage,
 * or falls back to a loading drawable.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

public class CombinedPurchaseAdapter extends BaseAdapter {
	private final LayoutInflater mInflater;
	private Context mContext;
	private List<PurchaseThematicResult> thematicResults;
	/**
	 * Chooses the layout for every row at once: false inflates purchase_group_item and true
	 * inflates purchase_group_rect_item.
	 */
	private boolean isRectImg = false;
	/**
	 * Reassigned on every getView call, so it only carries state between the steps of a single
	 * call.
	 */
	private ViewTuan tuanHolder;
	private PurchaseThematicResult thematicResult;

	public CombinedPurchaseAdapter(Context context,
			List<PurchaseThematicResult> thematicResult, boolean imgswitch) {
		mContext = context;
		this.thematicResults = thematicResult;
		this.isRectImg = imgswitch;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return Utils.isNull(thematicResults) ? 0 : thematicResults.size();
	}

	public Object getItem(int position) {
		// Returns null for a null or empty list; a non-empty list passes the position straight to
		// List.get.
		return this.thematicResults == null ? null : (this.thematicResults
				.size() > 0 ? this.thematicResults.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Width is screenWidth / 2.5 and height is width * 149 / 222; on a 1080 px screen that gives
	 * 432 x 289 after integer division.
	 */
	private void setParamsByDensity(ViewGroup frameLayout) {
		ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
		final int imageWidht = (int) (BaseApplication.screenWidth / 2.5);
		layoutParams.height = imageWidht * 149 / 222;
		layoutParams.width = imageWidht;
		frameLayout.setLayoutParams(layoutParams);
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The flag is re-read from SHAN_CSS_SWITCH on every refresh, so the constructor's
		// imgswitch only holds until the first notifyDataSetChanged. The view type follows the flag,
		// so a recycled row is only reused with the layout it was inflated with.
		isRectImg = BaseApplication.SHAN_CSS_SWITCH;
		super.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row reports the same type. With two declared types, a row inflated under one flag
		// value is not handed back as convertView after the flag flips.
		return isRectImg ? 1 : 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			if(!isRectImg){
				convertView = mInflater.inflate(R.layout.purchase_group_item, null);
				tuanHolder = new ViewTuan();
				tuanHolder.txt_thematic_name = (TextView) convertView.findViewById(R.id.txt_thematic_name);
				tuanHolder.img_thematic_tuan = (ImageView) convertView.findViewById(R.id.img_thematic_tuan);
				
				FrameLayout tframeLayout = (FrameLayout) convertView.findViewById(R.id.img_thematic_layout);
				tuanHolder.thmatic_layout = (LinearLayout) convertView.findViewById(R.id.thmatic_layout);
				setParamsByDensity(tframeLayout);
				convertView.setTag(tuanHolder);
			}else{
				convertView = mInflater.inflate(R.layout.purchase_group_rect_item, null);
				tuanHolder = new ViewTuan();
				tuanHolder.txt_thematic_name = (TextView) convertView.findViewById(R.id.txt_thematic_rect_name);
				tuanHolder.img_thematic_tuan = (ImageView) convertView.findViewById(R.id.img_thematic_rect_tuan);
				tuanHolder.thmatic_layout = (LinearLayout) convertView.findViewById(R.id.thmatic_rect_layout);
				FrameLayout rframeLayout = (FrameLayout) convertView.findViewById(R.id.img_thematic_rect_layout);
				
				// The rect frame keeps the width its layout defines and gets a height of
				// screenWidth / 2.5, for example 432 px on a 1080 px screen, since multiplying and
				// dividing by 222 leaves the value unchanged.
				ViewGroup.LayoutParams layoutParams = rframeLayout.getLayoutParams();
				final int imageWidht = (int) (BaseApplication.screenWidth / 2.5);
				layoutParams.height = imageWidht * 222 / 222;
				rframeLayout.setLayoutParams(layoutParams);
				convertView.setTag(tuanHolder);
			}
			
		} else {
			// The tag holds the holder built at inflation, and it matches the current layout
			// because reuse is keyed to the same flag.
			tuanHolder = (ViewTuan) convertView.getTag();
		}
	
		thematicResult = thematicResults.get(position);
		// A null item hides the whole content layout of the row.
		if (thematicResult == null) {
			tuanHolder.thmatic_layout.setVisibility(View.GONE);
		} else {
			tuanHolder.thmatic_layout.setVisibility(View.VISIBLE);
		}
	     
		if (!Utils.isNull(thematicResult)) {
		    tuanHolder.txt_thematic_name.setText(thematicResult.getBrand_name());//标题
		    
		    AQuery aq = new AQuery(convertView);
			String large_img = thematicResult.getMobile_merchandise_image();
			aq.id(tuanHolder.img_thematic_tuan);
			// The notify result is split on '@' and its two parts go to U.loadImage as its first
			// two URL arguments. When Utils.isNull reports the result, only the loading drawable
			// is set.
			String imageUrl = ImageUrlFactory.notify( large_img,2);
			if (!Utils.isNull(imageUrl)) {
				String[] images = imageUrl.split("@");
				// While AQuery's shouldDelay asks to postpone loading for this position, only the
				// placeholder is shown and the real image waits for a later bind.
				if (!aq.shouldDelay(position, convertView, parent,
						thematicResult.getMobile_merchandise_image())) {
					U.loadImage(aq, mContext, images[0], images[1],
							R.drawable.vp_purchase_sg_loading,
							R.anim.imageview_alpha);
				} else {
					aq.image(R.drawable.vp_purchase_sg_loading);
				}
			} else {
				aq.image(R.drawable.vp_purchase_sg_loading);
			}
		}

		return convertView;
	}

	/**
	 * Views are looked up once per inflated row and kept in its tag; both layouts fill the same
	 * three fields from different ids.
	 */
	public static class ViewTuan {
		public TextView txt_thematic_name;
		public ImageView img_thematic_tuan;
		public LinearLayout thmatic_layout;
	}
    
}
