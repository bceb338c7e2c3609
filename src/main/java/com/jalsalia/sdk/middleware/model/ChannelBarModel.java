package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * Channel bar data, its fields named as the server's JSON keys.
 */
public class ChannelBarModel implements Serializable {
	public String channel_id;
	public String id;
	public String name;
	public String new_icon;
	public String new_ver;
	public String sort;
	public String tag;
	public String type_id;
	public String type_value;
}
