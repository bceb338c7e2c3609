/*
 * Caches traceroute results per host as JSON strings and empties the cache when the network
 * connects. getTracerouteData runs a blocking trace on a cache miss, turns the raw hops into a
 * TracerouteAPI and stores its JSON, so later calls for that host reuse it. The constructor
 * registers the manager as a network listener, and onNetworkChanged clears the whole cache on
 * connect at most once per ten seconds, so the next lookup traces again.
 */
package com.synerel.sdk.netdiagno;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.JsonUtils;
import com.synerel.sdk.nettools.NetworkMgr;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @description 网络诊断服务Service
 */
public class TracerouteMgr implements NetworkMgr.INetworkListener {
    private final Context mContext;
    private final NetworkMgr mNetworkMgr;
    private static final String PARENTHESE_OPEN_PING = "(";
    private static final String PARENTHESE_CLOSE_PING = ")";
    private static final int REFRESH_INTERVAL = 10 * 1000; // 10 seconds
    /**
     * Maps a host to the JSON of its TracerouteAPI; a host stays absent until a trace yields at
     * least one kept hop.
     */
    private final ConcurrentHashMap<String, String> mMap = new ConcurrentHashMap<String, String>();
    /**
     * Written only by onNetworkChanged, to limit how often the cache is cleared.
     */
    private long mLastRefreshTime = 0;
    private volatile boolean mRefreshing = false;

    public TracerouteMgr(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mContext = context.getApplicationContext();
        mNetworkMgr = NetworkMgr.getInstance(context);
        mNetworkMgr.startListen();
        mNetworkMgr.addNetworkListener(this);
    }

    private synchronized void setRefreshing(boolean val) {
        mRefreshing = val;
    }

    private synchronized boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isHostExists(String host) {
        return mMap.containsKey(host);
    }

    public String getTracerouteData(String host) {
        // A miss runs the trace synchronously on the caller's thread; if it yields no hops nothing
        // is stored and null is returned.
        if (!isHostExists(host)) {
            traceroute(host);
        }
        return mMap.get(host);
    }

    /**
     * 执行traceroute
     */
    private void traceroute(String host) {
        LDNetTraceRoute traceRoute = new LDNetTraceRoute(mContext);
        traceRoute.startTraceRoute(host);
        ArrayList<TracerouteResult> list = traceRoute.getResults();
        if (list != null && list.size() > 0) {
            TracerouteAPI tracerouteAPI = new TracerouteAPI();
            tracerouteAPI.routes = new ArrayList<Route>();
            for (TracerouteResult result : list) {
                if (result.hop == 1) {
                    if (!TextUtils.isEmpty(result.hostName)) {
                        int indexOpen = result.hostName.indexOf(PARENTHESE_OPEN_PING);
                        int indexClose = result.hostName.indexOf(PARENTHESE_CLOSE_PING);
                        if (indexOpen > 0 && indexOpen < indexClose) {
                            tracerouteAPI.host = result.hostName.substring(0, indexOpen);
                            tracerouteAPI.dst_ip = result.hostName
                                    .substring(indexOpen + 1, indexClose);
                        } else {
                            tracerouteAPI.host = result.hostName;
                            tracerouteAPI.dst_ip = result.hostName;
                        }
                    }
                }

                // Hops of zero or below are dropped; a null or empty ip or ms becomes an empty
                // string, so every kept Route has all these fields set.
                if (result.hop > 0) {
                    Route route = new Route();
                    route.hop = result.hop;
                    if (!TextUtils.isEmpty(result.ip)) {
                        route.ip = result.ip;
                    } else {
                        route.ip = "";
                    }

                    // 这个类中无法获取每次的ping时间，暂时用一个值表示
                    if (!TextUtils.isEmpty(result.ms)) {
                        route.time1 = result.ms;
                        route.time2 = result.ms;
                        route.time3 = result.ms;
                    } else {
                        route.time1 = "";
                        route.time2 = "";
                        route.time3 = "";
                    }

                    tracerouteAPI.routes.add(route);
                }
            }

            synchronized (mMap) {
                // Only a trace with at least one kept hop is cached; a failed JSON conversion is
                // logged and leaves any previous entry for the host as it was.
                if (tracerouteAPI.routes != null && !tracerouteAPI.routes.isEmpty()) {
                    try {
                        String json = JsonUtils.parseObj2Json(tracerouteAPI);
                        if (isHostExists(host)) {
                            mMap.replace(host, json);
                        } else {
                            mMap.put(host, json);
                        }
                    } catch (Exception e) {
                        FWLog.error("tracerouteAPI to json fail", e);
                    }
                }
            }
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnected, NetworkInfo ni) {
        if (isConnected) {
            long currentTime = System.currentTimeMillis();
            // A reconnect 4 s after the last clear is ignored, while one 12 s later clears again.
            // The first connect always clears, since mLastRefreshTime starts at 0. Disconnect
            // events do nothing.
            if (currentTime - mLastRefreshTime >= REFRESH_INTERVAL) {
                mLastRefreshTime = currentTime;

                synchronized (mMap) {
                    if (mMap != null) {
                        mMap.clear();
                    }
                }
            }
        }
    }
}
