package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the cart merge request; each field goes out under its own name.
 */
public class CartMergeParam extends BaseParam {
    private String guest_token;

    public String getGuest_token() {
        return guest_token;
    }

    public void setGuest_token(String guest_token) {
        this.guest_token = guest_token;
    }
}
