/*
 * Process-wide singleton that watches connectivity broadcasts and tells registered listeners
 * whether the device is connected. startListen registers a receiver for CONNECTIVITY_ACTION. Each
 * broadcast refreshes the cached NetworkInfo and connected flag, then notifies every listener. By
 * default that notification is posted to the main looper after 500 ms; with delayed notification
 * off, listeners are called inline inside the receiver. Listeners live in a set guarded by mMutex,
 * and notification iterates a copy of it. Static helpers expose the active network and the first
 * non-loopback IPv4 address.
 */
package com.synerel.sdk.nettools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

public class NetworkMgr {

    private static final boolean DBG = false;
    /**
     * API level parsed from the string form of the platform version; onReceive uses it to choose
     * where NetworkInfo is read from.
     */
    private static final int SDK = Integer.parseInt(Build.VERSION.SDK);
    /**
     * Milliseconds each listener call is postponed while mDelayNotify is true.
     */
    private static final int DELAY_NOTIFY_INTERVAL = 500;
    private static NetworkMgr gInstance = null;

    private final Context mContext;
    private final Handler mHandler;

    private final NetworkReceiver mNetworkReceiver = new NetworkReceiver();
    private final Set<INetworkListener> mListener = new HashSet<INetworkListener>(5);
    private final Object mMutex = new Object();
    private volatile boolean mIsListening;
    /**
     * Written by the receiver on each broadcast; false, and mNetworkInfo null, until the first
     * broadcast is received.
     */
    private boolean mConnected = false;

    private NetworkInfo mNetworkInfo;

    /**
     * Defaults to true, so notifications are posted to the main looper instead of being called
     * inline.
     */
    private boolean mDelayNotify = true;

    NetworkMgr(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mContext = context.getApplicationContext();
        mHandler = new Handler(context.getMainLooper());
    }

    /**
     * Double-checked creation: the first caller's context fixes the application context and main
     * looper, and later calls ignore their argument.
     */
    public static NetworkMgr getInstance(Context context) {
        if (gInstance == null) {
            synchronized (NetworkMgr.class) {
                if (gInstance == null) {
                    gInstance = new NetworkMgr(context);
                }
            }
        }

        return gInstance;
    }

    /**
     * The flag keeps the receiver from being registered twice. If registration throws, the
     * exception is ignored and the flag stays set.
     */
    public synchronized void startListen() {
        if (!mIsListening) {
            mIsListening = true;
            try {
                IntentFilter filter = new IntentFilter();
                filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
                mContext.registerReceiver(mNetworkReceiver, filter);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unregisters only while listening; errors from unregistering are ignored.
     */
    public synchronized void stopListen() {
        if (mIsListening) {
            mIsListening = false;
            try {
                mContext.unregisterReceiver(mNetworkReceiver);
            } catch (Exception e) {
            }
        }
    }

    public synchronized boolean isListening() {
        return mIsListening;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public NetworkInfo getNetworkInfo() {
        return mNetworkInfo;
    }

    public void setDelayNotify(boolean val) {
        mDelayNotify = val;
    }

    /**
     * Set semantics: adding the same listener twice keeps one entry. Returns this so calls can be
     * chained.
     */
    public NetworkMgr addNetworkListener(INetworkListener mINetworkListener) {
        synchronized (mMutex) {
            mListener.add(mINetworkListener);
        }

        return this;
    }

    public NetworkMgr removeNetworkListener(INetworkListener mINetworkListener) {
        synchronized (mMutex) {
            mListener.remove(mINetworkListener);
        }

        return this;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. Returns null
     * when none is found or a SocketException occurs.
     */
    private static String getLocalIpAddressInner() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            FWLog.error("getLocalIpAddressInner", ex);
        }

        return null;
    }

    private NetworkInfo getNetworkInfo(Intent intent) {
        return intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
    }

    /**
     * The context argument is not read here; each callback receives the state captured from this
     * broadcast, not the latest one.
     */
    private void notifyINetworkListener(Context context, final boolean isConnected,
            final NetworkInfo ni) {
        synchronized (mMutex) {
            if (!mListener.isEmpty()) {
                // Iterating a snapshot copy means a listener added or removed during the loop does
                // not disturb it.
                for (final INetworkListener listener : new HashSet<INetworkListener>(mListener)) {
                    if (mDelayNotify) {
                        mHandler.postDelayed(new Runnable() {
                            {
                                if (ClassVerifier.PREVENT_VERIFY) {
                                    System.out.println(HackLoger.class);
                                }
                            }

                            @Override
                            public void run() {
                                listener.onNetworkChanged(isConnected, ni);
                            }

                        }, DELAY_NOTIFY_INTERVAL);
                    } else {
                        listener.onNetworkChanged(isConnected, ni);
                    }
                }
            }
        }
    }

    /**
     * Null when the connectivity service is unavailable or no network is active.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null)
            return null;

        return cm.getActiveNetworkInfo();
    }

    private final class NetworkReceiver extends BroadcastReceiver {

        public NetworkReceiver() {
            super();
            if (ClassVerifier.PREVENT_VERIFY) {
                System.out.println(HackLoger.class);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (action != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // On API 14 and above the currently active network is queried instead of the
                    // NetworkInfo carried in the broadcast extra.
                    mNetworkInfo = SDK >= 14 ? getActiveNetworkInfo(context)
                            : getNetworkInfo(intent);
                    mConnected = mNetworkInfo != null && mNetworkInfo.isConnected();

                    notifyINetworkListener(context, mConnected, mNetworkInfo);
                }
            }
        }
    }

    /**
     * isConnected is false whenever ni is null.
     */
    public interface INetworkListener {
        void onNetworkChanged(boolean isConnected, NetworkInfo ni);
    }
}
