/*
 * Typed response for the password step, binding BaseResult's payload to UserEntity;
 * requestRegisterPassword's callback depends on that type to store the session.
 */
package com.jalsalia.vshhc.sdk.account.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.model.entity.UserEntity;

public class SetPasswordResult extends BaseResult<UserEntity> {

    public SetPasswordResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
