/*
 * Holds four string values for a wallet password reset request. Each setter stores its argument
 * unchanged and each getter returns it, so unset values read back as null.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the wallet reset passwrod request; each field goes out under its own name.
 */
public class WalletResetPasswrodParam extends BaseParam {
    /**
     * A String, as in WalletBindParam, so any text passed is kept verbatim.
     */
    private String is_use_control;
    private String mobile;
    private String password;
    /**
     * verify_code is stored as text, so any leading zeros are kept.
     */
    private String verify_code;

    public String getIs_use_control() {
        return is_use_control;
    }

    public void setIs_use_control(String is_use_control) {
        this.is_use_control = is_use_control;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }
}
