package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class OrderOverFlag implements Serializable {
	public int id;
	public String time;
}
