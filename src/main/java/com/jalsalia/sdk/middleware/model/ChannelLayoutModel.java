package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.List;

public class ChannelLayoutModel implements Serializable {
	public List<IndexChannelLayout> channel_layout;
}
