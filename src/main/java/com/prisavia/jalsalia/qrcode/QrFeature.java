/*
 * Holds scan-related state: a device-model landscape flag, the scan source written to the
 * application singleton, and a check of the incoming warehouse against the locally stored one.
 */
package com.prisavia.jalsalia.qrcode;

import android.content.Context;
import android.os.Build;

import com.prisavia.jalsalia.common.BaseApplication;
import com.prisavia.jalsalia.manage.db.VSDataManager;

public class QrFeature {
	
	public static boolean FORCE_LANDSCAPE = false;
	private String ware;
	private String appWareHouse;
	private int zone_id;
	
	public int getZone_id() {
		return zone_id;
	}
	
	public void setZone_id(int zone_id) {
		this.zone_id = zone_id;
	}

	static{
		if(Build.MODEL!=null){
			// Set once when the class loads: true when the lower-cased model contains either
			// substring; it stays public and mutable afterwards.
			FORCE_LANDSCAPE = Build.MODEL.toLowerCase().contains("s5830")
					||Build.MODEL.toLowerCase().contains("s5360") ;
		}
	}
	
	/**
	 * 设置扫码来源
	 */
	public void setFrom(String from) {
			// The constant-first equals makes null safe: only an exact "weixin" gives 2, while
			// null or any other value gives 1.
			if ("weixin".equals(from)) {
				BaseApplication.getInstance().qr_src = 2;
			} else {
				BaseApplication.getInstance().qr_src = 1;
			}
	}
	
	public void setWare(String ware) {
		this.ware = ware;
	}
	
	/**
	 * 传入的仓库信息和本地保存的appWareHouse是否不同
	 */
	public boolean isWareDif(Context context) {
		boolean dif = false;
		String ware = this.ware;
		// The stored value is read lazily and cached; a null result is read again on the next
		// call.
		if (appWareHouse == null) {
			appWareHouse = VSDataManager.getWareHouse(context);
		}
		
        // A missing or empty value on either side counts as not different.
        if(appWareHouse==null||appWareHouse.length()==0||ware == null||ware.length() ==0)  
        	return false;
        
        // Comparison ignores case, so "ab" and "AB" give false.
        if(ware.equalsIgnoreCase(appWareHouse))
        	dif = false;
        else
        	dif = true;
		return dif;
	}
}
