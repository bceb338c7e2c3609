package com.ralvevo.jalsalia.view.adapter;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.AddressResult;
import com.prisavia.jalsalia.view.AddressListener;
import com.ralvevo.jalsalia.view.AddressOperationListener;

import java.util.List;

/**
 * The address list (AddressAdapter) for a screen that hears its rows as an AddressOperationListener:
 * update -> edit, acquiesce -> set default, delete -> delete.
 */
public class AddressListAdapter extends AddressAdapter {

	public AddressListAdapter(Context context, List<AddressResult> addressResult, int flgs, String address) {
		super(context, addressResult, flgs, address);
	}

	public void setOperationListener(final AddressOperationListener listener) {
		addressListener(new AddressListener() {
			@Override
			public void onAddAddress() {
			}

			@Override
			public void onDeleteAddress(int position) {
				listener.onDeleteAddress(position);
			}

			@Override
			public void onAcquiesceAddress(int position) {
				listener.onSetDefaultAddress(position);
			}

			@Override
			public void onUpdateAddress(int position) {
				listener.onEditAddress(position);
			}
		});
	}
}
