package com.prisavia.jalsalia.ui.helper;

/**
 * 倒计时状态
 */
public enum TimeCountStatus {
    /**
     * Declaration order fixes ordinal(): SALEOVER 0, ONSALE 1, WILLSALE 2. Reordering changes
     * those values.
     */
    SALEOVER,   //已抢光
    ONSALE,     //正在抢购
    WILLSALE    //即将开始抢购

}
