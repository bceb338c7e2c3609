/*
 * Builds the middle-resolution tier's size-and-quality suffix, using the screen width for list,
 * detail and DETAIL_LARGE types.
 */
package com.prisavia.jalsalia.util.factory;

import com.prisavia.jalsalia.common.BaseApplication;

public class MiddleImageSuffer  implements IImageSuffer{
	private static String QUA="_90";
	@Override
    public String getSuffer(int type) {
		String suffer = null;
		int width = BaseApplication.screenWidth;
		// QUA is a shared static field, reset on each call before the mobile-network check.
		QUA="_90";
		if(BaseApplication.getInstance().isMobileType&&!BaseApplication.getInstance().isNetworkPicCheck){
			QUA = "_50";
			if(type==IImageSuffer.DETAIL_LARGE){
				QUA = "_80";
			}
		}
        switch (type) {
        case LOGO:
        	 // These three sizes already carry their own trailing number, so the quality is added
        	 // after it, giving for example "_80x60_50_90" off a mobile network.
        	 suffer = "_80x60_50";
            break;
        case CHART:
        	 suffer = "_74x96_30";
            break;
        case BIG:
            suffer = "_172x270_70";
            break;
        case BRANDLIST:
        	 suffer = "_" + width + "x294";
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
