/*
 * Event type posted by ScheduleService. It adds two event codes of its own: a jump request whose
 * flag carries the target position, and a timer tick.
 */
package com.prisavia.jalsalia.home.Go;

import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ScheduleEvent extends AbsEvent {
    /** 跳转进场列表 Event的flag是需要跳转的进场位置 */
    public static final int EVENT_JUMP_TO_SCHEDULE = 0x19903;
    public static final int EVENT_ON_TIME = 0x19904;

    public ScheduleEvent() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
