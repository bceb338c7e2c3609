/*
 * Plain holder for a user token and secret. The fields are public, and the setters only assign
 * them.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

public class TokenBody {
    public TokenBody() {

    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String userSecret;
    public String userToken;
}
