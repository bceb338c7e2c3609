/*
 * Lists the image-type codes and the single lookup that turns a type into the suffix
 * ImageUrlFactory puts before a file extension.
 */
package com.prisavia.jalsalia.util.factory;

/**
 * 具体图片尺寸实现接口
 * <br>
 *  图片大小用后缀的形式来描述
 *
 */
public interface IImageSuffer {

	public static final int  CHART = 4;

	public static final int  BIG = 3;

	public static final int  GOODSLIST = 1;
	
	/**
	 * The normal and super-high implementations map HD to an empty suffix.
	 */
	public static final int HD =8;

	public static final int  GOODSDETAIL = 2;
	
	public static final int BRANDLIST = 0;

	public static final int LOGO = 5;
	/**
	 * 大高的图片 如详情页
	 */
	public static final int DETAIL_LARGE = 6;

	public static final int  MZLIST = 7;

	public static final int BRANDSTORY = 9;

	/**
	 * 不同分辨率，可能对应不同的尺寸后缀
	 */
	public String getSuffer(int type);
}
