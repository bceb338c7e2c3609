/*
 * Creates list adapters for the points module, asking the custom point adapter creator from
 * SDKAdapterFactory first and falling back to the built-in adapters when none is set or it returns
 * null. getInstance creates one shared instance on its first call.
 */
package com.synerel.sdk.point.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.ui.adapter.PointDetailListAdapter;

public class PointAdapterCreator implements ISDKAdapterCreator {

	private static PointAdapterCreator instance = null;

	public PointAdapterCreator() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
	
	public static PointAdapterCreator getInstance() {
		if (instance == null) {
			instance = new PointAdapterCreator();
		}
		return instance;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T createAdapter(Context context, SDKAdapterType adapterType) {
		// The unchecked cast relies on the caller's T: for SDK_ADAPTER_TYPE_POINT_LIST, T must
		// accept a PointDetailListAdapter, or a ClassCastException surfaces where the caller
		// assigns the result.
		T ret = null;
		ISDKAdapterCreator customCreator = SDKAdapterFactory.getPointAdapterCreator();
		if (customCreator != null) {
			ret = customCreator.createAdapter(context, adapterType);
		}
		if (ret == null)
			ret = (T) createDefaultAdapter(context, adapterType);
		return ret;
	}

	/**
	 * Returns null for any type other than SDK_ADAPTER_TYPE_POINT_LIST.
	 */
	public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType adapterType) {
		BaseAdapter adapter = null;
		switch (adapterType) {
			case SDK_ADAPTER_TYPE_POINT_LIST:
				adapter = new PointDetailListAdapter(context);
				break;
			default:
				break;
		}
		return adapter;
	}

}
