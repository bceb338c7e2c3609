/*
 * Fills the find-password fragment's phone tip once the bound-phone lookup started in getCode
 * succeeds. An empty mobile leaves the tip unchanged, so refreshInputCaptchaPage's username
 * fallback stays in place. A failed lookup is passed to the base callback only and changes no
 * view.
 */
package com.jalsalia.vshhc.sdk.account.fragment;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.network.results.BindNumber;

class BindNumberCallback extends VipAPICallback {
	
	final FlowerFindPasswordFragment fragment;
	
	BindNumberCallback(FlowerFindPasswordFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onSuccess(Object resultObj) {
		BindNumber bindNumber = (BindNumber) resultObj;
		String str_phone = bindNumber.mobile;
		if((!TextUtils.isEmpty(str_phone))){
			// The phone number is formatted into the "code sent" string resource; a later success
			// overwrites any username text put there earlier.
			String s = fragment.getString(R.string.session_findpassword_send_code_ok_text, str_phone);
			fragment.txt_tipphone.setText(s);
		}
	}

	@Override
	public void onFailed(VipAPIStatus error) {
		// 失败就失败
		super.onFailed(error);
	}
}
