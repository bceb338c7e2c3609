/*
 * Loads the ads of one zone through AdManager and reports the outcome to an ILoopView. On success
 * the returned data object is passed through unchanged; on failure only onLoadAdFailed is called,
 * and the status is dropped.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;

import com.prisavia.jalsalia.api.service.AdManager;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;

public class AdController {
	Context mContext;
	String mZoneId;
	ILoopView mLoopView;
	
	public interface ILoopView{
		void onLoadAdSuccess(Object data);
		void onLoadAdFailed();
	}
	
	
	public AdController(Context context,ILoopView loopView,String zoneId) {
	    mContext = context;
	    mLoopView = loopView;
	    mZoneId = zoneId;
	}

	public void loadAd(){
		AdManager.loadAd(mZoneId, new VipAPICallback() {
			
			@Override
			public void onSuccess(Object data) {
				mLoopView.onLoadAdSuccess(data);
			}
			
			@Override
			public void onFailed(VipAPIStatus status) {
				mLoopView.onLoadAdFailed();
			}
		});
	}
}
