/*
 * Supplies list adapters for the SDK. A custom creator from SDKAdapterFactory gets the first
 * chance, and built-in adapters chosen by type are the fallback. A single shared instance is
 * created on the first call to getInstance.
 */
package com.synerel.sdk.pay.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.synerel.sdk.custom.ISDKAdapterCreator;
import com.synerel.sdk.custom.SDKAdapterFactory;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.ui.adapter.WalletBankCityAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankProvinceAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBankTypeAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletBranchBankAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletCandidateUserAdapter;
import com.synerel.sdk.wallet.ui.adapter.WalletDetailAdapter;

/**
 * 创建Adapter
 *
 */
public class PayAdapterCreator implements ISDKAdapterCreator {
	/**
	 * Created on the first getInstance call, then reused.
	 */
	private static PayAdapterCreator instance;

	public PayAdapterCreator() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	public static PayAdapterCreator getInstance() {
		if (instance == null) {
			instance = new PayAdapterCreator();
		}
		return instance;
	}

	@Override
	public <T> T createAdapter(Context context, SDKAdapterType type) {
		T adapter = null;
		// The custom creator takes precedence, and a null result from it also falls back to the
		// default adapters.
		ISDKAdapterCreator customCreator = SDKAdapterFactory.getCartCustomAdapterCreator();
		if (customCreator != null) {
			adapter = customCreator.createAdapter(context, type);
		}

		if (adapter == null) {
			// Unchecked cast: the caller's T must accept the returned BaseAdapter subtype, or the
			// caller's assignment fails.
			adapter = (T) createDefaultAdapter(context, type);
		}

		return adapter;
	}

	/**
	 * Maps each listed type to a new adapter, for example SDK_ADAPTER_TYPE_WALLET_BANK_CITY to
	 * WalletBankCityAdapter. An unlisted type returns null, and a null type throws
	 * NullPointerException at the switch.
	 */
	public BaseAdapter createDefaultAdapter(Context context, SDKAdapterType type) {
		BaseAdapter adapter = null;
		switch (type) {
		case SDK_ADAPTER_TYPE_BANK_LIST:
			adapter = new BankListAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_WALLET_DETAIL:
			adapter = new WalletDetailAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_WALLET_BANK_HOLDER:
			adapter = new WalletCandidateUserAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_WALLET_BANK_PROVINCE:
			adapter = new WalletBankProvinceAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_WALLET_BANK_CITY:
			adapter = new WalletBankCityAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_WALLET_BANK_TYPE:
			adapter = new WalletBankTypeAdapter(context);
			break;
		case SDK_ADAPTER_TYPE_WALLET_BANK_BRANCH:
			adapter = new WalletBranchBankAdapter(context);
			break;
		}
		return adapter;

	}
}
