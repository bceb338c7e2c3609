/*
 * Lays out a list of ad items as a grid of rows inside the grid_show container, each row holding
 * two, three or four image cells. setAdList is the entry point: it may recompute the image height
 * from the first item, then addAdItem picks a row count from the list size and showRow, and
 * initGridItemView inflates one row layout per row and fills each cell through initItemView. The
 * fields imgHeight, showRow and showLine are shared state read during that pass, so their setters
 * must run before setAdList to take effect. Each cell downloads its picture with Glide and hands
 * its item to AdDispatchManager when tapped.
 */
package com.jalsalia.vshhc.base.widget.adview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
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
import com.jalsalia.vshhc.base.utils.SizeCalculateUtil;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 广告位网格 按行和列显示广告
 */

public class AdGridWrapper extends LinearLayout {

	/**
	 * Pixel height used for every row and every cell image; it stays 0 until setImgHeight or
	 * updateHeight gives it a positive value.
	 */
	private int imgHeight;
	/**
	 * Used as the number of columns per row: addAdItem divides the list size by it and passes it
	 * on as columnCount, and only the values 2, 3 and 4 produce a grid.
	 */
	private int showRow = 2;
	/**
	 * When true, each row gets 2 extra pixels of height and every cell's line view is made
	 * visible; when false, both are left out.
	 */
	private boolean showLine = true;

	/**
	 * Compared with "899" in updateHeight; while it stays empty, the height is never recomputed
	 * from the item data.
	 */
	private String adType = "";

	public AdGridWrapper(Context context) {
		super(context);
		initView(context);
	}

	public AdGridWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}


	public AdGridWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context){
		LayoutInflater.from(context).inflate(R.layout.layout_grid_ad, this);
	}

	/**
	 * Computes the number of full rows as list.size()/showRow using integer division, then caps it
	 * at 4 rows for two columns and 2 rows for three columns, with no cap for four columns. For
	 * example, 9 items with showRow 2 give adSize 4, so 4 rows of 2 are drawn and the 9th item is
	 * dropped; 5 items with showRow 3 give 1 row of 3. A list shorter than one row clears the grid
	 * instead.
	 */
	private void addAdItem(Context context, List<SalesADDataItem> list) {
		LinearLayout gridDataLayout = (LinearLayout) findViewById(R.id.grid_show);
		int adSize = list.size()/showRow;
		switch (showRow) {
		case 2:
			if (adSize > 3) {
				initGridItemView(context, list, gridDataLayout, 4, 2); // 四行两列
			} else if (adSize > 0) {
				initGridItemView(context, list, gridDataLayout, adSize, 2);
			} else {
				gridDataLayout.removeAllViews();
			}

			break;
		case 3:
			if(adSize > 1) {
				initGridItemView(context, list, gridDataLayout, 2, 3); // 两行三列
			} else if(adSize > 0) {
				initGridItemView(context, list, gridDataLayout, adSize, 3);
			} else {
				gridDataLayout.removeAllViews();
			}
			break;
		case 4:
			if (adSize > 0) {
				initGridItemView(context, list, gridDataLayout, adSize, 4);
			} else {
				gridDataLayout.removeAllViews();
			}
			break;

		// Any other showRow leaves the grid's existing rows untouched, yet the view is still made
		// visible below.
		default:
			break;
		}
		setVisibility(View.VISIBLE);

	}

	/**
	 * Rebuilds the grid from scratch with rowCount newly inflated row layouts. Each row is
	 * imgHeight tall, or imgHeight + 2 when showLine is set, and cell k of row i reads list index
	 * i*columnCount + k; for example, row 1 of a three-column grid shows items 3, 4 and 5. A
	 * column count other than 2, 3 or 4 adds no rows at all.
	 */
	protected void initGridItemView(Context context,
									List<SalesADDataItem> adList, LinearLayout gridDataLayout, int rowCount,
									int columnCount) {
		gridDataLayout.setVisibility(View.VISIBLE);
		// Clearing first stops repeated setAdList calls from stacking new rows under the old ones.
		gridDataLayout.removeAllViews();

		LinearLayout.LayoutParams lp;
		for(int i = 0; i < rowCount; i ++) {
			if (columnCount == 2) {
				LinearLayout threeADLayout = (LinearLayout) LayoutInflater
						.from(getContext()).inflate(
								R.layout.layout_grid_two_ad, null);
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (showLine) {
					lp.height = imgHeight + 2;
				} else {
					lp.height = imgHeight;
				}

				gridDataLayout.addView(threeADLayout, lp);

				initItemView(context, adList, i*columnCount, threeADLayout, R.id.ad_img_1,
						R.id.ad_line_1);
				initItemView(context, adList, i*columnCount + 1, threeADLayout, R.id.ad_img_2,
						R.id.ad_line_2);


			}else if (columnCount == 3) {
				LinearLayout threeADLayout = (LinearLayout) LayoutInflater
						.from(getContext()).inflate(
								R.layout.layout_grid_three_ad, null);
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (showLine) {
					lp.height = imgHeight + 2;
				} else {
					lp.height = imgHeight;
				}

				gridDataLayout.addView(threeADLayout, lp);

				initItemView(context, adList, i*columnCount, threeADLayout, R.id.ad_img_1,
						R.id.ad_line_1);
				initItemView(context, adList, i*columnCount + 1, threeADLayout, R.id.ad_img_2,
						R.id.ad_line_2);
				initItemView(context, adList, i*columnCount + 2, threeADLayout, R.id.ad_img_3,
						R.id.ad_line_3);

			} else if (columnCount == 4) {
				LinearLayout fourADLayout = (LinearLayout) LayoutInflater
						.from(getContext()).inflate(R.layout.layout_grid_four_ad,
								null);
				lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (showLine) {
					lp.height = imgHeight + 2;
				} else {
					lp.height = imgHeight;
				}

				gridDataLayout.addView(fourADLayout, lp);

				initItemView(context, adList, i*columnCount, fourADLayout, R.id.ad_img_1,
						R.id.ad_line_1);
				initItemView(context, adList, i*columnCount + 1, fourADLayout, R.id.ad_img_2,
						R.id.ad_line_2);
				initItemView(context, adList, i*columnCount + 2, fourADLayout, R.id.ad_img_3,
						R.id.ad_line_3);
				initItemView(context, adList, i*columnCount + 3, fourADLayout, R.id.ad_img_4,
						R.id.ad_line_4);

			}
		}

	}

	/**
	 * Fills one cell from adList at index columnCountID. An index at or past the end of the list
	 * is skipped, so that cell keeps its inflated defaults and its line view is not touched.
	 */
	protected void initItemView(Context context, List<SalesADDataItem> adList,
								int columnCountID, LinearLayout aDLayout, int adImgID, int lineID) {

		if (columnCountID < adList.size()) {
			final SalesADDataItem adDataItem = adList.get(columnCountID);
			final GifImageView imgView = (GifImageView) aDLayout
					.findViewById(adImgID);
			// With imgHeight at 0 the image keeps the height given by the row layout.
			if(imgHeight > 0) {
				LinearLayout.LayoutParams lp = (LayoutParams) imgView
						.getLayoutParams();
				if (lp == null) {
					lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
				}
				lp.height = imgHeight;
				imgView.setLayoutParams(lp);
			}

			// The item is captured in the listener, so each tap dispatches the ad that was bound
			// at this moment.
			imgView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AdDispatchManager.dispatchAd(v.getContext(), adDataItem);
				}
			});
			// An empty path starts no download, and the image keeps whatever the layout gave it.
			if (!TextUtils.isEmpty(adDataItem.imgFullPath)) {
				Glide.with(context)
						.load(adDataItem.imgFullPath)
						.downloadOnly(new SimpleTarget<File>() {
							@Override
							public void onLoadFailed(Exception e, Drawable errorDrawable) {
								super.onLoadFailed(e, errorDrawable);
							}

							@Override
							public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
								// The suffix check is case-sensitive, so a path ending in ".GIF"
								// is loaded by URI like a still image. A decode failure is logged
								// and the image is left unchanged.
								if (adDataItem.imgFullPath.endsWith(".gif")) {
									try {
										GifDrawable gifFromFile = new GifDrawable(resource);
										imgView.setImageDrawable(gifFromFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
								} else {
									imgView.setImageURI(Uri.fromFile(resource));
								}
							}
						});
			}

			View lineView = aDLayout.findViewById(lineID);

			if (showLine) {
				lineView.setVisibility(View.VISIBLE);
			} else {
				lineView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Zero and negative values are ignored, so once a height is set it cannot be reset to 0
	 * through this setter.
	 */
	public void setImgHeight(int height) {
		if (height > 0) {
			imgHeight = height;
		}
	}

	/**
	 *
	 * @param row
	 *            2 or 3 or 4
	 */
	public void setShowRow(int row) {
		// Values of 0 or less are ignored; values outside 2 to 4 are still stored, but addAdItem
		// draws nothing for them.
		if (row > 0) {
			showRow = row;
		}
	}

	public void setShowLine(boolean type) {
		showLine = type;
	}

	/**
	 * An empty list returns without touching the grid or the visibility, and a null list throws on
	 * isEmpty. Only the first item is used to size the images.
	 */
	public void setAdList(Context context, List<SalesADDataItem> adList) {
		if (!adList.isEmpty()) {
			updateHeight(adList.get(0));
			addAdItem(context, adList);	
		}
	}

	/**
	 * Only runs for adType "899". The height returned by SizeCalculateUtil is scaled by display
	 * width / 750; for example, 300 on a 1080-pixel-wide display gives 1080*300/750 = 432. A
	 * result of 0 keeps the previous imgHeight.
	 */
	private void updateHeight(SalesADDataItem item){
		if(adType.equals("899")){
			String imageSize = item.image_size;
			int height = SizeCalculateUtil.getHeight(imageSize);
			if(height != 0) {
				imgHeight = AndroidUtils.getDisplayWidth() * height / 750;
			}

		}
	}

	public void setAdType(String type) {
		adType = type;
	}
}
