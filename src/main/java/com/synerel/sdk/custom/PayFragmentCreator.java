/*
 * Maps each pay and wallet SDKFragmentType to a new fragment instance, and lets a host app
 * register its own ISDKFragmentCreator. Callers go through the static getFragment. It asks the
 * current creator first and falls back to the built-in instance when that returns null, so a
 * custom creator only has to handle the types it overrides. Both static fields start as the same
 * default instance, and the setter ignores null, so the current creator is never null.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.pay.ui.fragment.PayTypeSelectFragment;
import com.synerel.sdk.pay.ui.fragment.SelectPayTypeFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.ui.fragment.CheckLoginPasswordFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardChooseBranchFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankCardVerifyFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletBindBankcardV2Fragment;
import com.synerel.sdk.wallet.ui.fragment.WalletPayFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDescFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawDetailFragment;
import com.synerel.sdk.wallet.ui.fragment.WalletWithdrawFragment;

/**
 * 支付相关的fragment的创建类
 */
public class PayFragmentCreator implements ISDKFragmentCreator {

	
	/**
	 * 默认的Fragment封装类
	 */
	private static ISDKFragmentCreator defaultFragmentCreator = new PayFragmentCreator();

	/**
	 * 自定义的Fragment封装类
	 */
	private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

	public PayFragmentCreator() {
		// 引用插件类以避免类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	/**
	 * fragment创建
	 * 
	 * @param type Fragment类型，见 SDKFragmentType
	 * @return Fragment
	 */
	@Override
	public Fragment creatorFragment(SDKFragmentType type) {
		// Each call builds a fresh fragment and nothing is cached, so two calls for the same type
		// give two separate instances.
		BaseFragment f = null;
		// A null type makes the enum switch throw NullPointerException before any case is tried.
		switch (type) {
			case SDK_PayTypeSelectFragment:
				f = new PayTypeSelectFragment();
				break;

			case SDK_SelectPayTypeFragment:
				f = new SelectPayTypeFragment();
				break;
			 
			case SDK_WALLET_WITHDRAW:
				f = new WalletWithdrawFragment();
				break;
			case SDK_WALLET_WITHDRAW_DESC:
				f = new WalletWithdrawDescFragment();
				break;
			case SDK_WALLET_WITHDRAW_DETAIL:
				f = new WalletWithdrawDetailFragment();
				break;
			case SDK_WALLET_BIND_BANKCARD:
				f = new WalletBindBankcardFragment();
				break;
			case SDK_WALLET_BIND_BANKCARD_V2:
				f = new WalletBindBankcardV2Fragment();
				break;
			case SDK_WALLET_BIND_BANKCARD_VERIFY:
				f = new WalletBindBankCardVerifyFragment();
				break;
			case SDK_WALLET_BIND_BANKCARD_CHOOSE_BRANCH:
				f = new WalletBindBankCardChooseBranchFragment();
				break;
			case SDK_WALLET_PAY:
				f = new WalletPayFragment();
				break;
				
			case SDK_WALLET_CHECK_LOGIN:
				f = new CheckLoginPasswordFragment();
				break;
			// Types from other groups, such as the session ones, land here and yield null, which
			// getFragment treats as the cue to try the default creator.
			default:
				f = null;
				break;
			}
		return f;
	}

	/**
	 * 获取自定义的Fragment创建类
	 * @return 获取自定义的Fragment创建类
	 */
	public static final ISDKFragmentCreator getFragmentCreator() {
		return iSDKFragmentCreator;
	}

	/**
	 * 用户自定义一个Fragment创建类
	 * @param creator 自定义的Fragment封装类
	 */
	public static void setFragmentCreator(ISDKFragmentCreator creator) {
		if (creator == null) {
			return;
		}
		// Replaces the creator for every later getFragment call; fragments already created are
		// unaffected.
		iSDKFragmentCreator = creator;
	}

	/**
	 * 创建一个Fragment，自定义创建类未创建时使用默认创建类
	 * @param type Fragment类型
	 * @return 创建的Fragment
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T getFragment(SDKFragmentType type) {
		Fragment f = null;
		if (iSDKFragmentCreator != null) {
			f = iSDKFragmentCreator.creatorFragment(type);
			// Example: a custom creator that only handles SDK_WALLET_PAY returns null for
			// SDK_WALLET_WITHDRAW, so the default builds WalletWithdrawFragment; if the default
			// also returns null, the method returns null.
			if (f == null) {
				f = defaultFragmentCreator.creatorFragment(type);
			}
		}
		// The cast is unchecked, so a mismatched T shows up as ClassCastException at the caller's
		// assignment, not here.
		return (T) f;
	}
}
