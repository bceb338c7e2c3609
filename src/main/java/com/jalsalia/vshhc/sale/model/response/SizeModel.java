/*
 * Serializable per-size record with sku id, prices, discount text, stock, state codes and size
 * name; prices and the discount are held as Strings, not numbers.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class SizeModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Named values for comparing against type; no constant covers any other code, and nothing here
	 * checks that type holds one of them.
	 */
	public static final int POSSIBLE_TYPE = 2;//可能有货
    public static final int SELLOUT_TYPE = 1;//无货
    public long vSkuId;//sku id
    public String sn;//sn
    public String marketPrice;//市场价
    public String jalsaliaPrice;//唯品价
    public String discount;//折扣
    public String discountTips;//折扣描述
    public int stock;//库存
    public int type;//商品状态
    public int ptype;
    public String sizeId;//尺码id
    public String name;//尺码名称
    public int saled;
    public String obtainingVipPoint;//赠送唯品卡积分

    public SizeModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
