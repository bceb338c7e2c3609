/*
 * Records user-activity events in two ways. A timed event is an instance: start stamps its start
 * time, property, status and describe set fields, and end stamps the end time, builds an
 * EventParam, releases the instance from the holder and records it. The trig overloads build and
 * record a one-shot EventParam directly. hold and retrieve keep instances in a static map keyed by
 * a caller's tag, so an event started in one place can be ended in another.
 */
package com.synerel.sdk.statistics;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.EventParam;
import com.synerel.sdk.statistics.util.Utils;

import android.util.Pair;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CpEvent {

    /* 活动名称 */
    private String active;

    /* 活动属性 */
    private String property;

    /* 开始时间 */
    private String start_time;

    /* 结束时间 */
    private String end_time;

    /* 执行状态 */
    private boolean status = true;

    /* 状态描述 */
    private String status_description;

    /** 第三方标记 */
    private Object tag;

    /**
     * Maps each tag to one event. A plain HashMap with no locking, shared by every caller.
     */
    private static Map<Object, CpEvent> cp_holder = new HashMap<Object, CpEvent>();

    public CpEvent(String event_name) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.active = event_name;
    }

    /**
     * 开始记录一个事件
     *
     * @param event
     */
    public static void start(CpEvent event) {
        // Resets the status and description so a reused instance starts clean. The property is not
        // reset.
        if (event != null) {
            //注意time
            event.start_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            event.status = true;
            event.status_description = null;
        }

    }

    /**
     * 设置一个事件的附加属性
     *
     * @param event
     * @param property
     */
    public static void property(CpEvent event, Object property) {
        if (event != null) {
            // String.valueOf(null) gives the text "null", so a null property is stored as "null",
            // not as null.
            event.property = String.valueOf(property);
        }
    }

    /**
     * 设置一个事件状态
     *
     * @param event
     * @param status
     */
    public static void status(CpEvent event, boolean status) {
        if (event != null) {
            event.status = status;
        }
    }

    /**
     * 设置一个事件状态描述信息
     *
     * @param event
     * @param status_description
     */
    public static void describe(CpEvent event, Object status_description) {
        if (event != null) {
            event.status_description = String.valueOf(status_description);
        }
    }

    /**
     * 结束一个事件
     *
     * @param event
     */
    public static void end(CpEvent event) {
        // Without a start time the call does nothing. release clears the start time only for
        // tagged events, so ending an untagged event twice records it twice.
        if (event != null && event.start_time != null) {
            //注意time_deviation
            event.end_time = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);

            EventParam param = event.build();
            // build returns null only when the event name is null.
            if (param != null) {
                event.release();
                summit(param);
            }
        }

    }

    /**
     * The given start time is stored as it is, while the end time is parsed and shifted. For
     * example, endTime "1000" with a deviation of 50 gives "1050". A non-numeric endTime throws
     * NumberFormatException.
     */
    public static void end(CpEvent event, String startTime, String endTime) {
        if (event != null) {
            //注意time_deviation
            event.start_time = startTime;
            event.end_time = Long.toString(Long.parseLong(endTime) + CpConfig.time_deviation);

            EventParam param = event.build();
            if (param != null) {
                event.release();
                summit(param);
            }
        }

    }

    /**
     * 变相结束一个事件
     *
     * @param event
     * @param status
     */
    public static void end(CpEvent event, boolean status) {
        status(event, status);
        end(event);
    }

    /**
     * 并行触发一个事件
     *
     * @param event_name
     * @param property
     */
    public static void trig(String event_name, Object property) {
        trig(event_name, property, null, true);
    }

    /**
     * For example, ("k", 1, "a") gives {"k":[1,"a"]}. A JSONException gives "".
     */
    public static String JsonKeyArrayValuePairToString(String pKey, Object... objects) {
        String strRet = "";
        JSONObject rootJson = new JSONObject();
        try {
            JSONArray oneJsonArray = new JSONArray();
            for (Object temp : objects) {
                oneJsonArray.put(temp);
            }
            rootJson.put(pKey, oneJsonArray);
            strRet = rootJson.toString();
        } catch (JSONException e) {
        }
        return strRet;
    }

    /**
     * A null map throws NullPointerException, which only trigWithJsonMap catches here. A
     * JSONException gives "".
     */
    public static String JsonMapToString(Map<String, ?> pKeyValueMap) {
        String strRet = "";
        JSONObject rootJson = new JSONObject();
        try {

            Set<String> keySet = pKeyValueMap.keySet();

            for (String oneKey : keySet) {
                rootJson.put(oneKey, pKeyValueMap.get(oneKey));
            }
            strRet = rootJson.toString();
        } catch (JSONException e) {
        }
        return strRet;
    }

    public static String JsonKeyValuePairToString(String pKey, String pValue) {
        String strRet = "";
        JSONObject rootJson = new JSONObject();
        try {
            rootJson.put(pKey, pValue);
            strRet = rootJson.toString();
        } catch (JSONException e) {
        }
        return strRet;
    }

    public static void trigWithJsonMap(String event_name,
                                       Map<String, ?> pKeyValueMap) {
        try {
            // Any exception is swallowed, so the event is dropped rather than failing the caller.
            String pPropertyValue = JsonMapToString(pKeyValueMap);
            trig(event_name, pPropertyValue);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the pairs as one JSON object property, in the given order.
     */
    public static void trig(String event_name, Pair<String, ?>... pairs) {
        if (pairs == null) {
            // trig(name, null) resolves here; it sends the event with no property.
            trig(event_name, (Object) null);
            return;
        }
        // A repeated key keeps the later pair's value.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (Pair<String, ?> pair : pairs) {
            map.put(pair.first, pair.second);
        }
        trigWithJsonMap(event_name, map);
    }

    public static void trigWithJsonKeyValuePair(String event_name,
                                                String pKey, String pValue) {
        try {
            // Builds the same one-key object as JsonKeyValuePairToString and sends it as the
            // property text.
            JSONObject rootJson = new JSONObject();
            rootJson.put(pKey, pValue);
            String pPropertyValue = rootJson.toString();
            trig(event_name, pPropertyValue);
        } catch (JSONException e) {
        }

    }

    /**
     * 并行触发一个事件
     *
     * @param event_name
     */
    public static void trig(String event_name) {
        trig(event_name, null, null, true);
    }

    /**
     * 并行触发一个事件
     *
     * @param event_name
     * @param status
     */
    public static void trig(String event_name, boolean status) {
        trig(event_name, null, null, status);
    }

    /**
     * 并行触发一个事件
     *
     * @param event_name
     * @param property
     * @param status
     */
    public static void trig(String event_name, Object property, boolean status) {
        trig(event_name, property, null, status);
    }

    /**
     * 并行触发一个事件
     *
     * @param event_name
     * @param property
     * @param description
     * @param status
     */
    public static void trig(String event_name, Object property, Object description, boolean status) {
        // A null event name drops the event without any notice.
        if (event_name != null) {
            EventParam param = new EventParam();
            param.activity = event_name;
            // Property and description are cast to String, so any other type throws
            // ClassCastException. Empty strings become null.
            param.activity_propety = formalValue((String) property);
            param.activity_starttime = Long.toString(System.currentTimeMillis() + CpConfig.time_deviation);
            param.status = status ? "1" : "0";
            param.status_descrit = formalValue((String) description);

            commonConfig(param);
            // summit fills in the end time, because a one-shot event has none.
            summit(param);
        }
    }

    /**
     * 锁住一个开始事件
     *
     * @param event
     * @param tag
     */
    public static void hold(CpEvent event, Object tag) {
        // Null arguments are ignored. Reusing a tag clears the tag on the event it replaces, so
        // that event's release cannot remove the new entry.
        if (tag == null || event == null) {
            return;
        }
        CpEvent pre_event = cp_holder.put(tag, event);
        if (pre_event != null) {
            pre_event.tag = null;
        }
        event.tag = tag;
    }

    /**
     * 取出与tag关联的事件
     *
     * @param tags
     * @return
     */
    public static CpEvent retrieve(Object... tags) {
        // Removes the entry for every given tag, but returns only the first event found in
        // argument order. For example, retrieve(a, b) with both held returns a's event, and b's
        // event is also removed and untagged.
        CpEvent pre_event = null;
        if (tags == null || tags.length <= 0) {
            return pre_event;
        }
        CpEvent temp_event;
        for (int i = 0; i < tags.length; i++) {
            if (tags[i] == null) {
                continue;
            }
            temp_event = cp_holder.remove(tags[i]);
            if (temp_event != null) {
                temp_event.tag = null;
                if (pre_event == null) {
                    pre_event = temp_event;
                }
            }
        }
        return pre_event;
    }

    private static void summit(EventParam param) {
        //注意time_deviation
        if (param.activity_endtime == null) {
            param.activity_endtime = String.valueOf(System.currentTimeMillis() + CpConfig.time_deviation);
        }
        Statistics.getInstance().Record(param);
    }

    private static String formalValue(String str) {
        return (str != null && str.length() > 0) ? str : null;
    }

    private void release() {
        // Only tagged events are removed and have their start time cleared, which stops a later
        // end call from recording them again.
        if (tag != null) {
            cp_holder.remove(tag);
            start_time = null;
            tag = null;
        }
    }

    private EventParam build() {
        if (active != null) {
            EventParam param = new EventParam();
            param.activity = active;
            param.activity_starttime = start_time;
            // The property and description go through formalValue, so empty text is sent as null.
            param.activity_propety = formalValue(property);
            param.status = status ? "1" : "0";
            param.status_descrit = formalValue(status_description);
            param.activity_endtime = end_time;

            commonConfig(param);
            return param;
        }
        return null;
    }

    private static void commonConfig(EventParam param) {
        // Takes the page id current at build time, not the one current when the event started.
        param.page_id = CpPage.last_page_id;
        param.channel = formalValue(CpConfig.channel);
        param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
        param.user_class = formalValue(CpConfig.user_class);
        param.user_group = formalValue(CpConfig.user_group);
        param.app_name = CpConfig.app_name;
        param.app_version = Utils.getVersion();
        param.warehouse = CpConfig.warehouse;
        param.location = formalValue(CpConfig.location);
    }

}
