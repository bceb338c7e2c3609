/*
 * Starts DownAppService to fetch the given address, which is passed under the Config.APK_DOWN
 * extra.
 */
package com.prisavia.jalsalia.advert;

import android.content.Context;
import android.content.Intent;

import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.util.app.DownAppService;

public class DownService {
	
	public static void startDownService(Context mContext, String address){
		Intent newIntent = new Intent(mContext, DownAppService.class);
		// Gives a random notification id from 0 to 999, so separate downloads are likely to get
		// distinct ids.
		newIntent.putExtra("NOTIFI_ID", (int) (Math.random()*1000));
		newIntent.putExtra(Config.APK_DOWN, address);
		mContext.startService(newIntent);
	}
}
