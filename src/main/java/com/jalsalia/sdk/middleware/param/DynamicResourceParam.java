package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the dynamic resource request; each field goes out under its own name.
 */
public class DynamicResourceParam extends BaseParam {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
