/*
 * Serializable tag entry with a message, type id and type, as held in SizeInfo.activeTipList.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.io.Serializable;

public class PMSModel implements Serializable {
    public String msg;
    public String typeId;
    public String type;
}
