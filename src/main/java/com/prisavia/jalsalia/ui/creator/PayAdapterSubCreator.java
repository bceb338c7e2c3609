/*
 * Leaves the pay module's adapter creation unchanged. Both adapter methods only forward to
 * PayAdapterCreator, and changedResources returns null instead of a ModificatoryResource, so code
 * that reads it must handle null.
 */
package com.prisavia.jalsalia.ui.creator;

import android.content.Context;
import android.widget.BaseAdapter;

import com.prisavia.jalsalia.ui.helper.IModificatoryResource;
import com.prisavia.jalsalia.ui.helper.ModificatoryResource;
import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.pay.ui.adapter.PayAdapterCreator;

public class PayAdapterSubCreator extends PayAdapterCreator implements IModificatoryResource {

	@Override
	public <T> T createAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
		return super.createAdapter(context, type);
	}

	@Override
	public BaseAdapter createDefaultAdapter(Context context, ISDKAdapterCreator.SDKAdapterType type) {
		return super.createDefaultAdapter(context, type);
	}

	@Override
	public ModificatoryResource changedResources() {
		// No resource set is built here, unlike in the cart and fragment creators.
		return null;
	}

}
