/*
 * Lazily created single factory that turns adapter types into adapters; only the share-list type
 * yields a ShareAppListAdapter, and any other type returns null.
 */
package com.jalsalia.purchase.shareagent.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ShareAdapterCreator implements ISDKAdapterCreator {

	private static ShareAdapterCreator instance = null;
	
	public ShareAdapterCreator() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static ShareAdapterCreator getInstance() {
		if (instance == null)
			instance = new ShareAdapterCreator();
		return instance;
	}
	
	@Override
	public BaseAdapter createAdapter(Context context, SDKAdapterType sdkAdapterType) {
		BaseAdapter adapter = null;
		switch (sdkAdapterType) {
			case SDK_ADAPTER_TYPE_SHARE_LIST:
				adapter = new ShareAppListAdapter(context);
				break;
			default:
				break;
	
		}
		return adapter;
	}

}
