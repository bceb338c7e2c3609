/*
 * Feeds full-screen zoomable image views to a Gallery, one for each ProductImageResult copied at
 * construction. The BitmapManager, with the default product image as placeholder, is created only
 * when that list is non-empty. That is also the only case in which getView runs, since no method
 * adds rows later. destory clears the rows and releases the manager.
 */
package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.club.ProductImageResult;
import com.jalsalia.sdk.util.MyLog;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.BitmapManager;
import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;
import com.ralvevo.jalsalia.view.widget.TouchView;
import com.prisavia.jalsalia.R;

import java.util.LinkedList;

/**
 * @Description 可触摸放大缩小图片适配器
 */
public class TachviewAdapter extends BaseAdapter {
	private LinkedList<ProductImageResult> result;
	private Context mContext;
	private BitmapManager bitManager;

	public TachviewAdapter(Context context, LinkedList<ProductImageResult> res) {
		this.mContext = context;
		this.result = new LinkedList<ProductImageResult>();
		if (res != null && res.size() > 0) {
			this.result.addAll(res);
			bitManager = new BitmapManager();
			bitManager.setPlaceholder(BitmapFactory.decodeResource(
					mContext.getResources(), R.drawable.product_default));
		}
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view recycling: each call inflates a new TouchView sized to the whole screen.
		TouchView imageView = (TouchView) LayoutInflater.from(mContext)
				.inflate(R.layout.touchview, null);
		Gallery.LayoutParams lp = new Gallery.LayoutParams(BaseApplication.screenWidth,
				BaseApplication.screenHeight);
		imageView.setLayoutParams(lp);
		// Loads the part after "@" when getDownUrl finds one, and otherwise the whole string from
		// ImageUrlFactory.notify.
		String fileUrl = getDownUrl(position);
		if (fileUrl == null) {
			fileUrl = ImageUrlFactory.notify(result.get(position).getM_img(), 2);
		}
		bitManager.loadBitmap(fileUrl, imageView);
		return imageView;
	}

	// Returns the backup URL (the part after "@"), or null if there is none
	public String getDownUrl(int position) {
		ProductImageResult productImage = result.get(position);
		String urlString = ImageUrlFactory.notify(productImage.getM_img(), 2);
		String backupUrl = null;
		if (urlString != null && urlString != "") {
			// split drops trailing empty parts, so "a@b" gives the backup "b", while "a", "a@" and
			// "a@b@c" all give null.
			String[] url = urlString.split("@");
			String fileUrl;
			if (url.length == 2) {
				fileUrl = url[0];
				backupUrl = url[1];
			} else {
				fileUrl = urlString;
				backupUrl = null;
			}
			MyLog.debug(getClass(), "\u0479\ufffd\ufffd\ufffd\u05b7\ufffd\ufffd" + fileUrl);
            MyLog.debug(getClass(), "\u052d\ufffd\ufffd\u05b7\ufffd\ufffd" + backupUrl);
		}
		return backupUrl;
	}

	public void destory() {
		MyLog.info(getClass(), "...........onDestory...........");
		// Clearing the rows makes getCount return 0 afterwards.
		if (Utils.notNull(result)) {
			result.clear();
		}
		if (Utils.notNull(bitManager)) {
			bitManager.destory();
		}
	}
}
