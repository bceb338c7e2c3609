/*
 * Builds the size-and-quality suffix for an image type. List and detail types use the current
 * screen width and the rest use fixed sizes. Quality drops on a mobile network without picture
 * check, and each result is logged before it is returned.
 */
package com.prisavia.jalsalia.util.factory;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.util.MyLog;

public class HighImageSuffer  implements IImageSuffer{
	private static String QUA="_90";
	@Override
    public String getSuffer(int type) {
		String suffer = null;
		int width = BaseApplication.screenWidth;
		// QUA is static and shared, so it is reset on each call; for example, width 720 with
		// GOODSDETAIL and no mobile restriction gives "_720x400_90".
		QUA="_90";
		if(BaseApplication.getInstance().isMobileType && !BaseApplication.getInstance().isNetworkPicCheck){
			QUA = "_50";
			if(type==IImageSuffer.DETAIL_LARGE){
				QUA = "_80";
			}
		}
        switch (type) {
        case LOGO:
        	 suffer = "_90x72";
            break;
        case CHART:
        	 suffer = "_84x115";
            break;
        case BIG:
        	suffer = "_191x300";
            break;
        case BRANDLIST:
            suffer = "_" + width + "x294";
            break;
        case GOODSLIST:
            suffer = "_" + width + "x294";
            break;
        case GOODSDETAIL:
            suffer = "_" + width + "x400";
            break;
        case DETAIL_LARGE:
        	suffer = "_" + width + "x6000";
            break;
        default:
            suffer = "";
            break;
        }
    
		 MyLog.error(HighImageSuffer.class, suffer+QUA);
        return suffer+QUA;
    }


}
