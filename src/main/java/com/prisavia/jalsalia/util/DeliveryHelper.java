/*
 * Converts between the integer delivery-time codes 1 to 3 and their fixed Chinese labels in both
 * directions. It also supplies the labels as a list for a selection control.
 */
package com.prisavia.jalsalia.util;

import java.util.ArrayList;
import java.util.List;

public class DeliveryHelper
{

    public final static int SHTIME_1 = 1;
    public final static int SHTIME_2 = 2;
    public final static int SHTIME_3 = 3;

    public final static String SHSTRING_1 = "送货时间不限";
    public final static String SHSTRING_2 = "只双休，节假（工作日不送）";
    public final static String SHSTRING_3 = "只工作日（双休，节假不送）";

    /**
     * Only 2 and 3 get their own labels. Every other code, including 1, 0 or a negative value,
     * falls through to SHSTRING_1.
     */
    public static String deliveryTimeToString(int stringId)
    {
        StringBuffer result = new StringBuffer();

        if (stringId == SHTIME_3)
        {
            result.append(SHSTRING_3);
            return result.toString();
        }

        if (stringId == SHTIME_2)
        {
            result.append(SHSTRING_2);
            return result.toString();
        }

        result.append(SHSTRING_1);
        return result.toString();
    }

    /**
     * Labels must match exactly through equals. Any other text maps back to SHTIME_1, and a null
     * argument throws NullPointerException.
     */
    public static int deliveryStringToTime(String string)
    {
        if (string.equals(SHSTRING_3))
        {
            return SHTIME_3;
        }

        if (string.equals(SHSTRING_2))
        {
            return SHTIME_2;
        }

        return SHTIME_1;
    }

    /**
     * 获取送货时间选项列表
     */
    public static List<String> getDeliveryList()
    {
        // The list order follows the codes, so the label at position i has code i + 1. For
        // example, position 2 holds SHSTRING_3, whose code is 3.
        List<String> delivery_list = new ArrayList<String>();
        delivery_list.add(SHSTRING_1);
        delivery_list.add(SHSTRING_2);
        delivery_list.add(SHSTRING_3);
        return delivery_list;
    }
}
