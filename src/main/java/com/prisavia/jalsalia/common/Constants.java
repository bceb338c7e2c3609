package com.prisavia.jalsalia.common;

/**
 * Addresses of the purchase program's servers and pages. All of them stand under the SDK's
 * API_HOST, which the setting "jalsalia.api.host" (a system property) gives; without it they
 * point at this machine.
 */
public class Constants {

	private static final String HOST = com.jalsalia.sdk.util.Constants.API_HOST;

	/** The service-style API ("...?service=x&..."), plain and https. */
	public static final String HTTP_SWITCH_DO_URL = HOST + "/vips-mobile/router.do";
	public static final String HTTPS_SWITCH_DO_URL = HOST + "/vips-mobile/router.do";
	public static final String HTTP_SWITCH_DO_URL_SUFFIX = "";
	public static final String HTTP_HOST = HOST;
	/** The REST API; a request's service path follows. */
	public static final String REST_URL_PREFIX = HOST + "/vips-mobile/rest";
	public static final String CART_URL_PREFIX = HOST + "/cart/";
	public static final String CART_NATIVE_URL_PREFIX = HOST + "/vips-mobile/rest/cart";
	/** Where the client's logs go. */
	public static final String HTTP_LOG_DO_URL = HOST + "/log/router.do";
	/** Push: the HTTP base, and the MQTT broker (setting "jalsalia.mqtt.host", default this machine). */
	public static final String NOTIFICATION_BASE = HOST + "/notification";
	public static final String NOTIFICATION_MQTT_HOST = System.getProperty("jalsalia.mqtt.host", "tcp://localhost:1883");
	/** Images. */
	public static final String PIC_URL = HOST + "/img";
	public static final String PIC_WEBP_URL = HOST + "/img/webp";
	public static final String NEW_PDC_IMAGE_PREFIX = HOST + "/img/pdc/";
	/** Pages shown in the program's web view. */
	public static final String ABOUT_JALSALIA_URL = HOST + "/pages/about.html";
	public static final String WALLET_HELP_URL = HOST + "/pages/wallet_help.html";
	public static final String HELP_800_URL = HOST + "/pages/help.html";
	public static final String INSURANCE_JALSALIA_URL = HOST + "/pages/insurance.html";
	public static final String SUPPLIER_ONLINE_SERVICE_URL_PREFIX = HOST + "/pages/supplier_service.html?";
	public static final String WEIBO_SHORT_URL = HOST + "/short_url/shorten.json";
	/** Asks the server whether an Alipay payment went through. */
	public static final String ALIPAY_IS_SUCCESS = HOST + "/pay/alipay/is_success";
}
