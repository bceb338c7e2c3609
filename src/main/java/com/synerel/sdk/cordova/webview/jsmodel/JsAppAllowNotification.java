/*
 * Serializable holder for one int flag, allowed, with a plain getter and setter.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsAppAllowNotification implements Serializable {
    private int allowed;

    public int getAllowed() {
        return allowed;
    }

    public void setAllowed(int allowed) {
        this.allowed = allowed;
    }
}
