package com.ralvevo.jalsalia.view;

/**
 * 地址列表的操作: edit, make default or delete the address of a row.
 */
public interface AddressOperationListener {

	void onEditAddress(int position);

	void onSetDefaultAddress(int position);

	void onDeleteAddress(int position);
}
