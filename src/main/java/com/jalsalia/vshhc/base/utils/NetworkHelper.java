/*
 * Classifies the active connection into one of five int codes, with getNetWork doing the
 * classification and getNetWorkType mapping its code to a name using the application context. Both
 * read the connection through getActiveNetworkInfo, and a missing or disconnected network always
 * counts as NETWORK_NONE.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.jalsalia.vshhc.base.FlowerApplication;

public class NetworkHelper {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_WIFI = 4;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 当前网络：0无网络，1为2G，2为3G，3为4G，4为WIFI.
     */
    public static int getNetWork(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Wi-Fi is decided by connection type before the subtype switch, since the subtypes tested
        // below are mobile ones.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Only the five listed subtypes count as 2G and only LTE as 4G; every other subtype,
        // including unknown ones and non-Wi-Fi connections without a mobile subtype, falls through
        // to 3G.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }

    /**
     * 当前网络的名称，上报给服务端.
     */
    public static String getNetWorkType() {
        switch (getNetWork(FlowerApplication.getAppContext())) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_4G:
                return "4G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_2G:
                return "2G";
            default:
                return "NONE";
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which both callers treat as no connection.
        return cm.getActiveNetworkInfo();
    }
}
