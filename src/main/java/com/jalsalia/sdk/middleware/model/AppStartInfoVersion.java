package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class AppStartInfoVersion implements Serializable {
	public int bottom_menus_version;
	public int channel_layout_version;
	public int top_menus_version;
}
