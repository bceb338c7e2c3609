/*
 * Callbacks for adding an address or acting on one by list position.
 */
package com.prisavia.jalsalia.view;

public interface AddressListener {
	void onAddAddress();
	void onDeleteAddress(int position);
	void onAcquiesceAddress(int position);
	void onUpdateAddress(int position);

}
