/*
 * Gets the submitted password; isCode is true when it was read from the secured field.
 */
package com.prisavia.jalsalia.pay.wallet;

public interface WalletListener {

	public void walletSubmit( String walletPhone, String walletPassWord, boolean isCode);
}
