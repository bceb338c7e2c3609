/*
 * Times a single visit to a screen and saves it as a page log record. enter stamps the start,
 * derives a page id from the name and start time, and publishes it in last_page_id for event
 * records. complete marks a later time, and leave stamps the exit, builds an LPageParam, saves it
 * and increments the counter named by LogConfig.PAGE_TIME. As in CpEvent, a static tag map lets a
 * page be held under a key and retrieved later.
 */
package com.ralvevo.jalsalia.util.log;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.data.LPageParam;
import com.ralvevo.jalsalia.util.log.strategy.LogDataStrategy;

import java.util.HashMap;
import java.util.Map;

public class CpPage {

	private String page;
	private String property;
	private String parent;
	private String start_time;
	private String api_time;
	private String leave_time;
	private boolean status;
	private String status_description;

	/**
	 * Set by each enter call and read by CpEvent, so events carry the most recently entered page's
	 * id, even after that page was left.
	 */
	public static String last_page_id;
	private String page_id;

	private Object tag;
	private static Map<Object, CpPage> cp_holder = new HashMap<Object, CpPage>();

	public CpPage(String page) {
		this.page = page;
	}

	public static void enter(CpPage cp_page) {
		if (cp_page != null) {
			cp_page.start_time = Long.toString(System.currentTimeMillis()
					+ LogConfig.time_deviation);
			cp_page.status = true;
			cp_page.status_description = null;
			cp_page.api_time = null;
			// For example, page "p" entered at shifted time 1000 gets the id "p_1000", so repeated
			// visits get distinct ids unless two fall in the same millisecond.
			cp_page.page_id = cp_page.page + "_" + cp_page.start_time;
			last_page_id = cp_page.page_id;
		}
	}

	public static void property(CpPage cp_page, Object value) {
		if (cp_page != null) {
			cp_page.property = String.valueOf(value);
		}
	}

	public static void status(CpPage cp_page, boolean status) {
		if (cp_page != null) {
			cp_page.status = status;
		}
	}

	public static void parent(CpPage cp_page, String parent) {
		if (cp_page != null) {
			cp_page.parent = parent;
		}
	}

	public static void describe(CpPage cp_page, Object status_description) {
		if (cp_page != null) {
			cp_page.status_description = String.valueOf(status_description);
		}
	}

	public static void complete(CpPage cp_page) {
		if (cp_page != null) {
			// This time becomes api_end_time; enter clears it, so a visit without complete reports
			// none.
			cp_page.api_time = Long.toString(System.currentTimeMillis()
					+ LogConfig.time_deviation);
		}
	}

	public static void leave(CpPage cp_page) {
		if (cp_page != null) {
			cp_page.leave_time = Long.toString(System.currentTimeMillis()
					+ LogConfig.time_deviation);
			LPageParam param = cp_page.build();
			if(param != null){
				cp_page.release();
				CpPage.summit(param);
			}
		}
	}

	public static void hold(CpPage cp_page, Object tag) {
		if (tag != null && cp_page != null) {
			// The page's own earlier tag entry is removed first, so a page is held under at most
			// one tag.
			cp_page.release();
			CpPage old_cp_page = cp_holder.put(tag, cp_page);
			if (old_cp_page != null) {
				old_cp_page.tag = null;
			}
			cp_page.tag = tag;
		}
	}

	public static CpPage retrieve(Object... tag) {
		CpPage retrieve_cp_page = null;
		if (tag != null && tag.length > 0) {
			for (int i = 0; i < tag.length; i++) {
				if (tag[i] != null) {
					// As in CpEvent.retrieve, every listed tag is removed and only the first match
					// is returned.
					CpPage cp_page = cp_holder.remove(tag[i]);
					if (cp_page != null) {
						cp_page.tag = null;
						if (retrieve_cp_page == null) {
							retrieve_cp_page = cp_page;
						}
					}
				}
			}
		}
		return retrieve_cp_page;
	}

	private void release() {
		if (this.tag != null) {
			cp_holder.remove(this.tag);
			this.tag = null;
		}
	}

	private static void summit(LPageParam param) {
		LogDataStrategy.save(param);
		// 更新当前界面累计访问次数
		long current_page_times = SessionUtils.getLong(BaseApplication
				.getInstance(), LogConfig.PAGE_TIME);
		SessionUtils.putLong(BaseApplication.getInstance(), LogConfig.PAGE_TIME,
				current_page_times + 1L);

	}

	private static String formalValue(String value) {
		if (value != null && value.length() > 0) {
			return value;
		} else {
			return null;
		}
	}

	private LPageParam build() {
		LPageParam param = null;
		if (page != null) {
			param = new LPageParam();
			param.page = this.page;
			param.page_propety = formalValue(this.property);
			param.parent_page = this.parent;
			param.page_start_time = this.start_time;
			param.triggertime = this.start_time;
			param.status = this.status ? "1" : "0";
			param.status_descrit = formalValue(this.status_description);
			param.api_end_time = this.api_time;
			param.page_leave_time = this.leave_time;
			param.mid = LogConfig.getMid();
			param.userid = formalValue(LogConfig.user_id);
			param.channel = "0";
			param
					.app_name = BaseApplication.getInstance().platformId;
			param.app_version =BaseApplication.getInstance().versionName;
			param.page_id = this.page_id;
			String tel_num = BaseApplication.appId;
			param.location = CommonUtils.isNull(tel_num) ? null
					: tel_num;
			param.warehouse = BaseApplication.channel;
		}
		return param;
	}
}
