/*
 * Builds an image size suffix for a type code: a width-by-height token, then the fixed quality
 * token "_80". BRANK, GOODS and SMALL use the current screen width, so width 720 with GOODS gives
 * "_720x194_80".
 */
package com.ralvevo.jalsalia.util.factory;

import com.ralvevo.jalsalia.common.BaseApplication;

public class HighImageSuffer implements IImageSuffer {
	private static String QUA="_80";
	@Override
	public String getSuffer(int type) {
		String suffer=null;
		switch (type) {
		case IImageSuffer.BRANK:
			suffer="_" +BaseApplication.screenWidth+"x294";
			break;
		case IImageSuffer.GOODS:
			suffer="_" +BaseApplication.screenWidth+"x194";
			break;
		case IImageSuffer.SMALL:
			suffer="_" +BaseApplication.screenWidth+"x194";
			break;
		case IImageSuffer.BIG:
			suffer="_191x300";
			break;
		case IImageSuffer.CHART:
			suffer="_"+"84x115";
			break;
		case IImageSuffer.LOGO:
			suffer="_"+"90x72";
			break;

		}
		// An unknown type leaves suffer null, and StringBuilder.append writes a null String as
		// "null", giving "null_80".
		return new StringBuilder().append(suffer).append(QUA).toString();
	}	
}
