package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * App start info version data, its fields named as the server's JSON keys.
 */
public class AppStartInfoVersion implements Serializable {
	public int bottom_menus_version;
	public int channel_layout_version;
	public int top_menus_version;
}
