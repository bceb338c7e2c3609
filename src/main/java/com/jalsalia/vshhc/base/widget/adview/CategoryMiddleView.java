/*
 * Shows three ad images whose heights come from the display width: the image held in leftImg is
 * 298/750 of the width tall, while rightUpImg and rightDownImg are each 149/750. initView inflates
 * the layout once, fixes those heights and adds the layout to this view. setList then binds list
 * items 0, 1 and 2 to those images in that order. Each image downloads its file through Glide,
 * then shows it as an animated GIF or by URI, and dispatches its own ad when tapped.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.manager.AdDispatchManager;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CategoryMiddleView extends LinearLayout {

	private GifImageView leftImg;
	private GifImageView rightUpImg;
	private GifImageView rightDownImg;

	public CategoryMiddleView(Context context) {
		super(context);
		initView(context);
	}

	public CategoryMiddleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CategoryMiddleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		// Inflated without a parent, so it is given its own match-parent width and wrap-content
		// height before being added at the end of this method.
		View view = LayoutInflater.from(context).inflate(R.layout.main_adapter_item_category_middle, null);
		LayoutParams viewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(viewLayoutParams);

		leftImg = (GifImageView) view.findViewById(R.id.ad_img_1);
		rightUpImg = (GifImageView) view.findViewById(R.id.ad_img_2);
		rightDownImg = (GifImageView) view.findViewById(R.id.ad_img_3);

		int width = AndroidUtils.getDisplayWidth();

		// The cast relies on each image sitting inside a LinearLayout in the inflated layout; if
		// the params are null, new wrap-content params are created.
		LayoutParams lpLeft = (LayoutParams) leftImg.getLayoutParams();
		if(lpLeft == null){
			lpLeft = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		// On a 1080-pixel display this gives 1080*298/750 = 429, while each of the other two
		// images gets 1080*149/750 = 214. Because of integer rounding, the two smaller images
		// together come to 428.
		lpLeft.height = width * 298 / 750;
		leftImg.setLayoutParams(lpLeft);

		LayoutParams lpRightUp = (LayoutParams) rightUpImg.getLayoutParams();
		if(lpRightUp == null){
			lpRightUp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		lpRightUp.height = width * 149 / 750;
		rightUpImg.setLayoutParams(lpRightUp);

		LayoutParams lpRightDown = (LayoutParams) rightDownImg.getLayoutParams();
		if(lpRightDown == null){
			lpRightDown = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}

		lpRightDown.height = width * 149 / 750;
		rightDownImg.setLayoutParams(lpRightDown);

		addView(view);

	}

	/**
	 * Only a non-null list of exactly three items is bound; anything else returns at once and
	 * leaves the earlier images and listeners in place.
	 */
	public void setList(final Context context, final List<SalesADDataItem> list){
		if(list == null || list.size() != 3){
			return ; 
		}
		loadGif(context, leftImg, list.get(0).imgFullPath, R.color.white);
		loadGif(context, rightUpImg, list.get(1).imgFullPath, R.color.white);
		loadGif(context, rightDownImg, list.get(2).imgFullPath, R.color.white);
		leftImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any failure while dispatching is caught and logged, so a tap on a bad item does
				// not crash the view.
				try {
					AdDispatchManager.dispatchAd(context, list.get(0));
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			}
		});

		rightUpImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					AdDispatchManager.dispatchAd(context, list.get(1));
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			}
		});

		rightDownImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					AdDispatchManager.dispatchAd(context, list.get(2));
				} catch (Throwable tr) {
					tr.printStackTrace();
				}
			}
		});
	}



	/**
	 * Downloads the raw file so that GIFs can be decoded into an animated GifDrawable. The ".gif"
	 * suffix check is case-sensitive, a decode failure is logged, and a failed download leaves the
	 * image unchanged.
	 */
	private void loadGif(final Context context, final GifImageView image, final String imageUrl, int placeHolder){
		Glide.with(context)
				.load(imageUrl)
				.downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						super.onLoadFailed(e, errorDrawable);
					}

					@Override
					public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						if (imageUrl.endsWith(".gif")) {
							try {
								GifDrawable gifFromFile = new GifDrawable(resource);
								image.setImageDrawable(gifFromFile);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							image.setImageURI(Uri.fromFile(resource));
						}
					}
				});
	}
}
