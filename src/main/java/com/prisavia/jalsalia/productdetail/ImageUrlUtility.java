package com.prisavia.jalsalia.productdetail;

import android.content.Context;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlUtility {
	public static String buildUrl(String url,IImageType imageType,Context context) {
		if (!TextUtils.isEmpty(url)) {
			// Matches "_" followed directly by digits, "x" and digits, so URLs that already
			// carry a size marker are returned unchanged.
			String reg = "^.*_\\d+x\\d+.*";
			Pattern p = Pattern.compile(reg);
			Matcher m = p.matcher(url);
			if (!m.find()) {
				// ORIGIN URLs get neither size nor quality added.
				if (imageType != IImageType.ORIGIN) {

					// Size and quality are inserted before the last dot of the final path segment,
					// or appended when that segment has no dot. On Wi-Fi below 1080 px,
					// vertical detail turns "a/b.jpg" into "a/b_720x910_80.jpg".
					int dot = url.lastIndexOf(".");
					if (dot <= url.lastIndexOf("/")) {
						dot = url.length();
					}
					String befor = url.substring(0, dot);
					String after = url.substring(dot);

					String percent = getPercent(imageType, context);
					String suffix = getSuffix(imageType);
					url = befor + suffix + percent + after;
				}
			}
		}
		return url;
	}

	private static String getSuffix(IImageType imageType) {
		IImageSuffix imageSuffix = null;
		// The size table is chosen by screen width, with 1080 px as the threshold.
		if(Resources.getSystem().getDisplayMetrics().widthPixels >= 1080) {
			imageSuffix = new ImageSufXXH();
		} else {
			imageSuffix = new ImageSufXH();
		}
		return imageSuffix.getSuffix(imageType);
	}

	public static String getPercent(IImageType imageType, Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("_");
		// Wi-Fi is 1; any other network, or none, counts as 0, the mobile case.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		int netWorkType = info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
		if(netWorkType == 1) { //wifi
			if(imageType != IImageType.PRODUCT_LONG){
				sb.append("80");
			} else {
				sb.append("90");
			}
		} else if(netWorkType == 0) { //3g/2g 流量
			if(imageType != IImageType.PRODUCT_LONG){
				sb.append("50");
			} else {
				sb.append("80");
			}
		}
		return sb.toString();
	}

}
