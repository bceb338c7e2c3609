/*
 * Callback invoked once the phone-binding flow finishes, receiving the user entity that flow held.
 */
package com.jalsalia.vshhc.sdk.session.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * 账户绑定之后的callback
 */
public interface BindCallback {
    /**
     * BindPhoneController passes its cached entity here, and reset runs right after this returns.
     */
    void callback(UserEntity mUserEntity);
}
