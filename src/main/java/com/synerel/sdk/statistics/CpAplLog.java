/*
 * Builds API-call and smart-route event records and passes them to
 * Statistics.getInstance().Record. Two shared static managers, one for ping data and one for
 * traceroute data, are created on first use under a lock, and every API record reads both. summit
 * records at once when both managers report the host as existing, and otherwise queues summitInner
 * on the thread pool. submitAsync queues submitSREventSync the same way.
 */
package com.synerel.sdk.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.synerel.sdk.api.SmartRouteWrapper;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.FWLog;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.netdiagno.TracerouteMgr;
import com.synerel.sdk.nettools.HostPingDataMgr;
import com.synerel.sdk.nettools.PingUtil;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ApiParam;
import com.synerel.sdk.statistics.param.SREventParam;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;
import com.synerel.sdk.warehouse.WareHouseInterface;

import java.util.Map;

public class CpAplLog {
    /**
     * Shared by all calls and created once in init. They are volatile so the unlocked check in
     * isInit sees a manager published by another thread.
     */
    private static volatile HostPingDataMgr mHostPingDataMgr = null;
    private static volatile TracerouteMgr mTracerouteMgr = null;
    /**
     * Guards the creation of both managers, so neither is built twice when threads race into init.
     */
    private static final Object mLock = new Object();

    public CpAplLog() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * True only when both managers exist. If one constructor failed, init will try again on the
     * next call.
     */
    public static boolean isInit() {
        return mHostPingDataMgr != null && mTracerouteMgr != null;
    }

    /**
     * Double-checked creation: the outer check avoids the lock once both managers exist, and each
     * field is checked again inside the lock. An exception from either constructor is printed and
     * swallowed, and that field stays null.
     */
    public static void init(Context context) {
        if (!isInit()) {
            try {
                synchronized (mLock) {
                    if (mHostPingDataMgr == null) {
                        mHostPingDataMgr = new HostPingDataMgr(context);
                    }
                    if (mTracerouteMgr == null) {
                        mTracerouteMgr = new TracerouteMgr(context);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 用来上报SR_EVENT
     *
     * @param context
     * @param args
     */
    public static void submitAsync(final Context context, final Map<String, String> args){
        // The map is read later on a pool thread, not at call time, so changes the caller makes to
        // it before the job runs reach the record.
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                submitSREventSync(context, args);
            }
        });
    }

    /**
     * @param host 可以为空，为空时从request_url中解析
     */
    public static void summit(Context context, String host, String request_url,String api_name, String netWork, long request_time,
                              long response_time, int status, int rpc_status, int needSendFlag) {
        // Runs before either manager is used below, since both are dereferenced without a null
        // check.
        init(context);
        // A null or empty host is taken from request_url by PingUtil.getHost.
        if (TextUtils.isEmpty(host)) {
            host = PingUtil.getHost(request_url);
        }
        // 若traceroute和ping数据都已经存在，则直接使用api数据上报
        if (mHostPingDataMgr.isHostExists(host) && mTracerouteMgr.isHostExists(host)) {
            summitInner(context, host, request_url,api_name, netWork, request_time, response_time, status, rpc_status, needSendFlag);
        } else { // 若traceroute和ping数据不存在，则改为异步上报
            // The queued task keeps the application context rather than the caller's context.
            asyncSummit(context.getApplicationContext(), host, request_url, api_name, netWork, request_time, response_time, status, rpc_status, needSendFlag);
        }
    }

    /**
     * Does not call init itself. It relies on the managers already existing, as they do when it is
     * reached through summit.
     */
    public static void asyncSummit(final Context context, final String host, final String request_url,final String api_name, final String netWork, final long request_time,
                                   final long response_time, final int status, final int rpc_status, final int needSendFlag) {
        ThreadPoolUtil.execute(new ProvityRunnable() {
            @Override
            public void job() {
                summitInner(context, host, request_url, api_name, netWork, request_time, response_time, status, rpc_status, needSendFlag);
            }
        });
    }


    /**
     * Keys missing from args give null fields, because Map.get returns null. An empty network type
     * is stored as null through formalValue.
     */
    static void submitSREventSync(Context context, Map<String, String> args) {
        SREventParam param = new SREventParam();
        param.app_name = CpConfig.app_name;
        param.app_version = AndroidUtils.getAppVersionName("1.0.0");
        param.network = formalValue(Utils.getNetWorkType(context.getApplicationContext()));
        param.service_providers = Utils.getService_Provider(context.getApplicationContext());
        param.service = "mobile.smart_routing.auto.logger";
        param.os = "Android";
        param.os_version = Build.VERSION.RELEASE;
        param.model = Build.MODEL;
        param.activity = args.get("activity");
        param.activity_property = args.get("activity_property");
        param.sdk_version = args.get("sdk_version");
        param.activity_starttime = args.get("activity_starttime");
        param.activity_endtime = args.get("activity_endtime");
        FWLog.info("submitSREventSync--" + param.toString());
        Statistics.getInstance().Record(param);
    }

    static void summitInner(Context context, String host, String request_url,
            String api_name, String netWork, long request_time,
            long response_time, int status, int rpc_status, int needSendFlag) {
        ApiParam param = new ApiParam();
        param.app_name = CpConfig.app_name;
        param.app_version = AndroidUtils.getAppVersionName("1.0.0");
        param.api_name = formalValue(api_name);
        param.network = formalValue(netWork);
        param.request_time = Long.toString(request_time);
        param.response_time = Long.toString(response_time);
        param.status = String.valueOf(status);
        param.rpc_status = rpc_status;
        param.service = "mobile.api.auto.logger";
        param.request_url = request_url;
        param.service_providers = Utils.getService_Provider(context);
        // The sample counts as hit only for flag 3. For example, needSendFlag 3 gives sampling_hit
        // 1, and 2 gives 0.
        param.sampling_hit = needSendFlag == CpAplLog.NEED_SEND_YES_RAND_HIT ? 1: 0;
        param.dns_ip = mHostPingDataMgr.getDns();
        param.cpu_support = SmartRouteWrapper.currentCpuSupport() ? 1 : 0;
        param.enable_routing = SmartRouteWrapper.isEnable() ? 1 : 0;

        // 结构化字段
        HostPingDataMgr.PingResult pingResult = mHostPingDataMgr.getBaiduPingData();
        // A missing baidu ping result leaves baidu_response_time at its default.
        if (pingResult != null) {
            param.baidu_response_time = pingResult.getResponseTime();
        }
        pingResult = mHostPingDataMgr.getHostPingData(host);
        // Per-host ping data supplies both the IP and the response time. Without it, both fields
        // stay unset.
        if (pingResult != null) {
            param.mapi_ip = pingResult.getIp();
            param.mapi_response_time = pingResult.getResponseTime();
        }

        // 启用traceroute选项打开后，才去获取traceroute数据
        if (CpConfig.isOpenTraceRoute) {
            String traceroute = mTracerouteMgr.getTracerouteData(host);
            // An empty traceroute string is treated as absent, so the field is left unset.
            if (!TextUtils.isEmpty(traceroute)) {
                param.traceroute_log = traceroute;
            }
        }

        // 1 为不启用
        param.disable_domain = 1;
        param.domain = host;

        WareHouseInterface houseInterface = InternalModuleRegister.getWareHouse();
        // The warehouse is added only when a warehouse module has been registered.
        if (houseInterface != null) {
            param.warehouse = houseInterface.getHouse();// 添加仓库
        }

        FWLog.info("summitInner--" + param.toString());
        Statistics.getInstance().Record(param);
    }

    /**
     * Maps a status code to its RPC status text: -101 and 0 give "-10000", -102 gives "12000",
     * -104 gives "14000", -1001 gives "-10001", and any other code gives "0".
     */
    private static String getRpc_status(int status) {
        int rpc_status = 0;
        switch (status) {
            case -101:
            case 0:
                rpc_status = -10000;
                break;
            case -102:
                rpc_status = 12000;
                break;
            case -104:
                rpc_status = 14000;
                break;
            case -1001:
                rpc_status = -10001;
                break;
        }
        return String.valueOf(rpc_status);
    }

    /**
     * Turns an empty string into null, so empty values are stored as null rather than "".
     */
    private static String formalValue(String value) {
        return (value != null && value.length() > 0) ? value : null;
    }

    public static final int NEED_SEND_YES_RAND_HIT = 3;
}
