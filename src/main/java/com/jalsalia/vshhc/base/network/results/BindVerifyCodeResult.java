/*
 * Response type whose BaseResult payload is the account model CheckRegister; the class declares no
 * fields of its own.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

/**
 * 绑定手机号码接口
 */
public class BindVerifyCodeResult  extends BaseResult<CheckRegister> {

    public BindVerifyCodeResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
