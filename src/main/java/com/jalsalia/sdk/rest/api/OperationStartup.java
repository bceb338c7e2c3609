package com.jalsalia.sdk.rest.api;

/**
 * The /operation/startup/v1 request (its fields are its parameters).
 */
public class OperationStartup extends FieldApi {

	public String area_id;
	public String client;
	public String user_id;
	public String width;
	public String height;
	public String net;

	@Override
	public String getService() {
		return "/operation/startup/v1";
	}
}
