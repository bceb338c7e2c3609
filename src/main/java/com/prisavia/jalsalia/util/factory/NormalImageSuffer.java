/*
 * Produces suffixes for screens up to 1080 pixels wide, the tier ImageUrlFactory picks for those
 * widths. Sizes are fixed except for DETAIL_LARGE, which uses the screen width, and every result
 * other than HD is logged.
 */
package com.prisavia.jalsalia.util.factory;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.util.MyLog;

/**
 * For image suffix under normal Image Sever strategy.
 *
 */
public class NormalImageSuffer  implements IImageSuffer{
	private static String QUA="_80";
	@Override
    public String getSuffer(int type) {
		String suffer = null;
		// Base quality is "_80", or "_90" for DETAIL_LARGE; a mobile network without picture check
		// lowers these to "_50" and "_80".
		if(type==IImageSuffer.DETAIL_LARGE){
			QUA = "_90";
		}else{
			QUA="_80";
		}
		if(BaseApplication.getInstance().isMobileType&&!BaseApplication.getInstance().isNetworkPicCheck){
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
            suffer = "_604x290";
            break;
        case GOODSLIST:
            suffer = "_304x384";
            break;
        case GOODSDETAIL:
            suffer = "_473x598";
            break;
        case MZLIST:
        	suffer = "_262x166";
        	break;
        case HD:
        	// HD returns an empty string with no quality, so the URL keeps only its original
        	// extension.
        	return "";
        case BRANDSTORY:
        	suffer = "_720x290";
            break;
        case DETAIL_LARGE:
        	suffer = "_"+BaseApplication.screenWidth+"x6000";
            break;
        }
        MyLog.error(NormalImageSuffer.class, suffer+QUA);
        return suffer+QUA;
    }


}
