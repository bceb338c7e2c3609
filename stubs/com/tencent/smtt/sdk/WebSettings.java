// Stand-in for the X5 web engine's settings (com.tencent.smtt), which no registry serves: each call is
// handed on to the platform web view's settings; plug-ins no longer exist there, so those two keep
// only the value set.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    public enum PluginState { ON, ON_DEMAND, OFF }

    private final android.webkit.WebSettings s;
    private PluginState pluginState = PluginState.OFF;
    private boolean pluginsEnabled;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setSupportZoom(boolean b) { s.setSupportZoom(b); }
    public void setBuiltInZoomControls(boolean b) { s.setBuiltInZoomControls(b); }
    public void setJavaScriptEnabled(boolean b) { s.setJavaScriptEnabled(b); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public void setAllowUniversalAccessFromFileURLs(boolean b) { s.setAllowUniversalAccessFromFileURLs(b); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public void setAllowFileAccess(boolean b) { s.setAllowFileAccess(b); }
    public void setDatabaseEnabled(boolean b) { s.setDatabaseEnabled(b); }
    public void setDomStorageEnabled(boolean b) { s.setDomStorageEnabled(b); }
    /** The platform keeps its web databases where it likes; the path is ignored as it is there. */
    public void setDatabasePath(String path) { }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setLoadWithOverviewMode(boolean b) { s.setLoadWithOverviewMode(b); }
    public void setDefaultTextEncodingName(String name) { s.setDefaultTextEncodingName(name); }
    public void setUseWideViewPort(boolean b) { s.setUseWideViewPort(b); }
    public void setPluginState(PluginState state) { pluginState = state; }
    public void setPluginsEnabled(boolean b) { pluginsEnabled = b; }
}
