package com.jalsalia.sdk.push;

import com.jalsalia.sdk.util.SdkConfig;

/**
 * The push server's addresses: the base and the MQTT broker that the program hands to SdkConfig
 * at start (before the push client first reads them).
 */
public class PushConfig {

	public static String NOTIFICATION_BASE = SdkConfig.self().getNotificationBaseUrl();
	public static String NOTIFICATION_MQTT_HOST = SdkConfig.self().getNotificationMqttHost();
	
	public static String NOTIFICATION_REGISTER = NOTIFICATION_BASE + "/apns/device_reg?";
	public static String NOTIFICATION_RECEIVE_LINK = NOTIFICATION_BASE + "/apns/get_single_msg?";
	public static String NOTIFICATION_OPEN = NOTIFICATION_BASE+"/apns/message_open?";
	public static String NOTIFICATION_GET_PUSH_MODE=NOTIFICATION_BASE+"/apns/message_delivery_mode";
	public static final String NOTIFICATION_GET_EXTRA = NOTIFICATION_BASE+"/apns/added/get_url";
}
