package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the wallet get public key request; each field goes out under its own name.
 */
public class WalletGetPublicKeyParam extends BaseParam {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
