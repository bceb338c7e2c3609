/*
 * Describes an advert request: the advert type, the client's type and version, and a width and
 * height. Width and height are strings, so the caller formats the numbers itself.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the adverti request; each field goes out under its own name.
 */
public class AdvertiParam extends BaseParam {
    /**
     * advt_type is the only int and reads 0 if never set; the other four fields stay null.
     */
    private int advt_type;
    private String client_type;
    private String client_version;
    private String height;
    private String width;

    public int getAdvt_type() {
        return advt_type;
    }

    public void setAdvt_type(int advt_type) {
        this.advt_type = advt_type;
    }

    public String getClient_type() {
        return client_type;
    }

    public void setClient_type(String client_type) {
        this.client_type = client_type;
    }

    public String getClient_version() {
        return client_version;
    }

    public void setClient_version(String client_version) {
        this.client_version = client_version;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
