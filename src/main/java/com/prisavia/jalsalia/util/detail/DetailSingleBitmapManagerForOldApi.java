/*
 * Decodes a downloaded long image whole into one RGB_565 bitmap, cuts it into horizontal strips of
 * roughly 500 rows, and copies out one strip on request. initLongBitmapDecoder must succeed before
 * renderLongBitmap runs, because rendering reads fullSizeBmp and the blockWidth and blockHeight it
 * sets. close releases that bitmap after the superclass cleanup.
 */
package com.prisavia.jalsalia.util.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.prisavia.jalsalia.newactivity.DetailLargeImageActivity;
import com.prisavia.jalsalia.util.Utils;

import java.io.File;

/**
 * For rendering the detail large images.
 * 
 */
public class DetailSingleBitmapManagerForOldApi extends
		AbsDetailSingleBitmapManager {

	Bitmap fullSizeBmp;
	
	public DetailSingleBitmapManagerForOldApi(Context context,
			String imageURL, IDetailBitmapManager.Consumer consumer) {
		super(context, imageURL, false, consumer);
	}

	@Override
	public boolean isRenderable() {
		// Renderable when the superclass flags a small bitmap, or while the decoded full bitmap is
		// still alive.
		return isSmallBitmap || (fullSizeBmp != null && !fullSizeBmp.isRecycled());
	}

	@Override
	protected Bitmap renderLongBitmap(int offset) {
		Bitmap bmp = Bitmap.createBitmap(blockWidth, blockHeight, Bitmap.Config.RGB_565);
		Canvas cas = new Canvas(bmp);
		Rect rectDst = new Rect(0, 0, blockWidth, blockHeight);
		// Strip k covers source rows k*blockHeight up to (k+1)*blockHeight; with blockHeight 333,
		// offset 2 copies rows 666 to 999 at full width.
		Rect rectSrc = new Rect(0, offset * blockHeight, blockWidth, ((offset + 1) * blockHeight));
		cas.drawBitmap(fullSizeBmp, rectSrc, rectDst, null);
		return bmp;
	}

	@Override
	protected int initLongBitmapDecoder(String bitmapPath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inSampleSize = 1;
		opt.inPreferredConfig = Bitmap.Config.RGB_565;

		try {
			fullSizeBmp = BitmapFactory.decodeFile(
					bitmapPath, opt);
		} catch (OutOfMemoryError e) {
			// Out of memory returns zero blocks at once, without deleting the file or downloading
			// it again.
			return 0;
		} catch (Throwable ignore) {
			fullSizeBmp = null;
		}

		int total = 0;
		if (fullSizeBmp != null && ! fullSizeBmp.isRecycled()){
			// The block count is the height over 500 plus one, so a decoded image yields at least
			// one block; a 1000-row image gives 3 blocks of 333 rows.
			total = (fullSizeBmp.getHeight() / 500 + 1);
			blockWidth = fullSizeBmp.getWidth();
			blockHeight = (fullSizeBmp
					.getHeight() / total);
		} else {
			// Undecodable file: delete it and retry the download a limited number of times
			File file = new File(bitmapPath);
			if (file != null){
				file.delete();
			}
			if (downloadTimes < 3){
				loadImage();
			}
		}
		return total;
	}
	
	@Override
	public void close() {
		super.close();
		if (fullSizeBmp != null) {
			fullSizeBmp.recycle();
			fullSizeBmp = null;
		}
	}

	@Override
	protected void showLargeLongBitmap(int offset) {
		String bmpPath = getBitmapPath(offset);
		if (!Utils.isNull(bmpPath)){
			Intent intent = new Intent(context, DetailLargeImageActivity.class);
			intent.putExtra("IMAGE_SRC", bmpPath);
			context.startActivity(intent);
		}
	}
}
