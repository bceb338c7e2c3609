/*
 * Maps each image type to a size token "_WxH" that ImageUrlUtility inserts when the screen is
 * under 1080 pixels wide. PRODUCT_LONG uses the screen width. A type not listed, such as ORIGIN,
 * yields just "_".
 */
package com.prisavia.jalsalia.productdetail;

import android.content.res.Resources;

public class ImageSufXH implements IImageSuffix{

	@Override
	public String getSuffix(IImageType imageType) {
		StringBuilder sb = new StringBuilder();
		sb.append("_");

		switch (imageType) {
		case PRODUCT_DETAIL_VERTICAL:
			sb.append("720x910");
			break;
			
		case PRODUCT_DETAIL_HORIZON:
			sb.append("720x418");
			break;
		case PRODUCT_LIST:
			sb.append("264x336");
			break;
		case PRODUCT_LONG:
			// Width comes from the system display metrics, so a 720-pixel screen gives
			// "_720x6000".
			sb.append(Resources.getSystem().getDisplayMetrics().widthPixels + "x6000");
			break;
			
		case AD_BANNER:
			sb.append("720x262");
			break;
		case AD_GALLERY:
			sb.append("392x174");
			break;
		case AD_LIST:
			sb.append("750x328");
			break;
		case AD_NORMAL:
			sb.append("720x120");
			break;
		}

		return sb.toString();
	}

}
