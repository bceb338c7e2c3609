/*
 * Row type ids for index channel content, numbered 0 to 6 without gaps. COUNT_OF_TYPE is one past
 * the last id, so each id can index an array of that size.
 */
package com.prisavia.jalsalia.fragment;

public interface IndexChannelTypes {
	public static final int TYPE_BANNER = 0;
	public static final int TYPE_TOP_OP = 1;									
	public static final int TYPE_BRAND_OP = 2;									
	public static final int TYPE_BRAND = 3;										
	public static final int TYPE_BRAND_SECTION = 4;								
	public static final int TYPE_BRAND_DOUBLE = 5;								
	public static final int TYPE_BOTTOM_CH = 6;	
	public static final int COUNT_OF_TYPE = 7;
}
