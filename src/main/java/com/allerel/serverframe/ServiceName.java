/*
 * Integer ids shared by plugins and BaseServiceSP for requesting services. Each value from 0x01 to
 * 0x10 appears exactly once, with PATCHER_SERVICE 0x0F declared before WARE_SERVICE 0x0E.
 * BaseServiceSP compares these ids with mPluginID and caches only eight of them as shared
 * instances.
 */
package com.allerel.serverframe;

public interface ServiceName {

    public static final int WINDOW_SERVICE = 0x01; //Activity管理器
    public static final int ALARM_SERVICE = 0x02; //弹窗管理器
    public static final int THREAD_POOL_SERVICE = 0x03; //线程池管理器

    public static final int USER_LOG_SERVICE = 0X04; //用户日志服务
    public static final int GLIDE_SERVICE = 0X05; //glide服务
    public static final int SHARE_SERVICE = 0X06; //分享服务
    public static final int NET_SERVICE = 0X07; //网络请求服务
    public static final int PAY_SERVICE = 0X08; //支付服务

    public static final int SESSION_SERVICE = 0X09; //聊天服务

    public static final int CAR_SERVICE = 0X0A; //购物车服务
    public static final int CATEGORY_SERVICE = 0X0B; //品类服务

    public static final int SUB_SESSION_SERVICE = 0X0C; //子服务
    public static final int BUGLY_SERVICE = 0X0D; //bugly服务
    public static final int PATCHER_SERVICE = 0X0F; //热修复服务

    public static final int WARE_SERVICE = 0X0E; //需求单服务

    public static final int ADDRESS_SERVICE = 0X10; //地址管理器
}
