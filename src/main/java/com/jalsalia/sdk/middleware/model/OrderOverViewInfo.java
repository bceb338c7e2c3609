/*
 * Serializable record of an order's carrier name, its timeline entries and an is_cod flag held as
 * an int.
 */
package com.jalsalia.sdk.middleware.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单概述Result
 *
 */

public class OrderOverViewInfo implements Serializable {
    /**
     * 物流名称
     */
    public String transport;
    public ArrayList<OrderOverTimeLine> timeline;

    public int is_cod;
}
