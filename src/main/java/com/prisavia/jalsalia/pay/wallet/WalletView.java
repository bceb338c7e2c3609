/*
 * Row holder for WalletAdapter, kept as a view tag so recycled rows skip view lookups.
 */
package com.prisavia.jalsalia.pay.wallet;

import android.widget.ImageView;
import android.widget.TextView;

public class WalletView {
	public ImageView walletTypeImage;
	public TextView walletTime;
	public TextView walletId;
	public TextView walletType;
	public TextView walletMoney;
	public TextView wallletTarget;
}
