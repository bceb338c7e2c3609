/*
 * Callback whose overrides only call VipAPICallback, so it behaves exactly like the base class;
 * the shared INSTANCE lets callers reuse one object instead of creating new ones.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 假的请求回调类
 */
public class DummyVipAPICallback extends VipAPICallback {
    public static final DummyVipAPICallback INSTANCE = new DummyVipAPICallback();

	public DummyVipAPICallback() {
		super();
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void onSuccess(Object data) {
		super.onSuccess(data);
	}

	@Override
	public void onFailed(VipAPIStatus status) {
		super.onFailed(status);
	}
}
