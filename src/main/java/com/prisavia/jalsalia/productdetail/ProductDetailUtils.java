package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.os.Build;

import com.prisavia.jalsalia.utility.LollipopUtils;

/**
 * From KitKat on, the detail screen draws under a translucent status bar and pads its bars by the
 * status bar's height.
 */
public class ProductDetailUtils {

	public static boolean isKitKatVersion() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static int getStatusHeight(Context context) {
		return LollipopUtils.getStatusBarHeight(context);
	}
}
