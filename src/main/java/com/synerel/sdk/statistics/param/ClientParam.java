/*
 * Holder of client fields on top of BaseParam's mid, random and session_id. opsystem defaults to
 * "android", and the constructor fills OS version, model and brand from android.os.Build. Every
 * other field starts null.
 */
package com.synerel.sdk.statistics.param;

public class ClientParam extends BaseParam{
	
	public String latitude ;
	public String longitude ;
	
	public String idfv;
	public String phone_model ;
	public String  opsystem = "android";
	public String opsystem_version ;
	
	public String app_create_time;
	public String userid;
	public String vipruid;
	public String warehouse;
	public String location;
	public String user_class;
	
	public String start_from;
	public String push_flag;
	public String device_token ;
	public String app_name;
	public String app_version;	
	public String app_source;
	
	public String source_channel;
	public String campain_id ;
	public String imei ;
	public String factory;
	public String screen_resolution;
	public String apn;
	public String service_providers ;
	public String user_group;
	
	public ClientParam(){
		opsystem_version = android.os.Build.VERSION.RELEASE;
		// The model is lowercased, while the brand keeps the case the device reports.
		phone_model = android.os.Build.MODEL.toLowerCase();
		factory = android.os.Build.BRAND;
	}
}
