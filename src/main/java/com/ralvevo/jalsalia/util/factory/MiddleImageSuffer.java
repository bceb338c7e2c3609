/*
 * Maps a type code to a size token that already carries its own quality, so quality ranges from
 * _30 to _90 depending on the type. BRANK and GOODS use the screen width.
 */
package com.ralvevo.jalsalia.util.factory;

import com.ralvevo.jalsalia.common.BaseApplication;

public class MiddleImageSuffer implements IImageSuffer {

	@Override
	public String getSuffer(int type) {
		String suffer = null;
		switch (type) {
		case IImageSuffer.BRANK:
			suffer = "_" +BaseApplication.screenWidth+"x280"+"_80";
			break;
		case IImageSuffer.GOODS:
			suffer = "_" +BaseApplication.screenWidth+"x294"+"_70";
			break;
		case IImageSuffer.SMALL:
			suffer = "_220x120"+"_90";
			break;
		case IImageSuffer.BIG:
			suffer = "_172x270"+"_70";
			break;
		case IImageSuffer.CHART:
			suffer = "_"+"74x96"+"_30";
			break;
		case IImageSuffer.LOGO:
			suffer = "_"+"80x60"+"_50";
			break;
		}
		// An unknown type returns null, which getSuffix then appends to its builder as the text
		// "null".
		return suffer;
	}

}
