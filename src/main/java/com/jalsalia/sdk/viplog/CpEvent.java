/*
 * Builds event log records. Each instance holds one named event's property, status flag,
 * description and start time, and the static helpers fill these in. end turns them into an
 * LEventParam stamped from LogConfig and CpPage, then passes it to DataStrategy. The trig
 * overloads run start and end back to back on a fresh instance, so their start and end times are
 * taken moments apart.
 */
package com.jalsalia.sdk.viplog;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LEventParam;

/**
 * Cp事件埋点类. A timed event runs start -> property/status/describe -> end; trig records a
 * one-shot event. Each record goes to DataStrategy, which caches it for LogService to send.
 */
public class CpEvent {

	private String active;
	private String property;
	private String start_time;
	/**
	 * Defaults to success, so an event never given a status is recorded as "1".
	 */
	private boolean status = true;
	private String status_description;

	public CpEvent(String active) {
		this.active = active;
	}

	/**
	 * The shared time stamp for start and end: device milliseconds shifted by LogConfig's
	 * deviation.
	 */
	private static String now() {
		return Long.toString(System.currentTimeMillis() + LogConfig.self().getTime_deviation());
	}

	public static void start(CpEvent event) {
		if (event != null) {
			event.start_time = now();
		}
	}

	public static void property(CpEvent event, Object property) {
		if (event != null) {
			event.property = property == null ? null : String.valueOf(property);
		}
	}

	public static void status(CpEvent event, boolean status) {
		if (event != null) {
			event.status = status;
		}
	}

	public static void describe(CpEvent event, Object status_description) {
		if (event != null) {
			event.status_description = status_description == null ? null : String.valueOf(status_description);
		}
	}

	/**
	 * Records the event with the time since start; an event never started takes the end time as
	 * its start.
	 */
	public static void end(CpEvent event) {
		// An event built with a null name is dropped without a record.
		if (event != null && event.active != null) {
			String end_time = now();
			DataStrategy.Record(event.build(event.start_time == null ? end_time : event.start_time, end_time));
			// Clearing start_time lets the same instance be started and ended again; an end
			// without a new start then uses its own end time as the start.
			event.start_time = null;
		}
	}

	public static void trig(String event_name) {
		trig(event_name, null, true);
	}

	public static void trig(String event_name, Object property) {
		trig(event_name, property, true);
	}

	public static void trig(String event_name, Object property, boolean status) {
		CpEvent event = new CpEvent(event_name);
		property(event, property);
		status(event, status);
		start(event);
		end(event);
	}

	public static void trig(String event_name, Object property, Object status_description, boolean status) {
		CpEvent event = new CpEvent(event_name);
		property(event, property);
		describe(event, status_description);
		status(event, status);
		start(event);
		end(event);
	}

	/**
	 * Turns empty text into null, so "" and null are recorded alike.
	 */
	private static String formalValue(String value) {
		return value == null ? null : (value.length() <= 0 ? null : value);
	}

	private LEventParam build(String start, String end) {
		LogConfig config = LogConfig.self();
		LEventParam param = new LEventParam();
		param.activity = active;
		param.activity_propety = formalValue(property);
		param.activity_starttime = start;
		param.activity_endtime = end;
		// The flag goes out as "1" or "0", not as true or false.
		param.status = status ? "1" : "0";
		param.status_descrit = formalValue(status_description);
		// Read from CpPage.last_page_id when end runs, not when start ran.
		param.page_id = CpPage.last_page_id;
		param.mid = config.getMid();
		param.vipruid = formalValue(config.getUserID());
		param.user_class = formalValue(config.user_type);
		param.user_group = formalValue(config.user_group);
		param.app_name = config.getAppName();
		param.app_version = config.app_version;
		param.warehouse = config.getWarehouse();
		param.location = formalValue(config.provinceID);
		param.session_id = config.session_id;
		return param;
	}
}
