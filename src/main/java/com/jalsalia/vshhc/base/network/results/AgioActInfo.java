/*
 * Carries one product's flash-sale state: price and discount texts kept as strings, plus three int
 * status fields. The allowed values for those fields are the constant groups declared above them.
 * Being Serializable, instances can be passed whole wherever Java serialization is used.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class AgioActInfo implements Serializable {

    /**
     * 商品的库存状态
     */
    public static final int STOCK_STATUS_NORMAL = 0;
    public static final int STOCK_STATUS_SELLOUT = 1;
    public static final int STOCK_STATUS_HAS_CHANCE = 2;
    public static final int STOCK_STATUS_CAN_NOT_BUY_REDUPLICATE = 3;
    public static final int STOCK_STATUS_LOWEST = 4;
    public static final int STOCK_STATUS_FREEZE = 5;
    public static final int STOCK_STATUS_CAN_NOT_BUY = 6;  //不能购买

    /**
     * 商品抢购的时间状态
     */
    public static final int TIME_STATUS_NORMAL = 0; //抢购正常
    /**
     * The groups reuse small numbers, so a value means nothing outside its own field: 1 is
     * TIME_STATUS_FREEZE for productTimeStatus but STOCK_STATUS_SELLOUT for stockStatus.
     */
    public static final int TIME_STATUS_FREEZE = 1; //抢购时间冻结
    public static final int TIME_STATUS_LOWEST = 2; //抢购时间最低价

    /**
     * 用户抢购商品状态
     */
    public static final int USER_STATUS_SELLABLE = 0; //用户可以进行抢购
    public static final int USER_STATUS_UNSELLABLE = 1; //用户不能进行抢购

    /**
     * 限制抢购的点数
     */
    public String agioMoney; //抢购需要花费的点数。
    public String actAgioName; //当前正在进行的活动名称

    /**
     * 返场活动信息
     */
    public String lastDealAgio; //上次成交的折扣内容
    public String lastDealPrice; //上次成交的价格


    public String bottomPrice; //商品成交价成交价，当用户使用后正在抢购中显示的价格文本

    public String actPrice;//当前活动的商品价格

    /**
     * Expected to hold one of the STOCK_STATUS_ values, 0 through 6; nothing in this class rejects
     * another number.
     */
    public int stockStatus; //库存状态
    /**
     * Expected to hold a TIME_STATUS_ value, 0 to 2, and is unchecked like stockStatus.
     */
    public int productTimeStatus; //商品抢购时间的状态
    /**
     * Expected to hold USER_STATUS_SELLABLE or USER_STATUS_UNSELLABLE, 0 or 1.
     */
    public int productUserStatus; //商品抢购用户状态，看用能不能抢们

    public AgioActInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
