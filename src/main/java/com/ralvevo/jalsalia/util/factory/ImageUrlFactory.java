/*
 * Rewrites an image URL to point at a fixed image server host and to carry a size-and-quality
 * suffix chosen by screen width. notify and getNotify run the same steps: check that the input
 * looks like a URL, swap its host for SERVER_URL, take off the file extension, then add the suffix
 * followed by that extension. Suffix objects are created on first use and kept in static fields
 * shared by all calls. When Config.ENABLE_IMAGE_SERVER is off, the input is not a URL, or any step
 * throws, the input comes back unchanged.
 */
package com.ralvevo.jalsalia.util.factory;

import android.text.TextUtils;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.common.Config;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageUrlFactory {
	
	private static HighImageSuffer highSuffix;
	private static MiddleImageSuffer middleSuffix;
	private static LowImageSuffer lowSuffix;
	/**
	 * Overwritten on every getSuffix call; it only holds the last implementation picked.
	 */
	private static IImageSuffer selectedSuffix;
	
	
	private static final String SERVER_URL="img.store.example";
	
	private static final Pattern PATTERN = Pattern
			.compile("(http://|https://){1}[\\w\\.\\-/:]+");
	
	public static final int BRANK = 0;
	public static final int GOODS = 1;
	public static final int SMALL = 2;
	public static final int BIG = 3;
	public static final int CHART = 4;

	public static final int LOGO = 5;

	public static String notify(String url, int qua) {
		try {
			if (Config.ENABLE_IMAGE_SERVER &&isURL(url)) {
				String domain=getHost(url);
				// Pattern.quote makes the host match literally, so its dots are not regex
				// wildcards; only the first occurrence, the one right after the scheme, is
				// replaced.
				String tempUrl = url.replaceFirst(Pattern.quote(domain), SERVER_URL);
				String oldSuffix = getSuffix(tempUrl);
				StringBuilder tempSuffix = new StringBuilder();
				url = tempSuffix.append(
						tempUrl.substring(0, tempUrl.lastIndexOf(oldSuffix)))
						.append(getSuffix(qua, oldSuffix)).append("@")
						.append(url).toString();
			}
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Same rewrite as notify, but without the "@" and the original URL at the end.
	 */
	public static String getNotify(String url, int qua) {
		try {
			if (Config.ENABLE_IMAGE_SERVER &&isURL(url)) {
				String domain=getHost(url);
				String tempUrl = url.replaceFirst(Pattern.quote(domain), SERVER_URL);
				String oldSuffix = getSuffix(tempUrl);
				StringBuilder tempSuffix = new StringBuilder();
				url = tempSuffix.append(
						tempUrl.substring(0, tempUrl.lastIndexOf(oldSuffix)))
						.append(getSuffix(qua, oldSuffix)).toString();
			}
		} catch (Exception e) {
		}
		return url;
	}


	/**
	 * Chooses by BaseApplication.screenWidth: 320 or less gives the low set, 540 or more the high
	 * set, and 321 to 539 the middle set.
	 */
	private static String getSuffix(int type, String oldSuffix) {
		selectedSuffix = null;
		int density = BaseApplication.screenWidth;
		if (density <= 320) {
			if (lowSuffix == null)
				 lowSuffix = new LowImageSuffer();
			selectedSuffix = lowSuffix;
		} else if(density>=540){
			if(highSuffix==null)
				highSuffix=new HighImageSuffer();
			selectedSuffix=highSuffix;
		}
		else  {
			if(middleSuffix==null)
				middleSuffix=new MiddleImageSuffer();
			 selectedSuffix=middleSuffix;
		}
		StringBuilder newSuffix=new StringBuilder();
		return newSuffix.append(selectedSuffix.getSuffer(type)).append(oldSuffix).toString();
	}
	
	
	/**
	 * Returns the text from the last dot, trimmed, only when it is 1 to 4 characters long, so
	 * ".jpg" is kept but ".webp" gives "". With no dot, substring(-1) throws, and a null name
	 * throws too; both are caught and give "".
	 */
	public static String getSuffix(String filename) {
		 try {
			int pos = filename.lastIndexOf(".");
			String suffix = filename.substring(pos).trim();
			int length = suffix.length();
			if (length > 0 && length < 5) {
				return suffix;
			} else {
				return "";
			}
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isURL(String str) {
		boolean result = false;
		if (!TextUtils.isEmpty(str)) {
			Matcher matcher = PATTERN.matcher(str);
			if (matcher.find()) {
				result = true;
			}
		}
		return result;
	}
	
    /**
     * Throws MalformedURLException for input that URL cannot parse; notify and getNotify catch it
     * and return their input.
     */
    public static String getHost(String url) throws MalformedURLException {
        URL parsedUrl = new URL(url);
        return parsedUrl.getHost();

    }
}
