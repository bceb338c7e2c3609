/*
 * Shows brand sale entries in a list, each row with a discount text, a sale period, a brand name
 * and an index image loaded through ImageLoader. Rows are a copy of the constructor list and can
 * be replaced with addAllDataList. Rows are recycled through a ViewCache holder kept in each row's
 * tag. The image URL from ImageUrlFactory may carry a backup after "@": the part before it loads
 * first, and the backup only after that fails. onDestory sets the loader to null, so it must be
 * called after the last getView.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.common.Configure;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.ralvevo.jalsalia.trinea.util.ImageUtils;
import com.ralvevo.jalsalia.util.CalendarUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader.DownImageCallback;
import com.ralvevo.jalsalia.util.bitmap.ProgressBitmap;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

/**
 * @Description 唯品特卖模块适配器
 */
public class VipBrandSaleAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<BrandResult> filterList;
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private int layoutId;
	private ProgressBitmap bitmapDown;

	public VipBrandSaleAdapter(Context context, ArrayList<BrandResult> blist,
			int layoutid) {
		// Always a private copy; a null or empty argument leaves it empty.
		this.filterList = new ArrayList<BrandResult>();
		this.mContext = context;
		this.layoutId = layoutid;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (blist != null && blist.size() > 0) {
			filterList.clear();
			filterList.addAll(blist);
		}
        // Built even for an empty list, so rows added later through addAllDataList can still load.
        imageLoader = new ImageLoader(mContext,
                Configure.pxWidth / 1, R.drawable.ic_product_d);
	}

	/**
	 * 停止下载
	 */
	public void stopDownLoad() {

	}

	/**
	 * 销毁前调用
	 */
	public void onDestory() {
		if (bitmapDown != null) {
			bitmapDown.destroy();
			bitmapDown = null;
		}
		// Both fields are set to null after release, so a second call does nothing.
		if (!Utils.isNull(imageLoader)) {
			imageLoader.destory();
			imageLoader = null;
		}
	}

	public void addAllDataList(ArrayList<BrandResult> data) {
		// Null or empty data is ignored, so this call can replace the rows but never empty them.
		if (data != null && data.size() > 0) {
			filterList.clear();
			filterList.addAll(data);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return filterList.size();
	}

	@Override
	public BrandResult getItem(int position) {
		return filterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewCache vc;
		if (convertView == null) {
			vc = new ViewCache();
			vc.viewHolder = new ProgressBitmap.DownViewHolder();
			convertView = mInflater.inflate(layoutId, null);
			vc.agioTextView = (TextView) convertView
					.findViewById(R.id.brand_agio);
			vc.dateTextView = (TextView) convertView
					.findViewById(R.id.brand_date);
			vc.nameTextView = (TextView) convertView
					.findViewById(R.id.brand_name);
			vc.viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.brand_image);
			convertView.setTag(vc);
		} else {
			vc = (ViewCache) convertView.getTag();
		}
		BrandResult brandResult = getItem(position);
		// Spaces are removed before the discount text is parsed as HTML.
		vc.agioTextView.setText(Html.fromHtml(brandResult.getAgio().replace(
				" ", "")));
		StringBuilder stringBuilder;
		String fromTime = brandResult.getSell_time_from();
		String toTime = brandResult.getSell_time_to();
		fromTime = CalendarUtils.parseDate(fromTime);
		toTime = CalendarUtils.parseDate(toTime);
		// Builds "from-to日": if parseDate turns the two times into A and B, the label is "A-B日".
		stringBuilder = new StringBuilder(fromTime);
		stringBuilder.append("-").append(toTime).append("日");
		String sellDateStr = stringBuilder.toString();
		vc.dateTextView.setText(sellDateStr);
		vc.nameTextView.setText(brandResult.getBrand_name());
        final String imageUrl = ImageUrlFactory.notify(brandResult.getIndex_image(), 1);
        // vc is final so the callbacks can reach this row's ImageView. The first load uses only
        // the part before "@", or the whole URL if there is no "@".
        imageLoader.DisplayImage(imageUrl.split("@")[0], vc.viewHolder.imageView, new DownImageCallback() {

            @Override
            public void downCallback(String backUrrl, boolean status) {
                if (status) {
                    MyLog.info(getClass(), backUrrl);
                } else {
                    // The error image is shown while the backup loads. With no part after "@"
                    // there is no backup, and the error image stays.
                    vc.viewHolder.imageView.setImageBitmap(ImageUtils.readBitMap(
                        mContext, R.drawable.load_error));
                    MyLog.debug(getClass(), imageUrl);
                    if (imageUrl.split("@").length < 2) {
                        return;
                    }
                    // Primary image failed, try the backup URL
                    String url = imageUrl.split("@")[1];
                    // The backup gets its own callback, which shows the error image again if it
                    // also fails, so no third attempt is made.
                    imageLoader.DisplayImage(url, vc.viewHolder.imageView, new DownImageCallback() {

                        @Override
                        public void downCallback(String imageUrl, boolean status) {
                            if (status) {
                                MyLog.debug(getClass(), imageUrl);
                            } else {
                                MyLog.error(getClass(), imageUrl);
                                vc.viewHolder.imageView.setImageBitmap(ImageUtils.readBitMap(
									mContext, R.drawable.load_error));
							}
							
						}
					});
				}
				
			}
		});
		return convertView;
	}

	/**
	 * Stored in the row's tag so findViewById runs only when a row is first inflated.
	 */
	private class ViewCache {
		public TextView agioTextView; // 打折率
		public TextView dateTextView; // 时间
		public TextView nameTextView;
		public ProgressBitmap.DownViewHolder viewHolder;
	}

}
