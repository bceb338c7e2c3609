package com.synerel.sdk.statistics;

import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.PageParam;
import com.synerel.sdk.statistics.util.Utils;

/**
 * Cp页面埋点类。调用方法顺序 enter -> property (按需).
 * <p/>
 * One page view: enter records it, unless the page waits for its property, in which case the
 * first property call records it.
 */
public class CpPage {

	/** The id of the page recorded last; events carry it as their page_id. */
	static String last_page_id;

	protected String page;
	protected String start_time;
	protected String property;
	private String origin;
	private boolean wait_property = false;

	/**
	 * @param page_name    页面名称
	 * @param waitProperty 属性异步设置(用{@link #property(CpPage, Object)}), 则设为true
	 */
	public CpPage(String page_name, boolean waitProperty) {
		this.page = page_name;
		this.wait_property = waitProperty;
	}

	public CpPage(String page_name) {
		this(page_name, false);
	}

	public static void enter(CpPage page) {
		if (page != null) {
			page.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
			if (!page.wait_property) {
				page.push(null);
			}
		}
	}

	/**
	 * Sets the page's property; a page waiting for it is recorded now, once.
	 */
	public static void property(CpPage page, Object property) {
		if (page != null) {
			page.property = String.valueOf(property);
			if (page.wait_property) {
				page.wait_property = false;
				page.push(null);
			}
		}
	}

	/**
	 * Where the user came to this page from; sent with the page's next record.
	 */
	public static void setOrigin(String origin, CpPage page) {
		if (page != null) {
			page.origin = origin;
		}
	}

	/**
	 * Records the page again with the exposures (impressions) seen on it.
	 */
	public void pushExposure(CpPage page, String impression) {
		if (page != null) {
			page.push(impression);
		}
	}

	private void push(String impression) {
		PageParam param = build();
		if (param != null) {
			param.impression_property = impression;
			Statistics.getInstance().Record(param);
		}
	}

	private static String formalValue(String value) {
		return (value != null && value.length() > 0) ? value : null;
	}

	private PageParam build() {
		if (page == null) {
			return null;
		}
		PageParam param = new PageParam();
		param.page = page;
		param.page_propety = formalValue(property);
		param.page_start_time = start_time;
		param.page_id = page + "_" + start_time;
		last_page_id = param.page_id;
		if (origin != null) {
			param.page_origin = origin;
			origin = null;
		}
		param.vipruid = formalValue(CpConfig.vipruid);
		param.userid = formalValue(CpConfig.userid);
		param.user_class = formalValue(CpConfig.user_class);
		param.user_group = formalValue(CpConfig.user_group);
		param.channel = formalValue(CpConfig.channel);
		param.app_name = CpConfig.app_name;
		param.app_version = Utils.getVersion();
		param.warehouse = CpConfig.warehouse;
		param.location = formalValue(CpConfig.location);
		return param;
	}
}
