package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;

/**
 * The new app start info response, its fields named as the server's JSON keys.
 */
public class NewAppStartInfoResult extends BaseResult {

	public static class AppChildMenu implements Serializable {
		public String name;
		public String typeId;
		public String typeValue;
	}

	public static class AppMenu implements Serializable {
		public int id;
		public String name;
		public int parentId;
		public String typeId;
		public String typeValue;
	}
}
