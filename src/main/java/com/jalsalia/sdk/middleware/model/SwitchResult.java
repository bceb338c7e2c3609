package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The switch response, its fields named as the server's JSON keys.
 */
public class SwitchResult extends BaseResult {
	public ArrayList<SwitchItem> data;

	public static class SwitchItem implements Serializable {
		public String code;
		public String status;
	}
}
