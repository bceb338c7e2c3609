/*
 * Rewrites image URLs into image-server form. The host is swapped for a configured image host, and
 * a size-and-quality suffix is inserted before the file extension. Every rewrite except getNotify
 * then appends "@" and the source URL. The suffix comes from a resolution tier chosen by screen
 * width, created lazily and cached in static fields. The four rewrite methods catch exceptions, so
 * a failing step leaves the URL as far as it was processed, or unchanged in getNotify.
 */
package com.prisavia.jalsalia.util.factory;

import android.text.TextUtils;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.common.Constants;
import com.prisavia.jalsalia.util.Utils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 图片URL解析工具类
 */
public  class ImageUrlFactory {

	private static IImageSuffer imageSuffix;
	private static final Pattern PATTERN = Pattern.compile("(http://|https://){1}[\\w\\.\\-/:]+");
	private static NormalImageSuffer normalSuffix;
	private static SuperHighImageSuffer superHighSuffix;
	public static final int LowImageHeight = 320;
	public static final int MiddleImageHeight = 480;
	public static final int HighImageHeight = 639;
	private static final long LimitMemory = 1572864L;
	/**
	 * 公共通知类型获取方法
	 */
	public static String notify(String imageUrl,int imageType) {
		StringBuilder sb ;
		try{
			// A .webp extension is added only when the webp switch is 1, the SDK flag is set,
			// memory exceeds the limit, the screen is at least 1080 by 1800, and the type is HD,
			// BRANDLIST or GOODSDETAIL.
			if(BaseApplication.getInstance().showWebpImage == 1 && BaseApplication.VERSION_SDK && BaseApplication.memoryTotal > LimitMemory
					&& BaseApplication.screenWidth>= 1080 && BaseApplication.screenHeight >= 1800 && (imageType == IImageSuffer.HD || imageType == IImageSuffer.BRANDLIST || imageType == IImageSuffer.GOODSDETAIL) && !imageUrl.contains(".webp")){
				imageUrl = imageUrl + ".webp";
			}
			imageUrl = Utils.getImageUrl(imageUrl);
			if (isURL(imageUrl)) {
				String temp;
				if (!imageUrl.contains(".webp")){
					// Pattern.quote makes the host's dots literal, so only the first exact
					// occurrence of the host is replaced.
					temp = imageUrl.replaceFirst(Pattern.quote(getHost(imageUrl)), Constants.PIC_URL);
				}else{
					temp = imageUrl.replaceFirst(Pattern.quote(getHost(imageUrl)), Constants.PIC_WEBP_URL);
				}
				String suffix = getSuffix(temp);
				sb = new StringBuilder();
				// For a path ending in p.jpg.webp, suffix is ".jpg.webp". The result is the
				// swapped URL up to that suffix, then a tier suffix such as
				// "_473x598_80.jpg.webp", then "@" and the source URL without ".webp".
				sb.append(temp.substring(0, temp.lastIndexOf(suffix)));
				sb.append(getSuffix(imageType, suffix));
				sb.append("@");
				String temp2 = imageUrl.contains(".webp") ? imageUrl.substring(0, imageUrl.lastIndexOf(".")) : imageUrl;
				sb.append(temp2);
				imageUrl = sb.toString();
			}
		}catch(Exception e){
			// keep the URL as processed so far
		}
		return imageUrl;
    }
	
	/**
	 * 品牌详情页面公共通知类型获取方法
	 */
	public static String detailNotify(String imageUrl,int imageType){
		StringBuilder sb ;
		try{
			if(BaseApplication.getInstance().showWebpImage == 1 && BaseApplication.VERSION_SDK && BaseApplication.memoryTotal > LimitMemory && BaseApplication.screenWidth>= 1080 && BaseApplication.screenHeight >= 1800
					&& (imageType == IImageSuffer.HD || imageType == IImageSuffer.BRANDLIST || imageType == IImageSuffer.GOODSDETAIL) && !imageUrl.contains(".webp")){
				imageUrl = imageUrl + ".webp";
			}
			// Follows the same steps as notify, except that the URL first passes through
			// Utils.getDetaiImageUrl instead of Utils.getImageUrl.
			imageUrl = Utils.getDetaiImageUrl(imageUrl);
			if (isURL(imageUrl)) {
				String temp;
				if (!imageUrl.contains(".webp")){
					temp = imageUrl.replaceFirst(Pattern.quote(getHost(imageUrl)), Constants.PIC_URL);
				}else{
					temp = imageUrl.replaceFirst(Pattern.quote(getHost(imageUrl)), Constants.PIC_WEBP_URL);
				}
				String suffix = getSuffix(temp);
				sb = new StringBuilder();
				sb.append(temp.substring(0, temp.lastIndexOf(suffix)));
				sb.append(getSuffix(imageType, suffix));
				sb.append("@");
				String temp2 = imageUrl.contains(".webp") ? imageUrl.substring(0, imageUrl.lastIndexOf(".")) : imageUrl;
				sb.append(temp2);
				imageUrl = sb.toString();
			}
		}catch(Exception e){
			// keep the URL as processed so far
		}
		return imageUrl;
	}

	public static String notifyStory(String imageUrl) {
		StringBuilder sb ;
		try{
			imageUrl = Utils.getImageUrl(imageUrl);
			if (isURL(imageUrl)) {
				// Story images never get webp handling; they always use PIC_URL with the
				// screen-derived story suffix.
				String temp = imageUrl.replaceFirst(Pattern.quote(getHost(imageUrl)), Constants.PIC_URL);
				String suffix = getSuffix(temp);
				sb = new StringBuilder();
				sb.append(temp.substring(0, temp.lastIndexOf(suffix)));
				sb.append(getStorySuffix(suffix));
				sb.append("@");
				sb.append(imageUrl);
				imageUrl = sb.toString();
			}
		}catch(Exception e){
			// keep the URL as processed so far
		}
		return imageUrl;
	}

	public static String getNotify(String imageUrl, int type) {
		StringBuilder sb;
		try{
			String temp;
			// With the image server disabled, the URL is returned untouched; this variant also
			// leaves out the "@" and source part.
			if(Config.ENABLE_IMAGE_SERVER){
				temp=imageUrl;
			}else{
				return imageUrl;
			}

			if (isURL(temp)) {
				temp = temp.replaceFirst(Pattern.quote(getHost(temp)), Constants.PIC_URL);
				String suffix = getSuffix(temp);
				sb = new StringBuilder();
				sb.append(temp.substring(0, temp.lastIndexOf(suffix)));
				sb.append(getSuffix(type, suffix));
				temp = sb.toString();
				return temp;
			}else{
				return imageUrl;
			}

		}catch(Exception e){
			return imageUrl;
		}
	}

    private static String getSuffix(int type,String url) {
        // Widths up to and including 1080 use the normal tier, and wider screens use the
        // super-high tier.
        imageSuffix = null;
        if (BaseApplication.screenWidth <= 1080) {
            if (normalSuffix == null) {
            	normalSuffix = new NormalImageSuffer();
            }
            imageSuffix = normalSuffix;
        } else {
            if (superHighSuffix == null) {
            	superHighSuffix = new SuperHighImageSuffer();
            }
            imageSuffix = superHighSuffix;
        }
        return imageSuffix.getSuffer(type) + url;
    }

	private static String getStorySuffix(String suffix){
		String QUA="_90";
		if(BaseApplication.getInstance().isMobileType&&!BaseApplication.getInstance().isNetworkPicCheck){
			QUA = "_50";
		}

		int width = BaseApplication.screenWidth;
		// Height keeps the 1088:2047 ratio in integer math; width 720 gives 783360 / 2047 = 382,
		// so "_720x382_90" goes before the extension.
		int height = width * 1088 / 2047;
		return "_" + width + "x" + height + QUA +suffix;
	}
	
    /**
     * 获取图片原始后缀
     *
     * @param filename
     * @return 比如 .jpg
     */
    public static String getSuffix(String filename) {
    	String suffix;
		try {
			int begin;
			if (filename.contains(".webp")) {
				// 切割 .webp
				begin = filename.lastIndexOf(".");
				// For a .webp name the second-to-last dot is used, so "p.jpg.webp" yields
				// ".jpg.webp".
				begin = filename.substring(0, begin).lastIndexOf(".");
			} else {
				begin = filename.lastIndexOf(".");
			}
			// 切割 .*.jpg
			suffix = filename.substring(begin).trim();
			int size = suffix.length();
			// With no dot, substring(-1) throws and the result is empty, and a suffix of ten or
			// more characters is also dropped. Callers then append the tier suffix at the very
			// end, because lastIndexOf("") equals the string length.
			if (size <= 0 || size >= 10) {
				suffix = "";
			}
		} catch (Exception ex) {
			suffix = "";
		}
        return suffix;
    }

    public static boolean isURL(String url) {
        return !TextUtils.isEmpty(url) && PATTERN.matcher(url).find();
    }

    public static String getHost(String url) throws MalformedURLException {
        return new URL(url).getHost();
    }

    /**
     * 获取图片的高度 固定 猜测出传递过来的imageView的高度
     */
    public static int getImageHeight(){
        int width = BaseApplication.screenWidth;
		// Screen width picks the height: 320 or less gives 320, 321 to 638 gives 480, and 639 or
		// more gives 639.
		if (width > 320){
			if (width >= HighImageHeight ){
				return HighImageHeight ;
			}else {
				return MiddleImageHeight;
			}
		}else {
			return LowImageHeight;
		}
    }

}
