/*
 * Lazily created singleton that produces adapters for warehouse screens, letting a creator from
 * SDKAdapterFactory supply one first and falling back to built-in defaults.
 */
package com.synerel.sdk.warehouse.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.warehouse.ui.sortlistview.SortAdapter;

public class WareHouseAdapterCreator implements ISDKAdapterCreator {
	private static WareHouseAdapterCreator instance;

	public static WareHouseAdapterCreator getInstance() {
		if (instance == null) {
			instance = new WareHouseAdapterCreator();
		}
		return instance;
	}

	public <T> T createAdapter(Context context, SDKAdapterType type) {
		T adapter = null;
		ISDKAdapterCreator adapterCreator = SDKAdapterFactory.getWareHouseAdapterCreator();
		if (adapterCreator != null) {
			adapter = adapterCreator.createAdapter(context, type);
		}
		// A null from the registered creator, or no creator at all, falls back to
		// createDefaultAdapter; the cast is unchecked, so T must match BaseAdapter.
		return adapter == null ? (T) createDefaultAdapter(context, type) : adapter;
	}

	public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
		BaseAdapter adapter = null;
		// Only the sort list type has a default, SortAdapter; any other type yields null.
		switch (type) {
		case SDK_ADAPTER_TYPE_WARE_HOUSE_SORT_LIST:
			adapter = new SortAdapter(context);
			break;
		default:
			break;
		}
		return adapter;
	}
}
