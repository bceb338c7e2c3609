package com.allerel.plug;

import android.content.Intent;

/**
 * An intent that names a plug-in's package and the class in it to start.
 */
public class ADBIntent extends Intent {

    private String mPluginPackage;
    private String mPluginClass;

    public ADBIntent() {
        super();
    }

    public ADBIntent(String pluginPackage, String pluginClass) {
        super();
        this.mPluginPackage = pluginPackage;
        this.mPluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return mPluginPackage;
    }

    public void setPluginPackage(String pluginPackage) {
        this.mPluginPackage = pluginPackage;
    }

    public String getPluginClass() {
        return mPluginClass;
    }

    public void setPluginClass(String pluginClass) {
        this.mPluginClass = pluginClass;
    }
}
