/*
 * Event type for the seconds-buy screens. Its two distinct int codes, 1 and 2, mark load-finished
 * and favourite-changed, and the class holds no other state of its own.
 */
package com.prisavia.jalsalia.seckill;

import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SecKillCommonEvent extends AbsEvent {

    /**
     * 加载数据完毕
     */
    public static final int EVENT_LOAD_DATA_FINISH = 0x1;

    /**
     * 收藏状态变化
     */
    public static final int EVENT_FAV_CHANGED = 0x2;

    public SecKillCommonEvent() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
