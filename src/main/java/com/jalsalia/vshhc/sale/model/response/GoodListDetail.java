/*
 * Serializable page of goods made of a total count, the GoodList entries and a list of PMSModel
 * tips; NewGoodListResult carries it as its payload.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.cart.model.entity.cart.PMSModel;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.GoodList;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodListDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stored apart from goodsDtoList, so nothing here keeps it equal to that list's size.
     */
    public int total;
    public ArrayList<GoodList> goodsDtoList;
    public ArrayList<PMSModel> activeTipList;

    public GoodListDetail() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
