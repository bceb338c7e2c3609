/*
 * Shows cart entries read-only, with no way to delete them. It reuses the parent's row layout,
 * ViewHolder and image-frame sizing, and replaces only getView. Each bind hides the delete icon.
 * Images load from the raw small-image path, with resource 0 passed as the placeholder.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.sdk.middleware.model.purchase.CartResult;
import com.jalsalia.sdk.util.MyLog;
import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

/**
 * 购物袋商品列表适配器，不显示删除按钮
 */

public class PurchaseNewCartBuyProductAdapter extends PurchaseNewCartAdapter {

	/**
	 * The parent's no-argument constructor runs implicitly. cartPrice is private to the parent, so
	 * it stays null here.
	 */
	public PurchaseNewCartBuyProductAdapter(Context context,
			List<CartResult> objects) {
		mContext = context;
		datas = objects;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.purchase_new_cart_item,
					null);

			holder = new ViewHolder();

			holder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			holder.img_del = (ImageView) convertView.findViewById(R.id.img_del);
			holder.txt_num = (TextView) convertView.findViewById(R.id.txt_num);
			holder.txt_size = (TextView) convertView.findViewById(R.id.txt_size);

			holder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			holder.txt_description = (TextView) convertView.findViewById(R.id.txt_description);
			FrameLayout img_layout = (FrameLayout) convertView
					.findViewById(R.id.img_layout);
			setParamsByDensity(img_layout);
			convertView.setTag(holder);
		} else {
			// Logs each time a recycled row is rebound, to trace view reuse.
			MyLog.debug(getClass(), "i am old " + position);
			holder = (ViewHolder) convertView.getTag();
		}
		final CartResult cr = datas.get(position);

		holder.txt_description.setText(cr.getProduct_name());
		holder.txt_price.setText("￥" + cr.getJalsalia_price());
		holder.txt_size.setText(cr.getSku_name());
		// Passes the quantity value straight to setText, unlike the parent, which converts it by
		// string concatenation.
		holder.txt_num.setText(cr.getNum()); // 产品数量
		
		if (cr.getSmall_image() != null) {
			// 处理图片url有空格问题
			String itmeurl = com.jalsalia.sdk.util.Constants.API_HOST + "/upload/merchandise/" + cr.getSmall_image().replaceAll(
					" ", "%20");
			String temp[] = ImageUrlFactory.notify(itmeurl, 4).split("@");
					
			if (temp.length == 2) {
				String path = temp[0];
				String version = temp[1];
			}

			// Image loading uses cr.getSmall_image() unchanged, not the URL built above.
			AQuery aq = new AQuery(convertView);
			aq.id(holder.img_product);
			if (!aq.shouldDelay(position, convertView, parent, cr
					.getSmall_image())) {
				U.loadImage(aq, mContext, cr.getSmall_image(),
						0, R.anim.imageview_alpha);
			} else {
				// While loading is delayed, only an image already in memory cache is shown, with
				// no network request.
				U.loadMemoryCachedImage(aq,
						cr.getSmall_image(), 0);
			}
		} else {
			new AQuery(convertView).id(holder.img_product).image(0);
		}
		if (position == 0) {
			convertView.setBackgroundResource(R.drawable.vp_cart_item_bg_top);
		} else {
			convertView.setBackgroundResource(R.drawable.vp_cart_item_bg_content);
		}
		// Hidden on every bind because rows share the parent's layout, which includes the delete
		// icon.
		holder.img_del.setVisibility(View.GONE);
		return convertView;
	}
}
