/*
 * Shows a list of image addresses full screen in a Gallery. An ImageLoader created in onCreate
 * fills each page and is destroyed in onStop, which frees pending downloads and cached bitmaps.
 * The gallery opens at the given position when it is in range, and any tap dismisses the dialog.
 */
package com.ralvevo.jalsalia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.prisavia.jalsalia.R;
import com.ralvevo.jalsalia.util.bitmap.ImageLoader;

import java.util.List;

/**
 * 商品大图预览：全屏显示商品的大图，从点中的那一张开始，可左右滑动，点击关闭。
 */
public class ImagePreviewDialog extends Dialog implements AdapterView.OnItemClickListener {

	private final List<String> imagePaths;
	private final int position;
	private ImageLoader imageLoader;

	public ImagePreviewDialog(Context context, List<String> imagePaths, int position) {
		// Full-screen theme without a title bar, so the gallery fills the screen.
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		this.imagePaths = imagePaths;
		this.position = position;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Width 0 and no setScale, so images keep their size and FIT_CENTER does the fitting;
		// product_default shows until each loads.
		imageLoader = new ImageLoader(getContext(), 0, R.drawable.product_default);
		Gallery gallery = new Gallery(getContext());
		gallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public Object getItem(int index) {
				return imagePaths.get(index);
			}

			@Override
			public long getItemId(int index) {
				return index;
			}

			@Override
			public View getView(int index, View convertView, ViewGroup parent) {
				// Reuses a recycled ImageView when the Gallery offers one.
				ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
						: new ImageView(getContext());
				imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// No callback; the loader's tag check keeps a slow download from landing on a
				// reused page.
				imageLoader.DisplayImage(imagePaths.get(index), imageView, null);
				return imageView;
			}
		});
		gallery.setOnItemClickListener(this);
		setContentView(gallery);
		// An out-of-range position leaves the gallery at its first image.
		if (position >= 0 && position < imagePaths.size()) {
			gallery.setSelection(position);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		dismiss();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (imageLoader != null) {
			// Stops downloads still running or queued and drops the cached bitmaps.
			imageLoader.destory();
			imageLoader = null;
		}
	}
}
