/*
 * Serializable stock data for one product: total stock, per-size stock as SizeModel entries, buy
 * limits as strings and a few type fields. It has no logic, and the constructor sets no fields.
 */
package com.jalsalia.vshhc.sale.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.response.SizeModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品库存信息
 */
public class GoodStock implements Serializable {
    private static final long serialVersionUID = 1L;

    public String gid;
    // 库存
    public int stock;
    // 尺码库存信息
    public ArrayList<SizeModel> sizes;
    public String buyNumMax;
    public String buyNumMin;
    public String ptype;
    public String saled;
    public String goodsId;
    public String vSpuId;

    //玩赚
    public String type;
    public int obtainingMaxVipPoint;

    public GoodStock() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
