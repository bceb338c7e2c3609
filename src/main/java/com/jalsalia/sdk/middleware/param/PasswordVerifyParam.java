package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the password verify request; each field goes out under its own name.
 */
public class PasswordVerifyParam extends BaseParam {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
