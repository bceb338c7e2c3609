/*
 * Activity operations for starting, stopping and resetting a cart service after a delay, plus
 * sendReceiver.
 */
package com.prisavia.jalsalia.fragment;

public interface IBaseActivity {
	public void sendReceiver();
	public void stopCartService();
	public void startCartService(long deltime, int param);
	public void resetCartService(long deltime,final int previous_cart_num_int);
}
