/*
 * Fetches details for an IP address through one blocking HTTP GET and decodes the response into an
 * IpInfo on the calling thread.
 */
package com.synerel.sdk.netdiagno;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.nettools.IpInfo;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.net.URLEncoder;

/**
 * @description 网络诊断服务Service2
 */
public class DiagnosisService {

    private Context context;

    public DiagnosisService(Context context) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.context = context;
    }


    /**
     * 获取IP信息
     */
    public IpInfo getIpInfo(String ip) {
        IpInfo call = null;
        try {
            // A null or empty ip leaves the query value empty; otherwise the address is
            // URL-encoded as UTF-8 before being appended.
            String query_ip = TextUtils.isEmpty(ip) ? "" : URLEncoder.encode(ip, "UTF-8");
            call = AQueryCallbackUtil.syncGet("http://ip.taobao.com/service/getIpInfo.php?ip=" + query_ip, (BaseParam) null, IpInfo.class);
        } catch (Exception e) {
            // Any exception is only logged, so the method returns null on failure and callers must
            // check for it.
            FWLog.error("get ipinfo fail", e);
        }
        return call;
    }
}
