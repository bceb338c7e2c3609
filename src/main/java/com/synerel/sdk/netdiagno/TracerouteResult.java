/*
 * Serializable record for one raw traceroute hop; TracerouteMgr reads its hop, hostName, ip and ms
 * fields to build Route entries.
 */
package com.synerel.sdk.netdiagno;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class TracerouteResult implements Serializable {
    public String tips;
    /**
     * TracerouteMgr keeps only hops above zero and takes the target name from hop 1.
     */
    public int hop;
    public String hostName;
    public String ip; // hop出来的IP
    public String ipInfo;
    public String ms; // 耗时
    // 追踪后的路由结果
    public boolean isSuccess;
    // 追踪目的路由地址
    public String traceRouteHost;

    public TracerouteResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
