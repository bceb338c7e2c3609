/*
 * Singleton that fetches the host routing list from HostRouterService and, when the result has
 * data and DefaultMapHostRouter.initHost accepts it, installs that router in SdkConfig for later
 * requests. loadHostRouter runs the fetch on the caller's thread with version 0 and is
 * synchronized, so concurrent calls run one at a time. Any exception is printed and the previous
 * router stays in place.
 */
package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.mm.sdk.platformtools.MD5Util;
import com.jalsalia.sdk.middleware.model.HostRouterResult;
import com.jalsalia.sdk.middleware.service.HostRouterService;
import com.jalsalia.sdk.util.DefaultMapHostRouter;
import com.jalsalia.sdk.util.SdkConfig;

public class HostRouterManager {
	private static HostRouterManager mRouterManager = new HostRouterManager();
	private static long CHECK_TIME = 10*60*1000;
	private Context mContext = null;
	
	public static HostRouterManager getInstance() {
		return mRouterManager;
	}

	private HostRouterManager(){
		
	}
	
	public synchronized void loadHostRouter(Context context) {
		mContext = context;
		try {
			HostRouterService hostService = new HostRouterService(mContext);
			HostRouterResult hostResult = hostService.getHostRouterList(0);
			if(hostResult!=null && hostResult.getData()!=null) {
				resetSdkConfigHost(hostResult);
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same fetch as loadHostRouter but on an AsyncTask worker thread, with the version fixed at 0
	 * whatever params hold; it uses the Context stored by the last loadHostRouter call.
	 */
	private class LoadHostRouter extends AsyncTask<Integer, Void, Void> {
		@Override
		protected Void doInBackground(Integer... params) {
			int version = 0;
			try {
				HostRouterService hostService = new HostRouterService(mContext);
				HostRouterResult hostResult = hostService.getHostRouterList(version);
				if(hostResult!=null && hostResult.getData()!=null) {
					resetSdkConfigHost(hostResult);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * True only when both values are non-null and the MD5 string of content's default-charset
	 * bytes equals md5 exactly, case included.
	 */
	private boolean checkContent(String content,String md5) {
		if(content==null || md5 == null) {
			return false;
		}
		String curMd5 = MD5Util.getMD5String(content.getBytes());
		if(curMd5==null || !curMd5.equals(md5)) {
			return false;
		}
		return true;
	}
	
	/**
	 * SdkConfig's router is replaced only when initHost returns true; otherwise the current one is
	 * kept.
	 */
	private void resetSdkConfigHost(HostRouterResult hostResult) {
		DefaultMapHostRouter hostRouter = new DefaultMapHostRouter();
		boolean result = hostRouter.initHost(hostResult);
		if(result){
			SdkConfig.self().setHostRouter(hostRouter);
		}
	}
}
