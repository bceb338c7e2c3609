/*
 * Builds the endpoint URLs for the wallet and phone-binding requests by appending a fixed relative
 * path to WalletConstants.API_ROOT on each call. Every getter is static and keeps no state, so no
 * instance is needed to use them. Phone binding has two getters, labelled step one and step two.
 * Rebinding has four, labelled step one to four: request a check code, check the current number,
 * request a rebind code, then rebind.
 */
package com.synerel.sdk.wallet.manager.api;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.WalletConstants;

public class WalletApi {

    /**
     * Creating an instance sets nothing; it only references HackLoger when
     * ClassVerifier.PREVENT_VERIFY is true.
     */
    public WalletApi() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 获取钱包基本信息URL
     */
    public static String getWalletBaseInfoUrl() {
        // The path is joined to API_ROOT with no separator check, so an API_ROOT ending in '/'
        // produces '//' in every URL here.
        return WalletConstants.API_ROOT +"/wallet/get_info/v1";
    }

    /**
     * 获取钱包详细信息URL
     */
    public static String getWalletDeatailInfoUrl() {
        return WalletConstants.API_ROOT +"/wallet/get_detail/v1";
    }

    /**
     * 修改支付密码URL
     */
    public static String getChangePasswordUrl() {
        return WalletConstants.API_ROOT +"/wallet/update_password/v1";
    }

    /**
     * 设置支付密码URL
     */
    public static String getSetPasswordUrl() {
        return WalletConstants.API_ROOT +"/wallet/set_password/v1";
    }

    /**
     * 获取用户绑定信息URL
     */
    public static String getUserBindInfoUrl() {
        // This path and the binding and rebinding paths below sit under /user/mobile rather than
        // /wallet.
        return WalletConstants.API_ROOT +"/user/mobile/get_number/v1";
    }

    /**
     * 校验支付密码URL
     */
    public static String getVerifyPasswordUrl() {
        return WalletConstants.API_ROOT +"/wallet/verify_password/v1";
    }

    /**
     * 绑定手机第一步URL
     */
    public static String getBindPhoneStep1Url() {
        return WalletConstants.API_ROOT +"/user/mobile/get_bind_verification_code/v1";
    }

    /**
     * 绑定手机第二步URL
     */
    public static String getBindPhoneStep2Url() {
        return WalletConstants.API_ROOT +"/user/mobile/bind_number/v1";
    }

    /**
     * 换绑手机第一步URL
     */
    public static String getChangeBindPhoneStep1Url() {
        return WalletConstants.API_ROOT +"/user/mobile/get_check_verification_code/v1";
    }

    /**
     * 换绑手机第二步URL
     */
    public static String getChangeBindPhoneStep2Url() {
        return WalletConstants.API_ROOT +"/user/mobile/check_number/v1";
    }

    /**
     * 换绑手机第三步URL
     */
    public static String getChangeBindPhoneStep3Url() {
        return WalletConstants.API_ROOT +"/user/mobile/get_rebind_verification_code/v1";
    }

    /**
     * 换绑手机第四步URL
     */
    public static String getChangeBindPhoneStep4Url() {
        return WalletConstants.API_ROOT +"/user/mobile/rebind_number/v1";
    }
}
