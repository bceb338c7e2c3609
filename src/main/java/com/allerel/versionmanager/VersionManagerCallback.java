/*
 * Receives ready plugins: load-type-1 ones as one list, the rest individually.
 */
package com.allerel.versionmanager;

import java.util.ArrayList;

public interface VersionManagerCallback {

	public void onStrongReady(ArrayList<PluginVersionInfo> pluginList);

	public void onLazyReady(PluginVersionInfo pluginInfo);
}
