/*
 * The constructor stamps each instance with the stored mid, CpConfig.random as text, and a
 * session_id of the form mid_appName_initTime.
 */
package com.synerel.sdk.statistics.param;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.util.Utils;

public class BaseParam {
	public String mid;	
	public String random;
	public String session_id ;
	
	public BaseParam(){
		mid = Utils.getMid();
		session_id = mid + "_"  + CpConfig.app_name+"_"+CpConfig.initTime;
		random = CpConfig.random +"";
	}
}
