package com.prisavia.jalsalia.logic;

/**
 * Result that loads an outside page in the web view.
 */
public class GotoOutWebviewUrlOverrideResult implements UrlOverrideResult {

    private String url;

    public GotoOutWebviewUrlOverrideResult(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
