/*
 * Declares the type codes 0 to 5 and the single method that maps one of them to a size-and-quality
 * suffix string.
 */
package com.ralvevo.jalsalia.util.factory;

public interface IImageSuffer {


	public static final int BRANK=0;
	public static final int  GOODS=1;
	public static final int  SMALL=2;
	public static final int  BIG=3;
	public static final int CHART=4;
	
	public static final int LOGO=5;
	
	public String getSuffer(int type);
	
}
