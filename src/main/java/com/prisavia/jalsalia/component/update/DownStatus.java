/*
 * Holds int codes for download states and download errors. The state codes 11111, 2222, 3333 and
 * 4444 are distinct from the error codes 404, 400 and 500, so both kinds can share one int field
 * without clashing.
 */
package com.prisavia.jalsalia.component.update;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 下载状态
 */
public class DownStatus {

    /**
     * 下载中
     */
    public static final int DOWN_ING = 11111;

    /**
     * 下载完毕
     */
    public static final int DOWN_SUCCEED = 2222;

    /**
     * 下载出错
     */
    public static final int DOWN_ERROR = 3333;

    /**
     *停止下载
     */
    public static final int DOWN_STOP = 4444;
    
    // cdn段出错
    public static final int DOWN_ERROR_404 = 404;
    
    // 源站出错
    public static final int DOWN_ERROR_400 = 400;
    
    // 未知错误
    public static final int DOWN_ERROR_500 = 500;

    public DownStatus() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
