/*
 * Codes set in the what field of events posted on the default EventBus; the pop-up ad, schedule
 * and warehouse-name events also carry arg.
 */
package com.prisavia.jalsalia.home.common;

import com.prisavia.jalsalia.ui.eventmodel.AbsEvent;

public class MainCommonEvent extends AbsEvent {

    public static final int EVENT_POP_AD = 0x20900;

    public static final int EVENT_CHANGE_WAREHOUSE = 0x20901;

    public static final int EVENT_UPDATE_WAREHOUSE_NAME = 0x20902;

    public static final int EVENT_JUMP_SCHEDULE = 0x20903;

    public static final int EVENT_EXIT_APP = 0x20904;

}
