package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

public class ReturnRoadType implements Serializable {
	public Integer back_type;
	public String back_type_name;
}
