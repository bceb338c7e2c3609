/*
 * Supplies product images to a Gallery, one ImageView per ProductImageResult, each 80% of the
 * screen width and half its height. Image URLs come from ImageUrlFactory.notify and may hold a
 * backup after "@". getView loads the first part, then falls back to the backup, then to an error
 * image. getDownUrl and getDetailUrl give callers the primary URL and the large-image URL for a
 * position. addAllDataList swaps in new rows, and onDestory releases the loader and clears the
 * rows.
 */
package com.ralvevo.jalsalia.view.adapter.club;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.prisavia.jalsalia.common.Configure;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.ralvevo.jalsalia.trinea.util.ImageUtils;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader.DownImageCallback;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.prisavia.jalsalia.R;

import java.util.LinkedList;

public class ProductAdapter extends BaseAdapter {
    private LinkedList<ProductImageResult> mProductFilterList;
    /** 父类上下文 */
    private Context mContext;
    private ImageLoader imageLoader;

    public ProductAdapter(
        Context mContext,
        LinkedList<ProductImageResult> products) {
        this.mContext = mContext;
        this.mProductFilterList = new LinkedList<ProductImageResult>();
        // imageLoader is created even when the first list is empty, so rows added later load too.
        if (products != null && products.size() > 0) {
            this.mProductFilterList.addAll(products);
        }
        // Sized to half the screen width in pixels.
        imageLoader = new ImageLoader(mContext, (int)(Configure.pxWidth*0.5), R.drawable.product_default);
        imageLoader.setScale();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycling: every call builds a new ImageView that shows the placeholder until a load
        // finishes. On a 1080 by 1920 screen each item is 864 by 960 pixels.
        Gallery.LayoutParams lp = new Gallery.LayoutParams((int)(Configure.pxWidth*0.8), (int)(Configure.pxHeight*0.5));
		final ImageView view = new ImageView(mContext);
		view.setScaleType(ScaleType.CENTER);
		view.setImageResource(R.drawable.product_default);
		view.setLayoutParams(lp);
		try {
            final ProductImageResult productImage = mProductFilterList.get(position);
            final String imageUrl = ImageUrlFactory.notify(productImage.getM_img(), 2);

            // With no URL the placeholder stays and nothing is loaded.
            if (!Utils.isNull(imageUrl)) {
                try {
                    imageLoader.DisplayImage(imageUrl.split("@")[0], view, new DownImageCallback() {

                        @Override
                        public void downCallback(String url, boolean status) {
                            if (status) {
                                MyLog.info(getClass(), url);
                            } else if (imageUrl.split("@").length < 2) {
                                view.setImageBitmap(ImageUtils.readBitMap(
                                    mContext, R.drawable.product_error));
                            } else {
                                // Primary image failed, try the backup URL
                                imageLoader.DisplayImage(imageUrl.split("@")[1], view, new DownImageCallback() {
                                
                                    @Override
                                    public void downCallback(String imageUrl, boolean status) {
                                        if (status) {
                                            MyLog.debug(getClass(), imageUrl);
                                        } else {
                                            MyLog.error(getClass(), imageUrl);
                                            view.setImageBitmap(ImageUtils.readBitMap(
                                                mContext, R.drawable.product_error));
                                        }
                                    }
                                });
                            }
                            
                        }
                    });
                } catch (Exception e) {
                    view.setImageBitmap(ImageUtils
                            .readBitMap(mContext, R.drawable.product_error));
                }
            }
		} catch (IndexOutOfBoundsException e) {
			view.setImageBitmap(ImageUtils
					.readBitMap(mContext, R.drawable.product_error));
		}
		return view;
	}

	/**
	 * 获取下载URL
	 */
	public String getDownUrl(int position) {
		String fileUrl = null;
		if (!mProductFilterList.isEmpty()) {
			ProductImageResult productImage = mProductFilterList.get(position);
			String urlString = ImageUrlFactory.notify(
					productImage.getM_img(), 2);
			if (urlString != null && !urlString.isEmpty()) {
				String[] url = urlString.split("@");
				if (url.length == 2) {
					fileUrl = url[0];
				} else {
					fileUrl = urlString;
				}
			}
		}
		return fileUrl;
	}

	/**
	 * Unlike getDownUrl this has no empty check, so the position must be inside the list.
	 */
	public String getDetailUrl(int position) {
		ProductImageResult productImage = mProductFilterList.get(position);
		String fileUrl = productImage.getB_img();
		return fileUrl;
	}

	public void addAllDataList(LinkedList<ProductImageResult> data) {
		// Null or empty data is ignored, so the old rows stay.
		if (data != null && data.size() > 0) {
			if (mProductFilterList != null && mProductFilterList.size() > 0) {
				mProductFilterList.clear();
			}
			mProductFilterList.addAll(data);
			notifyDataSetChanged();
		}
	}

	public void onDestory() {
		MyLog.info(getClass(), "...........onDestory...........");
        if (!Utils.isNull(imageLoader)) {
            imageLoader.destory();
        }
		/**
		 * 释放数据
		 */
		if (!mProductFilterList.isEmpty()) {
			mProductFilterList.clear();
		}
	}

	@Override
	public int getCount() {
		return (mProductFilterList != null) ? mProductFilterList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mProductFilterList != null) ? mProductFilterList.get(position)
				: Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
