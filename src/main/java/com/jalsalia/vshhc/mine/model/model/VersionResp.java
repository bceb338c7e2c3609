/*
 * Response carrying app-wide switches and limits, plus nested version update info and warehouse
 * info. All fields are public and start at Java defaults (false, 0, null) until assigned.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class VersionResp {
    public VersionUpdateInfo versionUpdateInfo;
    public int cartClearTimeAfterExitBackend;//app退出后台后清空购物车的分钟时间（0代表app退出后台，立即清空）
    public boolean isAutoSendWeibo;  //是否发送微博, true:发送 false-不发, 默认不发
    public boolean isShowVipPoint;   // 是否显示唯品积分
    public boolean payCutPointSwitch; //唯品积分是否允许抵现
    public boolean isWalletPaytypeSwitchOn;  //钱包支付是否开启
    public boolean isVipPointPaytypeSwitchOn; //唯品积分支付是否开启
    public boolean isCartClearNotBuyProduct;//商品清空未购买
    /**
     * An int code, not a boolean: 1 pushes and 2 does not, so an unassigned 0 matches neither
     * value.
     */
    public int cartClearPushAfterExitBackend;//商品清空未购买是否推送app,取值分别为：1推送，2不推送
    public boolean isUserAgioProductCleared; //用户优惠商品是否被清空
    public boolean isCodeBonusSwitch;//码红包是否开启
    public int maxHintPerDay;
    public int maxTotalHint;
    public String codeText;
    public boolean isUseNewCallCenterSystem;//是否使用新的客服系统
    /**
     * Kept as a String, not a boolean, so checks compare text such as "1"; a null value matches
     * neither code.
     */
    public String isFriendPaySwitchOpen;  //好友代付功能是否开启 1开启 2关闭
    public boolean isOpenDeliveryReturnPackage;  //是否开启申请退货方式选择配送员上门取件；false:关闭 true：开启（默认为false）
    public WarehouseInfo warehouseInfo;

    public VersionResp() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
