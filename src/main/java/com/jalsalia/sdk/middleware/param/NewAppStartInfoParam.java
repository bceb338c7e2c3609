package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the new app start info request; each field goes out under its own name.
 */
public class NewAppStartInfoParam extends BaseParam {
    private String area_id;
    private String client;
    private String user_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
