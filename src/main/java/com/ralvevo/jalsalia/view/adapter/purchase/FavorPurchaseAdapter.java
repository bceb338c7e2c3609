/*
 * Binds a list of PurchaseResult items to favor_listitem rows. Each row shows a title, a price, a
 * struck-through market price, a product image and a delete button. Clicking delete hands the
 * row's item to the OnDeleteListener registered through setOnDeleteClickListener; the adapter
 * itself never removes anything from datas. getView caches the looked-up views in a ViewHolder tag
 * and sizes the image frame from BaseApplication.screenWidth. It then loads the image through
 * ImageUrlFactory.notify, AQuery and U.loadImage.
 */
package com.ralvevo.jalsalia.view.adapter.purchase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.model.purchase.PurchaseResult;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.StringHelper;
import com.ralvevo.jalsalia.util.U;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;

import java.util.List;

public class FavorPurchaseAdapter extends BaseAdapter {

	/**
	 * The adapter never changes datas itself, so any removal and the following refresh have to
	 * happen on the receiver's side.
	 */
	public interface OnDeleteListener {
		void onClickDelete(PurchaseResult item);
	}

	/**
	 * Captures one item at bind time. A new instance is set on every bind, so a recycled delete
	 * button reports the item it currently shows.
	 */
	private class OnClickDeleteListener implements View.OnClickListener {
		private PurchaseResult result;

		public OnClickDeleteListener(PurchaseResult result) {
			this.result = result;
		}

		@Override
		public void onClick(View v) {
			// Clicks made before a listener is registered, or for a null item, are ignored.
			if (mOnClickListener != null && result != null) {
				mOnClickListener.onClickDelete(this.result);
			}
		}
	}

	private LayoutInflater mInflater;
	private Context mContext;
	private List<PurchaseResult> datas;
	/**
	 * Stays null until setOnDeleteClickListener is called; the click handler checks for that.
	 */
	private OnDeleteListener mOnClickListener;

	public FavorPurchaseAdapter(Context context, List<PurchaseResult> objects) {
		datas = objects;
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setOnDeleteClickListener(OnDeleteListener l) {
		this.mOnClickListener = l;
	}

	public int getCount() {
		return Utils.isNull(this.datas) ? 0 : this.datas.size();
	}

	/**
	 * getView calls this only with positions below getCount, so the list is non-null at that
	 * point.
	 */
	public Object getItem(int position) {
		return this.datas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Width is screenWidth / 2.5 and height is width * 149 / 222, for example 432 x 289 on a 1080
	 * px screen.
	 */
	private void setParamsByDensity(FrameLayout frameLayout) {
		ViewGroup.LayoutParams layoutParams = frameLayout.getLayoutParams();
		final int imageWidht = (int) (BaseApplication.screenWidth / 2.5);
		layoutParams.height = imageWidht * 149 / 222;
		layoutParams.width = imageWidht;
		frameLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Inflates and tags a row only when there is nothing to recycle; otherwise it reuses the
	 * holder from the tag, then binds the item's texts, delete listener and image.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder listHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.favor_listitem, null);
			listHolder = new ViewHolder();
			listHolder.intro = (TextView) convertView
					.findViewById(R.id.txt_intro);
			listHolder.price = (TextView) convertView
					.findViewById(R.id.txt_price);
			listHolder.txt_market_price = (TextView) convertView
					.findViewById(R.id.txt_market_price);
			listHolder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del);
			listHolder.img = (ImageView) convertView
					.findViewById(R.id.img_product);
			listHolder.pro_loading = (ProgressBar) convertView
					.findViewById(R.id.pro_loading);
			listHolder.txt_percent = (TextView) convertView
					.findViewById(R.id.txt_percent);

			FrameLayout frameLayout = (FrameLayout) convertView
					.findViewById(R.id.img_layout);
			setParamsByDensity(frameLayout);
			convertView.setTag(listHolder);
		} else {
			listHolder = (ViewHolder) convertView.getTag();
		}
		// The whole bind step is skipped for a null item.
		PurchaseResult result = (PurchaseResult) this.getItem(position);
		if (!Utils.isNull(result)) {
			listHolder.intro.setText(result.title_small);
			listHolder.price.setText(result.jalsalia_price);
			// The market price gets the yuan sign in front and a trailing space before
			// StringHelper.strikeThrough formats it.
			listHolder.txt_market_price.setText(StringHelper
					.strikeThrough("￥" + result.market_price + " "));
			try {
				if (result.jalsalia_price != null
						&& !result.jalsalia_price.equals("")) {
					int percen = Integer.parseInt(result.getSell_num())
							/ Integer.parseInt(result.jalsalia_price);
				}
			} catch (Exception e) {

			}
			listHolder.img_del.setOnClickListener(new OnClickDeleteListener(
					result));
			MyLog.debug(getClass(), result.sell_time_to);

			AQuery aq = new AQuery(convertView);
			String large_img = result.getMobile_merchandise_image();
			aq.id(listHolder.img);
			// The notify result is split on '@', and both parts are logged and passed to
			// U.loadImage. When shouldDelay asks to postpone, or when the result is null, only
			// vp_default_product_list is shown.
			String imageUrl = ImageUrlFactory.notify( large_img,2);
			if (!Utils.isNull(imageUrl)) {
				String[] images = imageUrl.split("@");
				MyLog.error(getClass(), images[0]);
				MyLog.error(getClass(), images[1]);
				if (!aq.shouldDelay(position, convertView, parent,
						result.getMobile_merchandise_image())) {
					U.loadImage(aq, mContext, images[0], images[1],
							R.drawable.vp_default_product_list,
							R.anim.imageview_alpha);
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
	 * Row views are found once at inflation and kept in the row's tag for reuse.
	 */
	public static class ViewHolder {
		public TextView intro;
		public TextView price;
		public TextView txt_percent;

		public ImageView img;
		public ImageView img_del;
		public TextView txt_market_price;
		public ProgressBar pro_loading;
	}

}
