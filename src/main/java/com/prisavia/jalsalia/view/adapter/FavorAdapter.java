/*
 * Lists a user's favorites with image, name, prices, size and a delete button, working directly on
 * the list it is given. Rows reuse their views through a ViewHold tag. Deleting is handed off: the
 * delete button only reports the row position to the ItemDeleteListener set through
 * setRemoveFavorListener. setDatas swaps in a new list without notifying observers.
 */
package com.prisavia.jalsalia.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.productdetail.IImageType;
import com.prisavia.jalsalia.productdetail.ImageUrlUtility;
import com.prisavia.jalsalia.purchasenew.GlideUtils;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.jalsalia.sdk.middleware.newmodel.NewFavorsResult;

import java.util.List;

public class FavorAdapter extends BaseAdapter {
	Context context;
	/**
	 * 需要显示的数据
	 */
	private List<NewFavorsResult.NewFavoirsItem> datas;
	
	public FavorAdapter(Context ctx, List<NewFavorsResult.NewFavoirsItem> datas) {
		context = ctx;
		// The caller's list is kept as is, so changes made to it show up on the next redraw.
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Null and empty data both mean no rows.
		return datas != null && datas.size() != 0 ? datas.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return datas != null && datas.size() != 0 ? datas.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position,
			View convertView, ViewGroup parent) {
		ViewHold mViewHold;
		final NewFavorsResult.NewFavoirsItem record = datas.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.favor_item_view, null, false);
			mViewHold = new ViewHold();
			mViewHold.logo = (ImageView) convertView.findViewById(R.id.logo);
			mViewHold.product_name = (TextView) convertView.findViewById(R.id.product_name);
			mViewHold.vip_price = (TextView) convertView.findViewById(R.id.vip_price);
			mViewHold.market_price = (TextView) convertView.findViewById(R.id.market_price);
			mViewHold.del_button = (ImageView) convertView.findViewById(R.id.delete);
			mViewHold.size = (TextView) convertView.findViewById(R.id.size_info);
			mViewHold.diliver = convertView.findViewById(R.id.divider);
			convertView.setTag(mViewHold);
		} else {
			mViewHold = (ViewHold) convertView.getTag();
		}
		String logUrl = record.getImage_url();
		// The raw URL first goes through getFavorImageUrl; an empty result falls back to the
		// placeholder set through AQuery, otherwise Glide loads the URL built for the product-list
		// image type.
		logUrl = Utils.getFavorImageUrl(logUrl);
		AQuery aq = new AQuery(convertView);
		aq.id(mViewHold.logo);
		if (!Utils.isNull(logUrl)) {
			String url = ImageUrlUtility.buildUrl(logUrl,
					IImageType.PRODUCT_LIST,context);
			GlideUtils.loadImage(context, mViewHold.logo, url, R.drawable.default_image_list);
		} else {
			Utils.loadMemoryCachedImageOther(aq, null,
					R.drawable.default_image_list);//aq imageview set default
		}

		mViewHold.product_name.setText(StringHelper.isNull(record.getGoods_name()) ? ""
				: record.getGoods_name());

		// A missing price leaves the text empty; otherwise it gets a ￥ prefix, and the market
		// price is also struck through.
		mViewHold.vip_price
		.setText(StringHelper.isNull(record.getVip_price()) ? ""
				: "￥"+record.getVip_price());
		
		mViewHold.market_price
				.setText(StringHelper.isNull(record.getMarket_price()) ? ""
						: StringHelper.strikeThrough("￥"+record.getMarket_price()));
		
		mViewHold.del_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Reports the position captured when this row was bound; removing the item and
					// refreshing are left to the listener.
					mListener.onItemDelete(position);
				}
			}
		});
		
		mViewHold.size.setText("尺码：" + record.getSize_name());
		
		// The divider is hidden only under the last row.
		if (position == datas.size() - 1) {
			mViewHold.diliver.setVisibility(View.INVISIBLE);
		} else {
			mViewHold.diliver.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	static class ViewHold {
		ImageView logo;
		TextView product_name; // 名称
		TextView vip_price;
		TextView market_price;
		ImageView del_button;
		TextView size;
		View diliver;
	}

	/**
	 * A null list is ignored, and no redraw is triggered here.
	 */
	public void setDatas(List<NewFavorsResult.NewFavoirsItem> newDatas) {
		if (newDatas != null) {
			datas = newDatas;
		}
	}
	
	/**
	 * Receives delete clicks; while it is null, the delete buttons do nothing.
	 */
	ItemDeleteListener mListener;
	
	public void setRemoveFavorListener(ItemDeleteListener listener) {
		mListener = listener;
	}
	
	public interface ItemDeleteListener {
		public void onItemDelete(int position);
	}
}
