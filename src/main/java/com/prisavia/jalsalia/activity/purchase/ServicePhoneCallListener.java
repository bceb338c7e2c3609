/*
 * Opens the phone dialer with the customer service number filled in; ACTION_DIAL only shows the
 * number, so the user still places the call.
 */
package com.prisavia.jalsalia.activity.purchase;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Confirm" in the customer service dialog: dials the service number.
 */
public class ServicePhoneCallListener implements DialogInterface.OnClickListener {

	private final AccoutView view;

	public ServicePhoneCallListener(AccoutView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The number gets a tel: prefix to form the dial URI.
		view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + view.getServicePhone())));
	}
}
