/*
 * Holds the VersionResp received at startup for the whole process and exposes its switches and
 * numbers through getters. Each getter falls back to false, null or a fixed default while no
 * response is set. The instance is created eagerly as a singleton. setVersionResp also copies
 * payCutPointSwitch into a static field of ApacheRedirectHandlerSwitch, so that switch only
 * changes when a non-null response arrives.
 */
package com.jalsalia.vshhc.base.manager;

import com.androidquery.util.ApacheRedirectHandlerSwitch;
import com.jalsalia.vshhc.mine.model.model.VersionResp;

public class StartUpInfoConfiguration {

    private VersionResp mVersionResp;
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static StartUpInfoConfiguration mInstance = new StartUpInfoConfiguration();

    /**
     * Returned by the two cart-clear getters only while no response is set.
     */
    private static final int DEFAULT_NOTIFY_MILLIS_DELAY = 5;
    private static final int DEFAULT_TRIGGER_MILLIS_DELAY = 60;

    private StartUpInfoConfiguration() {
    }

    public static StartUpInfoConfiguration getInstance() {
        return mInstance;
    }

    /**
     * Passing null reverts every getter to its default, but the redirect switch keeps its previous
     * value because it is written only for a non-null response.
     */
    public void setVersionResp(VersionResp versionResp) {
        mVersionResp = versionResp;

        if(mVersionResp != null){
            ApacheRedirectHandlerSwitch.sRedirectHandlerSwitch = mVersionResp.payCutPointSwitch;
        }

    }

    public boolean isFriendPaySwitchOpen() {
        // This flag is a string: only exactly "1" counts as open, so null, "0" or "true" all give
        // false.
        return mVersionResp == null ? false : "1".equals(mVersionResp.isFriendPaySwitchOpen);
    }

    public boolean isUseNewCallCenterSystem() {
        return mVersionResp == null ? false : mVersionResp.isUseNewCallCenterSystem;
    }

    public boolean isCartClearNotBuyProduct() {
        return mVersionResp == null ? false : mVersionResp.isCartClearNotBuyProduct;
    }

    public boolean isUserAgioProductCleared() {
        return mVersionResp == null ? false : mVersionResp.isUserAgioProductCleared;
    }

    public int getCartClearTimeAfterExitBackend() {
        return mVersionResp == null ?
                DEFAULT_TRIGGER_MILLIS_DELAY : mVersionResp.cartClearTimeAfterExitBackend;
    }

    public int getCartClearPushAfterExitBackend() {
        return mVersionResp == null ?
                DEFAULT_NOTIFY_MILLIS_DELAY : mVersionResp.cartClearPushAfterExitBackend;
    }

    public boolean isAutoSendWeibo(){
        return mVersionResp == null ? false : mVersionResp.isAutoSendWeibo;
    }

    public boolean isWalletPaytypeSwitchOn(){
        return mVersionResp == null ? false : mVersionResp.isWalletPaytypeSwitchOn;
    }

    public boolean isVipPointPaytypeSwitchOn(){
        return mVersionResp == null ? false : mVersionResp.isVipPointPaytypeSwitchOn;
    }

    public boolean isShowVipPoint(){
        return mVersionResp == null ? false :mVersionResp.isShowVipPoint;
    }

    public boolean isOpenDeliveryReturnPackage(){
        return mVersionResp == null ? false : mVersionResp.isOpenDeliveryReturnPackage;
    }

    public boolean isCodeBonusSwitch(){
        return mVersionResp == null ? false : mVersionResp.isCodeBonusSwitch;
    }

    public String getCodeText(){
        return mVersionResp == null ? null : mVersionResp.codeText;
    }

    public int getWarehouseInfoVersion() {
        // Returns -1 when either the response or its warehouseInfo is missing.
        return mVersionResp == null || mVersionResp.warehouseInfo == null ? -1
                : mVersionResp.warehouseInfo.version;
    }
}
