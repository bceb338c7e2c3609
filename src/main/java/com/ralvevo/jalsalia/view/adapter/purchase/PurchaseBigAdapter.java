/*
 * Shows one list that mixes PurchaseResult products and PurchaseThematicResult brand groups, each
 * with its own row layout. getItemViewType picks the type per position by instanceof. getView uses
 * that type to inflate or reuse a row, take the matching holder from its tag and bind the item.
 * Both row kinds size their image frame to the screen width minus PADDING converted by
 * U.convertToPx. Products load their image URL directly, while groups go through
 * ImageUrlFactory.notify and split its result on '@'; getDownUrl applies that same
 * notify-and-split step to a single URL.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseThematicResult;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

public class PurchaseBigAdapter extends BaseAdapter {
	/**
	 * Margin passed to U.convertToPx together with the screen density and then subtracted from the
	 * screen width when sizing image frames.
	 */
	public static final int PADDING = 20;

	public static class ViewHolder {
		public TextView title;
		public TextView price;
		public ImageView img;
		public TextView txt_buy_num;
		public TextView txt_market_price;
		public TextView txt_discount;
	}

	private static class ViewTuanHolder {
		public TextView txt_thematic_name;
		public ImageView img_thematic_tuan;
		public LinearLayout thmatic_layout;
	}

	/**
	 * TYPE_0 marks PurchaseThematicResult rows and TYPE_1 marks PurchaseResult rows. TYPE_COUNT
	 * has to cover both ids, because the list recycles rows per type id.
	 */
	private final int TYPE_0 = 0;
	private final int TYPE_1 = 1;
	private final int TYPE_COUNT = 2;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds both item classes, hence Object; getView casts each entry according to
	 * getItemViewType.
	 */
	private List<Object> mlistdatas;
	/**
	 * Shared between getView calls; only the value assigned in the current call is meaningful.
	 */
	private ViewTuanHolder tuanHolder = null;
	private PurchaseThematicResult thematicResult = null;
	private PurchaseResult result = null;

	public PurchaseBigAdapter(Context context, List<Object> listobject) {
		this.mlistdatas = listobject;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void onDestroy() {

	}

	public int getCount() {
		return mlistdatas == null ? 0 : mlistdatas.size();
	}

	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise List.get is called with the position as
		// given.
		return mlistdatas == null ? null
				: (mlistdatas != null && mlistdatas.size() > 0 ? mlistdatas
						.get(position) : null);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Anything that is neither model class falls back to TYPE_1, and so does a null or empty
		// list.
		if (mlistdatas != null && mlistdatas.size() > 0) {
			Object obect = mlistdatas.get(position);

			if (obect instanceof PurchaseResult) {
				return TYPE_1;
			} else if (obect instanceof PurchaseThematicResult) {
				return TYPE_0;
			}
			return TYPE_1;

		}
		return TYPE_1;
	}

	@Override
	public int getViewTypeCount() {

		return TYPE_COUNT;
	}

	/**
	 * Width is screenWidth minus the converted PADDING, and height is width * 149 / 222. If the
	 * conversion gives 60 px on a 1080 px screen, the frame is 1020 x 684 after integer division.
	 */
	private void setParamsByDensity(FrameLayout frameLayout) {
		ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
		final int imageWidht = BaseApplication.screenWidth
				- U.convertToPx(BaseApplication.screenDensity, PADDING);
		layoutParams.height = imageWidht * 149 / 222;
		layoutParams.width = imageWidht;
		frameLayout.setLayoutParams(layoutParams);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder = null;
		// The switch has no default branch because getItemViewType only returns TYPE_0 or TYPE_1.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				convertView = mInflater.inflate(R.layout.purchase_bigitem,
						null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.txt_title);
				holder.price = (TextView) convertView
						.findViewById(R.id.txt_jalsalia_price);
				holder.txt_market_price = (TextView) convertView
						.findViewById(R.id.txt_market_price);
				holder.txt_buy_num = (TextView) convertView
						.findViewById(R.id.txt_buy_num);

				holder.img = (ImageView) convertView
						.findViewById(R.id.img_product);
				FrameLayout frameLayout = (FrameLayout) convertView
						.findViewById(R.id.img_layout);
				setParamsByDensity(frameLayout);
				convertView.setTag(holder);
				break;
			case TYPE_0:
				convertView = mInflater.inflate(R.layout.purchase_group_big_item,
						null);
				tuanHolder = new ViewTuanHolder();
				tuanHolder.txt_thematic_name = (TextView) convertView
						.findViewById(R.id.txt_thematic_name);
				tuanHolder.img_thematic_tuan = (ImageView) convertView
						.findViewById(R.id.img_thematic_tuan);

				FrameLayout tframeLayout = (FrameLayout) convertView
						.findViewById(R.id.img_thematic_layout);
				tuanHolder.thmatic_layout = (LinearLayout) convertView
						.findViewById(R.id.thmatic_layout);
				setParamsByDensity(tframeLayout);
				convertView.setTag(tuanHolder);
				break;
			}

		} else {
			// The row is recycled only among rows of the same type, so its tag holds the holder
			// class that this type created.
			switch (type) {

			case TYPE_1:
				holder = (ViewHolder) convertView.getTag();
				break;
			case TYPE_0:
				tuanHolder = (ViewTuanHolder) convertView.getTag();
				break;
			}

		}
		switch (type) {

		case TYPE_1:
			result = (PurchaseResult) mlistdatas.get(position);
			holder.title.setText(result.title_small);
			holder.price.setText(result.jalsalia_price);
			holder.txt_market_price.setText(StringHelper.strikeThrough("￥"
					+ result.market_price + " "));

			// The sold count is sell_num divided by jalsalia_price in integer arithmetic. "1500"
			// and "30" give 50, while a decimal price such as "29.9" or a zero price throws, is
			// caught and leaves 0.
			int num = 0;
			try {
				if (result.jalsalia_price != null
						&& !result.jalsalia_price.equals("")) {
					num = (Integer.parseInt(result.getSell_num())
							/ Integer.parseInt(result.jalsalia_price));
				}
			} catch (Exception e) {

			}
			holder.txt_buy_num.setText("已售 " + num);

			AQuery aq = new AQuery(convertView);
			aq.id(holder.img);
			// While shouldDelay asks to postpone, only an image already in the memory cache is
			// used, otherwise the default drawable; the full load happens on a later bind.
			if (!aq.shouldDelay(position, convertView, parent,
					result.getMobile_merchandise_image())) {
				U.loadImage(aq, mContext,
						result.getMobile_merchandise_image(),
						R.drawable.vp_default_product_list,
						R.anim.imageview_alpha);
			} else {
				U.loadMemoryCachedImage(aq,
						result.getMobile_merchandise_image(),
						R.drawable.vp_default_product_list);
			}

			break;
		case TYPE_0:

			thematicResult = (PurchaseThematicResult) mlistdatas.get(position);

			// A null group hides the content layout of the row.
			if (thematicResult == null) {
				tuanHolder.thmatic_layout.setVisibility(View.GONE);
			} else {
				tuanHolder.thmatic_layout.setVisibility(View.VISIBLE);
			}

			if (!Utils.isNull(thematicResult)) {
				tuanHolder.txt_thematic_name.setText(thematicResult
						.getBrand_name());// 标题

				aq = new AQuery(convertView);
				String large_img = thematicResult
						.getMobile_merchandise_image();
				aq.id(tuanHolder.img_thematic_tuan);
				// images[0] and images[1] go to U.loadImage. A null notify result or a postponed
				// load shows vp_purchase_sg_loading instead.
				String imageUrl = ImageUrlFactory.notify( large_img,2);
				if (!Utils.isNull(imageUrl)) {
					String[] images = imageUrl.split("@");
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

			break;

		}

		return convertView;
	}

	/**
	 * Returns null when the input or the notify result is null or empty. With exactly two parts
	 * after the split on '@', the first part is returned and the second is only logged; otherwise
	 * the whole result is returned, so "a@b" yields "a" and "a" yields "a".
	 */
	public String getDownUrl(String downUrl) {
		String urlString = null;
		String defaultUrl;
		if (TextUtils.isEmpty(downUrl)) {
			return urlString;
		}

		urlString = ImageUrlFactory.notify(downUrl, 2);
		if (TextUtils.isEmpty(urlString)) {
			return null;
		}
		String[] url = urlString.split("@");
		if (url.length == 2) {
			urlString = url[0];
			defaultUrl = url[1];
		} else {
			defaultUrl = null;
		}
		MyLog.debug(getClass(), "压缩地址：" + urlString);
		MyLog.debug(getClass(), "原地址：" + defaultUrl);
		return urlString;
	}
}
