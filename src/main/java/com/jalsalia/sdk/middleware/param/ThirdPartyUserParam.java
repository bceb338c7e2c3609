package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the third party user request; each field goes out under its own name.
 */
public class ThirdPartyUserParam extends BaseParam {
    private String thirdparty;
    private String trd_uid;

    public String getThirdparty() {
        return thirdparty;
    }

    public void setThirdparty(String thirdparty) {
        this.thirdparty = thirdparty;
    }

    public String getTrd_uid() {
        return trd_uid;
    }

    public void setTrd_uid(String trd_uid) {
        this.trd_uid = trd_uid;
    }
}
