/*
 * Maps each image type to the "_WxH" size token ImageUrlUtility uses on screens at least 1080
 * pixels wide. Most tokens are 1.5 times the ImageSufXH ones, so 720x910 becomes 1080x1365;
 * AD_LIST's width is the exception.
 */
package com.prisavia.jalsalia.productdetail;

import android.content.res.Resources;

public class ImageSufXXH implements IImageSuffix{

	@Override
	public String getSuffix(IImageType imageType) {
		StringBuilder sb = new StringBuilder();
		sb.append("_");

		switch (imageType) {
		case PRODUCT_DETAIL_VERTICAL:
			sb.append("1080x1365");
			break;
			
		case PRODUCT_DETAIL_HORIZON:
			sb.append("1080x627");
			break;
		case PRODUCT_LIST:
			sb.append("396x504");
			break;
		case PRODUCT_LONG:
			// For example, a 1080-pixel-wide screen gives "_1080x6000".
			sb.append(Resources.getSystem().getDisplayMetrics().widthPixels + "x6000");
			break;
			
		case AD_BANNER:
			sb.append("1080x393");
			break;
		case AD_GALLERY:
			sb.append("588x261");
			break;
		case AD_LIST:
			sb.append("1080x492");
			break;
		case AD_NORMAL:
			sb.append("1080x180");
			break;
		}

		return sb.toString();
	}

}
