/*
 * Gives the signed-in user's token and secret, read on every call from the session module's
 * current UserEntity rather than from a kept copy.
 */
package com.prisavia.jalsalia.component.user;

import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;

/**
 * The app's view of the signed-in user; everything is read from the session module.
 */
public class UserDataManager {

    private static final UserDataManager sInstance = new UserDataManager();

    public static UserDataManager getInstance() {
        return sInstance;
    }

    public UserEntity getUserInfo() {
        return Session.getUserEntity();
    }

    public String getUserToken() {
        // When the session has no user, this method and getUserSecret both return null instead of
        // throwing.
        UserEntity user = getUserInfo();
        return user != null ? user.getUserToken() : null;
    }

    public String getUserSecret() {
        UserEntity user = getUserInfo();
        return user != null ? user.getUserSecret() : null;
    }
}
