package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the temp token request; each field goes out under its own name.
 */
public class TempTokenParam extends BaseParam {
    private String ip;
    private String source;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
