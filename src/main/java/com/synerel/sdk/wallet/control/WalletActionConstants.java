package com.synerel.sdk.wallet.control;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 广播消息
 * 
 */
public class WalletActionConstants {
	/**
	 * This yields actions such as
	 * "com.synerel.sdk.wallet.control.WalletActionConstants.WALLET_BASE_REFRESH". Renaming or moving
	 * this class changes every action string, so senders and receivers must use these constants.
	 */
	private static final String PREFIX = WalletActionConstants.class.getName()
			+ ".";

	/**
	 * 钱包全局更新
	 */
	public static final String WALLET_BASE_REFRESH = PREFIX
			+ "WALLET_BASE_REFRESH";

	/**
	 * 钱包详情刷新
	 */
	public static final String WALLET_DETAIL_REFRESH = PREFIX
			+ "WALLET_DETAIL_REFRESH";

	/**
	 * 钱包详情中，提现使用的银行卡被更换或删除
	 */
	public static final String WALLET_WITHDRAW_BANKCARD_REFRESH = PREFIX
			+ "WALLET_WITHDRAW_BANKCARD_REFRESH";

	/**
	 * 钱包详情中，提现使用的银行卡被更换
	 */
	public static final String WALLET_WITHDRAW_BANKCARD_CHANGED = PREFIX
			+ "WALLET_WITHDRAW_BANKCARD_CHANGED";

	/**
	 * 钱包绑定手机刷新
	 */
	public static final String WALLET_PHONE_BIND_REFRESH = PREFIX
			+ "WALLET_PHONE_BIND_REFRESH";

	/**
	 * 钱包绑定手机后，密码绑定刷新
	 */
	public static final String WALLET_PASSWORD_BIND_REFRESH = PREFIX
			+ "WALLET_PASSWORD_BIND_REFRESH";

	public WalletActionConstants() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
