/*
 * Builds log tags by prefixing a class's simple name with Androidpn_, e.g. Androidpn_PushService.
 */
package com.ralvevo.jalsalia.manage.notification;

public class LogUtil {

    /**
     * 生成androidpn模块的日志标签
     * 
     * @param cls
     * @return
     */
    public static String makeLogTag(Class cls) {
        return "Androidpn_" + cls.getSimpleName();
    }

}
