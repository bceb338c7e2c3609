package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the app start info request; each field goes out under its own name.
 */
public class AppStartInfoParam extends BaseParam {
    private String client;
    private String resolution;

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
