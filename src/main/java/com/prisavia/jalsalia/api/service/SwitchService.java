/*
 * Sends one request for several switch values by joining the given keys into a single
 * comma-separated parameter.
 */
package com.prisavia.jalsalia.api.service;

import com.prisavia.jalsalia.api.model.SwitchResult;
import com.prisavia.jalsalia.api.param.SwitchParam;
import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;

import java.util.Set;

public class SwitchService {
	
	public static final String SWITCH_URL = APIConfig.URL_PREFIX + "common/switch";
	
	public static void requestSwitches(Set<String> switchKeySet, VipAPICallback callback) {
		
		SwitchParam param = new SwitchParam();
		StringBuilder temp = new StringBuilder();
		int i = 0;
		for (String key : switchKeySet) {
			// The counter skips the separator before the first key only, so keys "a" and "b"
			// become "a,b". Key order follows the Set's iteration order.
			if (i++ != 0) {
				temp.append(",");
			}
			temp.append(key);
		}
		param.switchKey = temp.toString();
		
		AQueryCallbackUtil.get(SWITCH_URL, param, SwitchResult.class, callback);
	}
	

}
