package com.synerel.sdk.netdiagno;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * TracerouteAPI下面的HOP
 */
public class Route implements Serializable {
//    hop	int	traceroute hop值
//    ip	String	traceroute ip值
//    time1	String	traceroute 第一次ping的结果
//    time2	String	traceroute 第二次ping的结果
//    time3	String	traceroute 第三次ping的结果


    public int hop;
    public String ip;
    /**
     * TracerouteMgr fills all three times with the same ms value, or with empty strings when none
     * was measured.
     */
    public String time1;
    public String time2;
    public String time3;

    public Route() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
