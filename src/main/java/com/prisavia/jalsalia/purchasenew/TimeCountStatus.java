/*
 * Countdown sale phases: sold out, on sale, about to open, opening tomorrow.
 */
package com.prisavia.jalsalia.purchasenew;

public enum TimeCountStatus {

    /**
     * 正在抢购中,售罄
     */
    SALEOVER,

    /**
     * 正在抢购中
     */
    ONSALE,

    /**
     * 即将开抢
     */
    WILLSALE,

    /**
     * 明天开抢，即将开抢
     */
    TOMORROW,
}
