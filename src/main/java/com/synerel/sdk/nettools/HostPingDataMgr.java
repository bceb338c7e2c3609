package com.synerel.sdk.nettools;

import android.content.Context;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.util.concurrent.ConcurrentHashMap;

public class HostPingDataMgr implements NetworkMgr.INetworkListener {
    private final NetworkMgr mNetworkMgr;
    private final Context mContext;
    /**
     * Maps a host name to its latest result; keys are added by getHostPingData and removed all at
     * once on reconnect.
     */
    final ConcurrentHashMap<String, PingResult> mMap;
    private volatile String mDns = null;
    final PingResult mBaidu = new PingResult();

    /**
     * Milliseconds; the minimum gap between two cache clears triggered by reconnect events.
     */
    private static final int REFRESH_INTERVAL = 10000;
    private long mLastRefreshTime = 0;
    private volatile boolean mRefreshing = false;
    private synchronized boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Holds the resolved IP and the rounded response time of one host; both strings stay null
     * until a ping returns a result.
     */
    public static class PingResult {
        volatile String Ip;
        volatile String ResponseTime;

        public PingResult() {
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        public String getResponseTime() {
            return ResponseTime;
        }

        public synchronized void setResponseTime(String responseTime) {
            this.ResponseTime = responseTime;
        }

        public String getIp() {
            return Ip;
        }

        public synchronized void setIp(String ip) {
            this.Ip = ip;
        }
    }

    public HostPingDataMgr(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mMap = new ConcurrentHashMap<String, PingResult>();
        mContext = context.getApplicationContext();
        mNetworkMgr = NetworkMgr.getInstance(context);
        mNetworkMgr.startListen();
        mNetworkMgr.addNetworkListener(this);

        refreshPingData();
    }

    @Override
    public void onNetworkChanged(boolean isConnected, NetworkInfo ni) {
        if (isConnected) {
            long now = System.currentTimeMillis();
            // mLastRefreshTime starts at 0, so the first connected event clears the cache. If the
            // last clear was at 20000 ms, an event at 25000 has a gap of 5000, which is under
            // 10000, so nothing is cleared.
            if (now - mLastRefreshTime >= REFRESH_INTERVAL) {
                mLastRefreshTime = now;
                synchronized (mMap) {
                    if (mMap != null)
                        mMap.clear();
                }
            }
        }
        FWLog.info("onNetworkChanged:isConnected=" + isConnected);
    }

    public boolean isHostExists(String host) {
        return mMap.containsKey(host);
    }

    /**
     * For an unknown host an empty PingResult is stored before the ping, so other threads can see
     * it with null fields until the ping finishes on this thread.
     */
    public PingResult getHostPingData(String host) {
        PingResult pr = mMap.get(host);
        if (pr == null) {
            synchronized (mMap) {
                pr = new PingResult();
                mMap.put(host, pr);
            }
            ping(host, pr);
        }

        return pr;
    }

    public PingResult getBaiduPingData() {
        return mBaidu;
    }

    public String getDns() {
        return mDns;
    }

    final synchronized void setDns(String val) {
        this.mDns = val;
    }

    /**
     * Rounds a decimal time string to the nearest int, e.g. "12.6" gives 13; null, empty or
     * unparsable input gives 0.
     */
    private int parseSpeed(String val) {
        if (!TextUtils.isEmpty(val)) {
            try {
                return Math.round(Float.parseFloat(val));
            } catch (Exception e) {
                FWLog.error("parseSpeed", e);
            }
        }

        return 0;
    }

    /**
     * Index 0 of the PingUtil result is taken as the IP and index 1 as the time. A null or empty
     * array, or a null pingResult, leaves the entry unchanged.
     */
    final void ping(String host, PingResult pingResult) {
        FWLog.info("ping:" + host);
        String[] result = PingUtil.ping(host);
        if (result != null && result.length > 0 && pingResult != null) {
            pingResult.setIp(result[0]);
            pingResult.setResponseTime(String.valueOf(parseSpeed(result[1])));
        }
    }

    final synchronized void setRefreshing(boolean val) {
        mRefreshing = val;
    }

    /**
     * The flag makes a call that arrives while a refresh is running return at once; the background
     * job clears the flag when it ends.
     */
    private void refreshPingData() {
        if (isRefreshing()) {
            return;
        }
        setRefreshing(true);

        FWLog.info("refreshPingData");
        ThreadPoolUtil.execute(new ProvityRunnable() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void job() {
                // The DNS value is only overwritten with a non-empty string, so a failed lookup
                // keeps the previous one.
                String dns = PingUtil.getDnsIp();
                if (!TextUtils.isEmpty(dns)) {
                    setDns(dns);
                }

                ping("www.baidu.com", mBaidu);

                // Iterates the live key set, which ConcurrentHashMap permits while other threads
                // add or clear entries. If a key is cleared meanwhile, get returns null and ping
                // skips it.
                for (String host : mMap.keySet()) {
                    ping(host, mMap.get(host));
                }

                setRefreshing(false);
            }
        });
    }
}
