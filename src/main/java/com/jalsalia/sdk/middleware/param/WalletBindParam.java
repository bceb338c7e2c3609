/*
 * Holds four string values for a wallet bind request. Setters overwrite and getters return them as
 * given, with no check that the old and new mobile differ or are well formed.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the wallet bind request; each field goes out under its own name.
 */
public class WalletBindParam extends BaseParam {
    /**
     * Kept as a String rather than a boolean, and null until set.
     */
    private String is_use_control;
    private String new_mobile;
    private String old_mobile;
    private String password;

    public String getIs_use_control() {
        return is_use_control;
    }

    public void setIs_use_control(String is_use_control) {
        this.is_use_control = is_use_control;
    }

    public String getNew_mobile() {
        return new_mobile;
    }

    public void setNew_mobile(String new_mobile) {
        this.new_mobile = new_mobile;
    }

    public String getOld_mobile() {
        return old_mobile;
    }

    public void setOld_mobile(String old_mobile) {
        this.old_mobile = old_mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
