/*
 * Builds and queues event log records in two ways. trig writes a one-off record at once, with only
 * a start time. A CpEvent instance is timed instead: start stamps it, property, status and
 * describe fill it, and end stamps the end, builds an LEventParam and saves it. A static tag map
 * lets an event started in one place be held and later retrieved elsewhere. Each saved record
 * carries CpPage.last_page_id and increments the counter named by LogConfig.ACTIVITY_TIME.
 */
package com.ralvevo.jalsalia.util.log;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.data.LEventParam;
import com.ralvevo.jalsalia.util.log.strategy.LogDataStrategy;

import java.util.HashMap;
import java.util.Map;

public class CpEvent {

	private String active;
	private String start_time;
	private String end_time;
	private String property;
	private boolean status;
	private String status_description;

	/**
	 * Shared by all events; each held event also keeps its own tag so that end can remove it from
	 * here.
	 */
	private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

	private Object tag;

	public CpEvent(String active) {
		this.active = active;
	}

	public static void start(CpEvent cp_event) {
		if (cp_event != null) {
			cp_event.start_time = Long.toString(System.currentTimeMillis()
					+ LogConfig.time_deviation);
			// Restarting an event resets it to success and clears any earlier description, but
			// keeps its property.
			cp_event.status = true;
			cp_event.status_description = null;
		}
	}

	/**
	 * A null value leaves the event with no property.
	 */
	public static void property(CpEvent cp_event, Object value) {
		if (cp_event != null) {
			cp_event.property = value == null ? null : String.valueOf(value);
		}
	}

	public static void status(CpEvent cp_event, boolean status) {
		if (cp_event != null) {
			cp_event.status = status;
		}
	}

	public static void describe(CpEvent cp_event, Object status_description) {
		if (cp_event != null) {
			cp_event.status_description = String.valueOf(status_description);
		}
	}

	public static void end(CpEvent cp_event) {
		if (cp_event != null) {
			cp_event.end_time = Long.toString(System.currentTimeMillis()
					+ LogConfig.time_deviation);
			// build returns null only when the action name is null; then nothing is saved and the
			// event stays held.
			LEventParam param = cp_event.build();
			if(param!=null){
				cp_event.release();
				CpEvent.summit(param);
			}
		}
	}

	public static void trig(String cp_event, Object property) {
		trig(cp_event, property, true);
	}

	public static void trig(String cp_event) {
		trig(cp_event, null, true);
	}

	public static void trig(String cp_event, Object property, boolean status) {
		if (cp_event != null) {
			LEventParam param = new LEventParam();
			param.activity = cp_event;
			// An empty property string becomes null, the same as a missing property.
			param.activity_propety = property == null ? null
					: formalValue(String.valueOf(property));
			String activity_starttime = Long.toString(System
					.currentTimeMillis() + LogConfig.time_deviation);
			param.activity_starttime = activity_starttime;
			param.triggertime = activity_starttime;
			// Success is written as "1" and failure as "0"; both shorter trig overloads pass
			// success.
			param.status = status ? "1" : "0";
			param.mid = LogConfig.getMid();
			param.userid = formalValue(LogConfig.user_id);
			param.channel = "0";
			param.app_name = BaseApplication.getInstance().platformId;
			param.app_version = BaseApplication.getInstance().versionName;
			String tel_num = BaseApplication.appId;
			param.location = CommonUtils.isNull(tel_num) ? null
					: tel_num;
			param.warehouse = BaseApplication.channel;
			param.page_id = CpPage.last_page_id;
			CpEvent.summit(param);
		}
	}

	public static void hold(CpEvent cp_event, Object tag) {
		if (tag != null && cp_event != null) {
			// A different event already held under this tag is displaced and loses its tag, so a
			// later end on it no longer touches this entry.
			CpEvent old_cp_event = cp_holder.put(tag, cp_event);
			if (old_cp_event != null) {
				old_cp_event.tag = null;
			}
			cp_event.tag = tag;
		}
	}

	/**
	 * Removes every given tag from the map and returns the first event found in argument order.
	 * For example, retrieve(a, b) with both held returns a's event and also unholds b's.
	 */
	public static CpEvent retrieve(Object... tag) {
		CpEvent retrieve_cp_event = null;
		if (tag != null && tag.length > 0) {
			for (int i = 0; i < tag.length; i++) {
				if (tag[i] != null) {
					CpEvent cp_event = cp_holder.remove(tag[i]);
					if (cp_event != null) {
						cp_event.tag = null;
						if (retrieve_cp_event == null) {
							retrieve_cp_event = cp_event;
						}
					}
				}
			}
		}
		return retrieve_cp_event;
	}

	private void release() {
		if (this.tag != null) {
			cp_holder.remove(this.tag);
			this.tag = null;
		}
	}

	/**
	 * 发送事件日志
	 * 
	 * @param param
	 *            日志事件实体
	 */
	private static void summit(LEventParam param) {
		// The save happens before the counter update, so the counter counts saved events.
		LogDataStrategy.save(param);
		// 更新事件累计触发次数
		long current_activity_times = SessionUtils.getLong(BaseApplication
				.getInstance(), LogConfig.ACTIVITY_TIME);
		SessionUtils.putLong(BaseApplication.getInstance(),
				LogConfig.ACTIVITY_TIME, current_activity_times + 1L);
	}

	private static String formalValue(String value) {
		if (value != null && value.length() > 0) {
			return value;
		} else {
			return null;
		}
	}

	private LEventParam build() {
		LEventParam param = null;
		if (active != null) {
			param = new LEventParam();
			param.activity = this.active;
			param.activity_starttime = this.start_time;
			param.triggertime = this.start_time;
			param.activity_propety = formalValue(this.property);
			param.status = this.status ? "1" : "0";
			param.status_descrit = formalValue(this.status_description);
			param.activity_endtime = this.end_time;
			param.mid = LogConfig.getMid();
			param.userid = formalValue(LogConfig.user_id);
			param.channel = "0";
			param
					.app_name = BaseApplication.getInstance().platformId;
			param.app_version = BaseApplication.getInstance().versionName;
			param.page_id = CpPage.last_page_id;
		}
		return param;
	}
}
