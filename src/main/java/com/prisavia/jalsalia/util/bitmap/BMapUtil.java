package com.prisavia.jalsalia.util.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmaps of the program's own drawables (e.g. the share thumbnail).
 */
public class BMapUtil {

	public static Bitmap decodeResource(Resources res, int id) {
		return BitmapFactory.decodeResource(res, id);
	}
}
