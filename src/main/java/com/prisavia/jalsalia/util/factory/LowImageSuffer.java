/*
 * Builds the low-resolution tier's size-and-quality suffix, using small fixed sizes for logos,
 * charts and big images and screen-width sizes for lists and details.
 */
package com.prisavia.jalsalia.util.factory;

import com.prisavia.jalsalia.common.BaseApplication;

public class LowImageSuffer  implements IImageSuffer{
	private static String QUA="_90";
	@Override
    public String getSuffer(int type) {
		String suffer = null;
		int width = BaseApplication.screenWidth;
		QUA="_90";
		// Quality is "_90" unless on a mobile network without picture check, where it is "_50", or
		// "_80" for DETAIL_LARGE; for example, width 480 with BRANDLIST there gives "_480x260_50".
		if(BaseApplication.getInstance().isMobileType && !BaseApplication.getInstance().isNetworkPicCheck){
			QUA = "_50";
			if(type==IImageSuffer.DETAIL_LARGE){
				QUA = "_80";
			}
		}
        switch (type) {
        case LOGO:
        	 suffer = "_" +54+ "x"+ 36;
            break;
        case CHART:
        	 suffer = "_" +49+ "x"+ 58;
            break;
        case BIG:
            suffer = "_" +127+ "x"+ 200;
            break;
        case BRANDLIST:
            suffer = "_" + width + "x260";
            break;
        case GOODSLIST:
            suffer = "_" + width + "x294";
            break;
        case GOODSDETAIL:
            suffer = "_" + width + "x294";
            break;
        case DETAIL_LARGE:
        	 suffer = "_" + width + "x6000";
            break;
        default:
            suffer = "";
            break;
        }

        return suffer+QUA;
    }


}
