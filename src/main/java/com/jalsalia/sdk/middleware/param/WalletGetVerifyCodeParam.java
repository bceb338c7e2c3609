package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the wallet get verify code request; each field goes out under its own name.
 */
public class WalletGetVerifyCodeParam extends BaseParam {
    private String activity_code;
    private String mobile_num;

    public String getActivity_code() {
        return activity_code;
    }

    public void setActivity_code(String activity_code) {
        this.activity_code = activity_code;
    }

    public String getMobile_num() {
        return mobile_num;
    }

    public void setMobile_num(String mobile_num) {
        this.mobile_num = mobile_num;
    }
}
