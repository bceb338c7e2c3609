package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the compon favour list request; each field goes out under its own name.
 */
public class ComponFavourListParam extends BaseParam {
    private String login_id;
    private String user_id;

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
