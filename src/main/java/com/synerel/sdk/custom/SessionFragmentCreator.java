/*
 * Builds the session-module fragments for login, registration, mobile verification and password
 * recovery from an SDKFragmentType, and lets a host register a replacement creator. getFragment
 * tries the current creator first and falls back to the built-in one when it returns null. The
 * current creator starts as that built-in instance and cannot be set to null.
 */
package com.synerel.sdk.custom;

import android.support.v4.app.Fragment;

import com.synerel.sdk.customui.fragment.BaseFragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.ui.fragment.FindPasswordViewFragment;
import com.synerel.sdk.session.ui.fragment.LoginFragment;
import com.synerel.sdk.session.ui.fragment.MobileRegVerificationFragment;
import com.synerel.sdk.session.ui.fragment.MobileRegisterFragment;
import com.synerel.sdk.session.ui.fragment.RegisterFragment;

/**
 * SDK的创建类
 *
 */
public class SessionFragmentCreator implements ISDKFragmentCreator {

	/**
	 * 默认的Fragment封装类
	 */
	private static ISDKFragmentCreator defaultFragmentCreator = new SessionFragmentCreator();

	/**
	 * 自定义的Fragment封装类
	 */
	private static ISDKFragmentCreator iSDKFragmentCreator = defaultFragmentCreator;

	public SessionFragmentCreator() {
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
		BaseFragment f = null;
		// A null type throws NullPointerException from the enum switch.
		switch (type) {
			case SDK_SESSION_FindPWDFragment:
				f = new FindPasswordViewFragment();
				break;
			case SDK_SESSION_LoginFragment:
				f = new LoginFragment();
				break;

			case SDK_SESSION_RegisterFragment:
				f = new RegisterFragment();
				break;
			case SDK_SESSION_MobileRegisterFragment:
				f = new MobileRegisterFragment();
				break;
				
			case SDK_SESSION_MobileRegVerificationFragment:
				f = new MobileRegVerificationFragment();
				break;
			default:
				// Pay and wallet types are not handled here and come back as null.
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
		iSDKFragmentCreator = creator;
	}

	/**
	 * 创建一个Fragment，自定义创建类未创建时使用默认创建类
	 * @param type Fragment类型
	 * @return 创建的Fragment
	 */
	public static Fragment getFragment(SDKFragmentType type) {
		Fragment f = null;
		if (iSDKFragmentCreator != null) {
			f = iSDKFragmentCreator.creatorFragment(type);
			if (f == null) {
				// A custom creator may return null for types it does not override; this retry
				// builds them with the default. Null still comes back when no creator knows the
				// type.
				f = defaultFragmentCreator.creatorFragment(type);
			}
		}
		// This returns plain Fragment rather than a generic type, so callers cast the result
		// themselves.
		return f;
	}
}
