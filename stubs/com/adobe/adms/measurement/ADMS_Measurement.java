// Stand-in for Adobe's app measurement library (com.adobe.adms.measurement), which no registry
// serves. It keeps the variables that are set and, on track(), builds the request text from them
// (getRequestString) and writes it to the platform log; nothing is sent.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds one process-wide instance, created lazily under a lock, and does not keep the context it
 * is given; variables live in a sorted map, so track() writes rsid, then cc, then variables in key
 * order, then context data as sorted c.-prefixed pairs, with null values written as empty.
 */
public final class ADMS_Measurement {
    private static ADMS_Measurement instance;

    private final Map<String, String> vars = new TreeMap<String, String>();
    private String reportSuiteIDs;
    private String trackingServer;
    private String currencyCode;
    private String requestString = "";

    private ADMS_Measurement() {
    }

    public static synchronized ADMS_Measurement sharedInstance(Context context) {
        if (instance == null) {
            instance = new ADMS_Measurement();
        }
        return instance;
    }

    public void configureMeasurement(String reportSuiteIDs, String trackingServer) {
        this.reportSuiteIDs = reportSuiteIDs;
        this.trackingServer = trackingServer;
    }

    public void startActivity(Activity activity) {
        vars.put("activity", activity.getClass().getName());
    }

    public void stopActivity() {
        vars.remove("activity");
    }

    public void clearVars() {
        String activity = vars.get("activity");
        vars.clear();
        if (activity != null) {
            vars.put("activity", activity);
        }
    }

    public void setEvar(int n, String value) {
        put("v" + n, value);
    }

    public void setProp(int n, String value) {
        put("c" + n, value);
    }

    public void setChannel(String value) {
        put("ch", value);
    }

    public void setAppState(String value) {
        put("pageName", value);
    }

    public void setEvents(String value) {
        put("events", value);
    }

    public void setProducts(String value) {
        put("products", value);
    }

    public void setPurchaseID(String value) {
        put("purchaseID", value);
    }

    public void setCurrencyCode(String code) {
        currencyCode = code;
    }

    private void put(String key, String value) {
        if (value == null) {
            vars.remove(key);
        } else {
            vars.put(key, value);
        }
    }

    public void track(Hashtable<String, Object> contextData) {
        StringBuilder sb = new StringBuilder("rsid=").append(enc(reportSuiteIDs));
        if (currencyCode != null) {
            sb.append("&cc=").append(enc(currencyCode));
        }
        for (Map.Entry<String, String> e : vars.entrySet()) {
            sb.append('&').append(e.getKey()).append('=').append(enc(e.getValue()));
        }
        if (contextData != null) {
            for (Map.Entry<String, Object> e : new TreeMap<String, Object>(contextData).entrySet()) {
                sb.append("&c.").append(enc(e.getKey())).append('=').append(enc(String.valueOf(e.getValue())));
            }
        }
        requestString = sb.toString();
        Log.d("ADMS_Measurement", "track (not sent to " + trackingServer + "): " + requestString);
    }

    /** The request text of the last track(). */
    public String getRequestString() {
        return requestString;
    }

    private static String enc(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
