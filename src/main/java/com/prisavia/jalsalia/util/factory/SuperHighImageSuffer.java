/*
 * Produces suffixes for screens wider than 1080 pixels, the tier ImageUrlFactory picks for those
 * widths. It follows the normal tier's quality rules with larger fixed sizes.
 */
package com.prisavia.jalsalia.util.factory;

import com.prisavia.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.util.MyLog;

/**
 * 超高清分辨率
 *
 */
public class SuperHighImageSuffer  implements IImageSuffer{
	private static String QUA="_80";
	@Override
    public String getSuffer(int type) {
		String suffer = null;
		// Quality starts at "_80", or "_90" for DETAIL_LARGE, and drops to "_50" or "_80" on a
		// mobile network without picture check; there, width 1440 with DETAIL_LARGE gives
		// "_1440x6000_80".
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
            suffer = "_906x435";
            break;
        case GOODSLIST:
            suffer = "_456x576";
            break;
        case GOODSDETAIL:
            suffer = "_710x897";
            break;
        case MZLIST:
        	suffer = "_393x249";
        	break;
        case HD:
        	// HD skips both size and quality and is not logged.
        	return "";
        case BRANDSTORY:
        	suffer = "_1080x435";
        	break;
        case DETAIL_LARGE:
        	suffer = "_"+BaseApplication.screenWidth+"x6000";
            break;
        }
        MyLog.error(SuperHighImageSuffer.class, suffer+QUA);
        return suffer+QUA;
    }


}
