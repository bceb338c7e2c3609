/*
 * Serializable holder of three String extras for a good: its sale mode, a customer service phone
 * number and a brand store serial, each null until set.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class GoodSatelliteInfo implements Serializable {

    public String saleMode;//销售模式
    public String customerTelephone;//客服电话
    public String productBrandStoreSn;//品牌馆sn

    public GoodSatelliteInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
