/*
 * Adapter for a list of brand sales. It keeps its own list of BrandResult and binds each row's
 * agio text, sale date range, brand name and image. The image is requested through
 * ImageDownloadHelper using the application's bitmap map. When a download finishes,
 * onHandlerResult scales the bitmap to screen width, fades it in and stores it in the application
 * cache under the image view's tag.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.BrandResult;
import com.ralvevo.jalsalia.util.CalendarUtils;
import com.ralvevo.jalsalia.util.Download;
import com.ralvevo.jalsalia.util.ImageDownloadHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.BitmapUtils;
import com.ralvevo.jalsalia.util.bitmap.DownManager;
import com.ralvevo.jalsalia.util.bitmap.ProgressBitmap;
import com.prisavia.jalsalia.R;

import java.util.ArrayList;

/**
 * 类说明：品牌特卖的商品列表
 * 
 */
public class VipBrandSaleAdapteres extends BaseAdapter implements
		ImageDownloadHelper.OnDownLoadImageListener {

	private ProgressBitmap bitmapDown;

	private ImageDownloadHelper mDownloadHelper;

	private LayoutInflater mInflater;

	private ArrayList<BrandResult> mProductFilterList;

	/**
	 * Target image width in pixels: the screen width as a float.
	 */
	private float scale = (float) (BaseApplication.screenWidth / 1.0);

	private Context mContext;

	private int layoutId;

	public VipBrandSaleAdapteres(Context mContext,
			ArrayList<BrandResult> mProductFilterList, int layoutid) {
		this.mContext = mContext;
		this.layoutId = layoutid;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDownloadHelper = new ImageDownloadHelper(this.mContext, this);

		// The adapter keeps its own list, so later adds or removals on the caller's list do not
		// change its rows; the BrandResult objects themselves are shared.
		this.mProductFilterList = new ArrayList<BrandResult>();
		if (mProductFilterList != null && mProductFilterList.size() > 0) {
			this.mProductFilterList.addAll(mProductFilterList);
		}
	}

	public void stopDownLoad() {

	}

	/**
	 * 程序回收，清理
	 */
	public void onDestory() {
		if (bitmapDown != null) {
			bitmapDown.destroy();
		}
	}

	public void addAllDataList(ArrayList<BrandResult> mProductFilterList) {
		// A null or empty list is ignored and the current rows stay as they are.
		if (mProductFilterList == null || mProductFilterList.size() <= 0) {
			return;
		}
		// New data replaces the old rows rather than being appended.
		if (this.mProductFilterList != null
				&& this.mProductFilterList.size() > 0) {
			this.mProductFilterList.clear();
		} else {
			this.mProductFilterList = new ArrayList<BrandResult>();
		}
		// 加载数据
		this.mProductFilterList.addAll(mProductFilterList);
		this.notifyDataSetChanged();

	}

	/**
	 * Stored as the row view's tag so reused rows skip the findViewById lookups.
	 */
	private class ViewCache {
		public ProgressBitmap.DownViewHolder viewHolder;
		public TextView nameTextView;
		public TextView dateTextView;
		public TextView agioTextView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache vc;
		if (convertView == null) {
			vc = new ViewCache();
			vc.viewHolder = new ProgressBitmap.DownViewHolder();
			convertView = mInflater.inflate(this.layoutId, null);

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
		BrandResult p = this.getItem(position);

		// Spaces are removed before the text is parsed as HTML; getAgio must not return null.
		vc.agioTextView.setText(Html.fromHtml(p.getAgio().replace(" ", "")));

		String dataFrom = p.getSell_time_from();
		String dataTo = p.getSell_time_to();

		dataFrom = CalendarUtils.parseDate(dataFrom);
		dataTo = CalendarUtils.parseDate(dataTo);

		StringBuilder sbDate = new StringBuilder(dataFrom);
		// The row shows the two parsed dates joined by a dash, followed by the day character.
		sbDate.append("-").append(dataTo).append("日");
		String dataStr = sbDate.toString();

		vc.dateTextView.setText(dataStr);
		vc.nameTextView.setText(p.getBrand_name());

		// Whatever getBitmap returns for this download request, with ic_product_d and the shared
		// bitmap map, is shown at once; a downloaded image is set later by onHandlerResult.
		vc.viewHolder.imageView
				.setImageBitmap(mDownloadHelper.getBitmap(DownManager
						.createDownload(p, vc.viewHolder.imageView),
						R.drawable.ic_product_d, BaseApplication.getInstance().mBitmapMap));

		return convertView;
	}

	public int getCount() {
		// An empty list gives a count of 0, so getView is never asked for a row.
		if (mProductFilterList != null && mProductFilterList.size() > 0) {
			return mProductFilterList.size();
		}
		return 0;
	}

	public BrandResult getItem(int position) {
		// Returns null when the list is empty; otherwise an index outside the list throws.
		if (mProductFilterList != null && mProductFilterList.size() > 0) {
			return mProductFilterList.get(position);
		}
		return null;

	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean onGetInputStream(byte[] bytes, Download downloadObj) {
		return true;
	}

	@Override
	public void onSave(Download downloadObj) {

	}

	@Override
	public void onHandlerResult(Download downloadObj) {
		// The view carried by the download is the ImageView it was requested for.
		ImageView iv = (ImageView) downloadObj.view;
		if (Utils.notNull(downloadObj.bytes)) {
			Bitmap bmp = BitmapUtils.getCorrectBmp(downloadObj.bytes);
			if (bmp != null && !bmp.isRecycled()) {

				Matrix matrix = new Matrix();
				// Example: with a screen width of 1080 and a bitmap 540 wide, sc is 2.0, so the
				// image becomes 1080 wide and its height doubles, keeping its proportions.
				float sc = scale / bmp.getWidth();
				matrix.postScale(sc, sc);
				Bitmap cornerBmp = Bitmap.createBitmap(bmp, 0, 0,
						bmp.getWidth(), bmp.getHeight(), matrix, true);

				Bitmap imageBitmap = cornerBmp;
				if (imageBitmap != null) {
					Animation alphaAnimation = AnimationUtils.loadAnimation(
							mContext, R.anim.imageview_alpha);
					iv.startAnimation(alphaAnimation);
					iv.setImageBitmap(imageBitmap);
					// The cache key is the view's tag, which must be set or toString throws.
					BaseApplication.getInstance().put(iv.getTag().toString(), imageBitmap);
				}
				// 回收缩放前的原图
				if (bmp != imageBitmap) {
					bmp.recycle();
				}
			}
		}
	}

	@Override
	public void onHandlerError(Download downloadObj) {

	}
}
