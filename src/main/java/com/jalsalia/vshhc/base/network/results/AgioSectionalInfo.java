/*
 * Carries, per productId, last-deal texts and three status ints whose comments match the same
 * fields in AgioActInfo, without the price and name fields.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AgioSectionalInfo {

    public String productId;
    public String lastDealAgio; //上次成交的折扣内容
    public String lastDealPrice; //上次成交的价格
    public int stockStatus; //库存状态
    public int productTimeStatus; //商品抢购时间的状态
    public int productUserStatus; //商品抢购用户状态，看用能不能抢们

    public AgioSectionalInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
