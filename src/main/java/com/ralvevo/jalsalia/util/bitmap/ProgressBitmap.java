package com.ralvevo.jalsalia.util.bitmap;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带进度的图片下载 (a BitmapManager) and the views of one row it fills.
 */
public class ProgressBitmap extends BitmapManager {

	public static class DownViewHolder {
		public ImageView imageView;
		public ProgressBar progressBar;
		public TextView textView;
	}

	public void destroy() {
		destory();
	}
}
