/*
 * Feeds a list of PurchaseResult products into rows of purchase_theme_group_listitem, with one row
 * layout for every item. getView reuses recycled rows through the ViewHolder kept in the view tag,
 * then binds the title, both prices, a sold count and the product image on every call.
 * setParamsByDensity sizes the image frame from BaseApplication.screenWidth, and cleanup empties
 * the list the caller passed in.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.ProgressBitmapDown;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

public class PurchaseThemeGroupAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is stored by reference, not copied, so cleanup below empties that same
	 * list for the caller too.
	 */
	private List<PurchaseResult> datas;

	public PurchaseThemeGroupAdapter(Context context,
			List<PurchaseResult> objects) {
		datas = objects;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * After this getCount returns 0; no observer is notified here.
	 */
	public void cleanup() {
		if (datas != null) {
			datas.clear();
		}
	}

	@Override
	public int getCount() {
		return Utils.isNull(datas) ? 0 : datas.size();
	}

	/**
	 * @param position
	 * @OverWrite: 根据 position 获取 对象
	 * @return Object : getItem
	 */
	@Override
	public Object getItem(int position) {
		return Utils.isNull(datas) ? null : datas.get(position);
	}

	/**
	 * @param position
	 * @OverWrite: 获取 position
	 * @return long : getItemId
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @param position
	 * @param convertView
	 * @param parent
	 * @OverWrite: 初始化 列表 item 内容 。
	 * @return View : getView
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched before convertView is checked, so a position past the end throws
		// before any inflation.
		PurchaseResult result = datas.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.purchase_theme_group_listitem, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.txt_name);
			// Field names and view ids cross over: vipPrice holds the txt_price view and shows
			// jalsalia_price, while price holds vip_price and shows the struck-through market
			// price.
			holder.vipPrice = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.price = (TextView) convertView.findViewById(R.id.vip_price);
			holder.img = (ImageView) convertView.findViewById(R.id.img_product);
			holder.saleout = (TextView)convertView.findViewById(R.id.sale_out);//已售
			
			// The DownViewHolder wraps the same ImageView as img, and getView aims AQuery at it
			// through this reference.
			holder.viewHolder = new ProgressBitmapDown.DownViewHolder();
			holder.viewHolder.imageView = holder.img;
			FrameLayout frameLayout = (FrameLayout) convertView.findViewById(R.id.img_layout);
			setParamsByDensity(frameLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!Utils.isNull(result)) {
			holder.name.setText(result.title_small);
			// Concatenating with an empty string turns a null jalsalia_price into the text "null"
			// instead of passing null to setText.
			holder.vipPrice.setText("" + result.jalsalia_price);
			holder.price.setText(StringHelper.strikeThrough("￥"
					+ result.market_price + " "));
			// This uses the same sold-count rule as the small-image list: sell_num / jalsalia_price
			// in ints. Any parse failure or division by zero is swallowed and leaves 0.
			int num = 0;
			try {
				if (result.jalsalia_price != null
						&& !result.jalsalia_price.equals(""))
					num = (Integer.parseInt(datas.get(position).getSell_num()) / Integer
							.parseInt(result.jalsalia_price));
			} catch (Exception e) {
			}
			holder.saleout.setText("已售 " + num);
			AQuery aq = new AQuery(convertView);
			aq.id(holder.viewHolder.imageView);
			String imageUrl = ImageUrlFactory.notify(
					result.getMobile_merchandise_image(),
					2);
			// A missing processed URL, like the fast-scroll case below, sets the default product
			// drawable and clears any image left by a recycled row.
			if (!Utils.isNull(imageUrl)) {
				String[] images = imageUrl.split("@");
				if (!aq.shouldDelay(position,convertView, parent,
						result.getMobile_merchandise_image())) {
                    U.loadImage(aq, mContext, images[0],
                            images[1], R.drawable.vp_default_product_list, R.anim.imageview_alpha);
				} else {
					aq.image(R.drawable.vp_default_product_list);
				}
			} else {
				aq.image(R.drawable.vp_default_product_list);
			}
		}
		return convertView;
	}

	/**
	 * Same sizing rule as in PurchaseSmallAdapter: 40% of the screen width at a 222:149 ratio, for
	 * example 432 by 289 on a 1080 px screen.
	 */
	private void setParamsByDensity(FrameLayout frameLayout){
		android.view.ViewGroup.LayoutParams layoutParams=frameLayout.getLayoutParams();
		int imageWidht=(int)(BaseApplication.screenWidth/2.5);
		layoutParams.height=imageWidht*149/222;
		layoutParams.width=imageWidht;
		frameLayout.setLayoutParams(layoutParams);
	}

	public static class ViewHolder {
		public TextView name;
		public TextView vipPrice;
		public TextView price;
		public TextView saleout;
		public ImageView img;
		public ProgressBitmapDown.DownViewHolder viewHolder;
	}

}
