/*
 * Maps each type code to a fixed width-by-height token for small screens and appends quality
 * "_50", for example "_160x196_50" for GOODS. An unknown code gives "null_50".
 */
package com.ralvevo.jalsalia.util.factory;

public class LowImageSuffer implements IImageSuffer {
	private static String QUA="_50";
	@Override
	public String getSuffer(int type) {
		String suffer=null;
		switch (type) {
		case IImageSuffer.BRANK:
			suffer="_320x88";
			break;
		case IImageSuffer.GOODS:
			suffer="_160x196";
			break;
		case IImageSuffer.SMALL:
			suffer="_127x200";
			break;
		case IImageSuffer.BIG:
			suffer="_127x200";
			break;
		case IImageSuffer.CHART:
			suffer="_"+"49x58";
			break;
		case IImageSuffer.LOGO:
			suffer="_"+"54x36";
			break;
		}
		return new StringBuilder().append(suffer).append(QUA).toString();
	}
}
