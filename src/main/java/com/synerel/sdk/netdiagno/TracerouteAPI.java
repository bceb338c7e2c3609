/*
 * Serializable holder for one traceroute run (target host, destination IP and its hops);
 * TracerouteMgr fills it and caches its JSON form.
 */
package com.synerel.sdk.netdiagno;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;
import java.util.ArrayList;

public class TracerouteAPI implements Serializable {
//    host	String	traceroute的目的地
//    dst_ip	String	traceroute的目的ip
//    routes	array(对象数组)	route详细信息


    public String host;
    public String dst_ip;
    public ArrayList<Route> routes;

    public TracerouteAPI() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
