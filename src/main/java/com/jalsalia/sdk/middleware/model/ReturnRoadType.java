package com.jalsalia.sdk.middleware.model;

import com.synerel.sdk.returngoods.Return;
import java.io.Serializable;

/**
 * Return road type data, its fields named as the server's JSON keys.
 */
public class ReturnRoadType implements Serializable {
	public Integer back_type;
	public String back_type_name;
}
