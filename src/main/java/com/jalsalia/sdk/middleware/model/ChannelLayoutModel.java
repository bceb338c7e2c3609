package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

/**
 * Channel layout data, its fields named as the server's JSON keys.
 */
public class ChannelLayoutModel implements Serializable {
	public List<IndexChannelLayout> channel_layout;
}
