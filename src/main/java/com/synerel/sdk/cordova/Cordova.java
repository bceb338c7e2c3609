/*
 * Opens web screens and routes scheme urls. startCommonWebActivity and startNativeH5WebActivity
 * always launch CommonWebActivity, while getCommonWebIntent honours
 * CordovaWebConfig.activeActivity and only builds the intent. Scheme urls become intents through
 * RouterWebViewClient.detachUrl and are started only when they carry no action.
 */
package com.synerel.sdk.cordova;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.ui.CommonWebActivity;
import com.synerel.sdk.cordova.utils.H5FileDirManager;
import com.synerel.sdk.cordova.webview.RouterWebViewClient;

/**
 * cordova 辅助
 */
public class Cordova {
	
	public static final String ROUTERDATA_TYPE = "router_type";
	public static final String ROUTERDATA_URL = "router_url";
	public static final String ROUTERDATA_DATA = "router_vipData";

	/** 启动cordova H5页面 */
	public static void startCommonWebActivity(Context context, String url, String title) {
		Intent intent = new Intent(context,  CommonWebActivity.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
		// context such as the application; setFlags replaces any flags already on the intent.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}
	
	/**
	 * startNativeH5WebActivity 打开本地html目录下的H5页面
	 * @param pageName 传入的是最底层的文件名字(不带路径和.html后缀)
	 */
	/**
	 * The intent that opens the configured web screen (CordovaWebConfig.activeActivity, else
	 * CommonWebActivity) on the url, under the title.
	 */
	public static Intent getCommonWebIntent(Context context, String url, String title) {
		Class<?> activity = CordovaWebConfig.activeActivity != null ? CordovaWebConfig.activeActivity : CommonWebActivity.class;
		Intent intent = new Intent(context, activity);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		return intent;
	}

	public static void startNativeH5WebActivity(Context context, String pageName, String title){
		String url = "file://" + H5FileDirManager.getHtmlPath() + "/" + pageName + ".html";
		startCommonWebActivity(context, url, title);
	}
	
	/** 处理SchemeUrl，解析出的Intent没有action时启动Activity */
	public static  boolean handleSchemeUrl(Context mContext, String urlStr){
		// No origin id is passed, so no source extras are attached.
		return handleSchemeUrlAddFrom(mContext, urlStr, null, null, 0);
	}

	/** 处理SchemeUrl，解析出的Intent没有action时启动Activity；只有解析出带action的Intent时返回false */
	public static  boolean handleSchemeUrlAddFrom(Context mContext, String urlStr, String originId, String ad_id, int frame){
		boolean bflag = true;
		Intent intent = RouterWebViewClient.detachUrl(urlStr, mContext);
		if(intent != null){
			if(intent.getAction() == null){
				// The three source extras are added together, gated by originId alone, so a null
				// ad_id is still put alongside it.
				if(originId != null){
					intent.putExtra("origin_id", originId);
					intent.putExtra("ad_id", ad_id);
					intent.putExtra("frame", frame);
				}
				mContext.startActivity(intent);
			} else {
				bflag = false;
			}
		}
		return bflag;
	}
}
