/*
 * Feeds a Gallery with product images, one ImageView per item sized to 80% of screen width and 50%
 * of screen height. Each getView builds a Download for the item, shows a bitmap from
 * ImageDownloadHelper with product_default as the default, and starts the helper. The helper then
 * calls onHandlerResult, which decodes the bytes, scales them by an integer factor and caches a
 * soft reference keyed by the item's b_img URL. onDestory stops downloads, clears and nulls the
 * list and recycles the cached bitmaps, so the adapter must not be used after it.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.ralvevo.jalsalia.util.Download;
import com.ralvevo.jalsalia.util.ImageDownloadHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.BitmapUtils;
import com.ralvevo.jalsalia.util.bitmap.DownManager;
import com.prisavia.jalsalia.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 商品详情中图片显示
 */
public class ProductImageAdapter extends BaseAdapter implements ImageDownloadHelper.OnDownLoadImageListener {

	private Context mContext;
	/**
	 * The adapter's own copy of the items, filled in the constructor so that later changes to the
	 * caller's list do not affect it.
	 */
	private LinkedList<ProductImageResult> mDataList;

	/**
	 * Holds only the Download created by the latest getView call and is overwritten on each call.
	 */
	private Download download;
	private ImageDownloadHelper mDownloadHelper;

	/**
	 * Soft references to the scaled bitmaps, keyed by b_img URL; onDestory passes the whole map to
	 * BitmapUtils.recycleBitmaps.
	 */
	private HashMap<String, SoftReference<Bitmap>> biMap = new HashMap<String, SoftReference<Bitmap>>();

	private int mItemWidth;
	private int mItemHeight;

	public ProductImageAdapter(Context context, LinkedList<ProductImageResult> dataList) {
		this.mContext = context;
		mDownloadHelper = new ImageDownloadHelper(context, this);
		// For example, a 1080-pixel-wide screen gives 864-pixel items and a 1920-pixel-high screen
		// gives 960-pixel items.
		mItemWidth = (int) (BaseApplication.screenWidth * 0.8f);
		mItemHeight = (int) (BaseApplication.screenHeight * 0.5f);
		this.mDataList = new LinkedList<ProductImageResult>();
		this.mDataList.addAll(dataList);
	}

	/**
	 * Returns the item's b_img, which getView uses as the view tag and onHandlerResult uses as the
	 * cache key.
	 */
	public String getDetailUrl(int position) {
		ProductImageResult prdImg = mDataList.get(position);
		String fileUrl = prdImg.getB_img();
		return fileUrl;
	}

	public void onDestory() {
		if (mDownloadHelper != null) {
			mDownloadHelper.stopDownLoad();
		}

		if (mDataList != null) {
			mDataList.clear();
			mDataList = null;
		}

		BitmapUtils.recycleBitmaps(biMap);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new ImageView is built on every call and convertView is ignored.
		ImageView imageView = new ImageView(mContext);
		Gallery.LayoutParams lp = new Gallery.LayoutParams(mItemWidth, mItemHeight);
		imageView.setLayoutParams(lp);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The URL tag links the view to its item, so the result callback can key biMap without
		// knowing the position.
		imageView.setTag(getDetailUrl(position));

		download = DownManager.createDownload(mDataList.get(position), imageView);
		// The helper's bitmap is shown at once, and the downloaded image replaces it in
		// onHandlerResult.
		imageView.setImageBitmap(mDownloadHelper.getBitmap(download, R.drawable.product_default));

		if (mDownloadHelper != null) {
			mDownloadHelper.startDownload();
		}

		return imageView;
	}

	@Override
	public boolean onGetInputStream(byte[] bytes, Download downloadObj) {
		return true;
	}

	@Override
	public void onSave(Download downloadObj) {
	}

	@Override
	public void onHandlerResult(final Download downloadObj) {
		// downloadObj.view is the ImageView given to createDownload in getView.
		ImageView iv = (ImageView) downloadObj.view;
		if (Utils.notNull(downloadObj.bytes)) {
			int imagWidth = iv.getWidth();
			// The image is decoded as RGB_565, which uses two bytes per pixel.
			Bitmap bmp = BitmapUtils.getCorrectBmp(downloadObj.bytes, Bitmap.Config.RGB_565);
			if (bmp != null) {
				// Integer division: a 864-wide view and a 400-wide bitmap give 2, and a bitmap
				// wider than the view (or a view not yet laid out) gives at least 1.
				int multiple = Math.max(1, imagWidth / bmp.getWidth());
				Bitmap cornerBmp = BitmapUtils.getScaleBitmap(bmp, multiple);
				if (cornerBmp != null) {
					iv.setImageBitmap(cornerBmp);
					// The key is the b_img URL that getView set as the view tag.
					biMap.put((String) iv.getTag(), new SoftReference<Bitmap>(cornerBmp));
				}
				// The decoded source is recycled once scaling is done unless it is the shown bitmap,
				// and only cornerBmp is kept in biMap.
				if (cornerBmp != bmp) {
					bmp.recycle();
				}
			}
		}
	}

	@Override
	public void onHandlerError(Download downloadObj) {
	}

}
