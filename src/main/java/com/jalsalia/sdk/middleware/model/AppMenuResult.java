package com.jalsalia.sdk.middleware.model;

import java.util.List;

/**
 * The app menu response, its fields named as the server's JSON keys.
 */
public class AppMenuResult extends BaseResult {
	public List<FragmentBarModel> bottom_menus;
	public List<ChannelBarModel> top_menus;
}
