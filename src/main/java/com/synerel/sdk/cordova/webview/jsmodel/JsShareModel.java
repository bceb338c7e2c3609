/*
 * Serializable bag of share content, with public title, desc, img and url fields and no behavior.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsShareModel implements Serializable {
    private static final long serialVersionUID = 4121043219101L;

    public JsShareModel() {
    }

    public String title;
    public String desc;
    public String img;
    public String url;

}
