/*
 * Response for calls that return only a code and message; data is typed Object and is expected to
 * stay null.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * @description: 一般的请求都是回一个code，不需要data的，这时data可以用null代替（除了0外的有意义的数字）
 */
public class CommonNullDataResult extends BaseResult<Object> {
    public CommonNullDataResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
