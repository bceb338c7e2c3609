/*
 * Handles "systemSetting" by opening the device's main settings screen. Any failure to start it,
 * such as no activity for the intent, is swallowed and the route still reports handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.synerel.sdk.cordova.webview.RouterConfigData;

import java.net.URI;

final class SystemSettingRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	SystemSettingRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_SYSTEM_SETTING);
	}

	public boolean call(URI routerUri, String args, Context context) {
		try {
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			context.startActivity(intent);
		} catch (Throwable e) {
			// ignore
		}
		return true;
	}
}
