package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Fragment bar data, its fields named as the server's JSON keys.
 */
public class FragmentBarModel implements Serializable {
	public String click_icon;
	public String default_icon;
	public String name;
	public int type;
}
