package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class FragmentBarModel implements Serializable {
	public String click_icon;
	public String default_icon;
	public String name;
	public int type;
}
