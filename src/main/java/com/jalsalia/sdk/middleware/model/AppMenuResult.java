package com.jalsalia.sdk.middleware.model;

import java.util.List;

public class AppMenuResult extends BaseResult {
	public List<FragmentBarModel> bottom_menus;
	public List<ChannelBarModel> top_menus;
}
