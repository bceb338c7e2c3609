package com.synerel.sdk.session.control.callback;

import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * Called once a login or register flow ends, with the user then kept (a default one when the
 * flow did not sign anyone in).
 */
public interface SessionCallback {

    void callback(UserEntity userEntity);
}
