/*
 * Shared reply type for register, login and otherLogin, with a UserEntity payload;
 * MobileRegisterResult extends it.
 */
package com.synerel.sdk.session.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.model.entity.UserEntity;

public class UserResult extends BaseResult<UserEntity> {

    public UserResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
