/*
 * Serializable holder for one cart promotion, with every field kept as a string except
 * showCustomGuide.
 */
package com.synerel.sdk.cart.model.entity.cart;

import java.io.Serializable;

public class ActiveInfo implements Serializable {

    public String activeName;

    public String activeType;

    public String activeField;

    public String activeMsg;

    public String exFavMoney;

    public String activeGiveType;

    public String isEnough;

    public String displayTitle;
    public String namfd;
    public String activeNo;
    public String brandId;

    public boolean showCustomGuide;
    public String needToBuyMore;

    /**
     * Only the exact string "1" counts as enough; null, empty or any other value returns false.
     */
    public boolean isEnough() {
        return "1".equals(isEnough);
    }
}
