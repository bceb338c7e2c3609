/*
 * Wraps the wallet and withdrawal web endpoints behind one object and keeps two results from them
 * in memory. Most methods hand the caller's parameter and callback unchanged to
 * AQueryCallbackUtil.get or post, together with an APIConfig endpoint and the result class to
 * parse into. The wallet base info and bank card requests instead wrap the callback, so that on
 * success the returned object is stored in a field before the caller hears of it. The stored
 * values are read back through the getters and getBindPhone, and resetWalletData drops both. Until
 * a request succeeds, or after a reset, the getters return null.
 */
package com.synerel.sdk.wallet.manager;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.request.ChangePasswordParam;
import com.synerel.sdk.wallet.model.request.GetBindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetChangePasswordVerifyCodeParam;
import com.synerel.sdk.wallet.model.request.GetCheckRebindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetReBindPhoneVerCodeParam;
import com.synerel.sdk.wallet.model.request.GetSetPasswordVerifyCodeParam;
import com.synerel.sdk.wallet.model.request.GetWalletBaseParam;
import com.synerel.sdk.wallet.model.request.GetWalletDetailParam;
import com.synerel.sdk.wallet.model.request.GetWalletPaymentParam;
import com.synerel.sdk.wallet.model.request.GetWalletWithdrawStatusParam;
import com.synerel.sdk.wallet.model.request.PostBindPhoneParam;
import com.synerel.sdk.wallet.model.request.PostCheckLoginPasswordParam;
import com.synerel.sdk.wallet.model.request.PostCheckRebindPhoneParam;
import com.synerel.sdk.wallet.model.request.PostReBindPhoneParam;
import com.synerel.sdk.wallet.model.request.SetPasswordParam;
import com.synerel.sdk.wallet.model.result.CandidacyPhoneResult;
import com.synerel.sdk.wallet.model.result.ChangePasswordResult;
import com.synerel.sdk.wallet.model.result.GetBindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetCheckRebindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetReBindPhoneVerCodeResult;
import com.synerel.sdk.wallet.model.result.GetWalletBaseResult;
import com.synerel.sdk.wallet.model.result.GetWalletDetailResult;
import com.synerel.sdk.wallet.model.result.GetWalletPaymentResult;
import com.synerel.sdk.wallet.model.result.GetWalletWithdrawStatusResult;
import com.synerel.sdk.wallet.model.result.PostBindPhoneResult;
import com.synerel.sdk.wallet.model.result.PostCheckLoginPasswordResult;
import com.synerel.sdk.wallet.model.result.PostCheckReBindPhoneResult;
import com.synerel.sdk.wallet.model.result.PostReBindPhoneResult;
import com.synerel.sdk.wallet.model.result.SetPasswordResult;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;
import com.synerel.sdk.wallet.withdrawals.request.BindCardVerifyCodeParam;
import com.synerel.sdk.wallet.withdrawals.request.GetAreaListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBankListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBindBankCardParam;
import com.synerel.sdk.wallet.withdrawals.request.GetBranchBankListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetCandidateUserNameParam;
import com.synerel.sdk.wallet.withdrawals.request.GetCityListParam;
import com.synerel.sdk.wallet.withdrawals.request.GetMobileListParam;
import com.synerel.sdk.wallet.withdrawals.request.PostBindBankCardParam;
import com.synerel.sdk.wallet.withdrawals.request.PostWithdrawApplyParam;
import com.synerel.sdk.wallet.withdrawals.result.BindCardVerifyCodeResult;
import com.synerel.sdk.wallet.withdrawals.result.GetAreaListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBankCardInfoResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBankListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetBranchBankListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetCandidateUserNameResult;
import com.synerel.sdk.wallet.withdrawals.result.GetCityListResult;
import com.synerel.sdk.wallet.withdrawals.result.GetMobileListResult;
import com.synerel.sdk.wallet.withdrawals.result.PostBindingBankCardResult;
import com.synerel.sdk.wallet.withdrawals.result.PostWithdrawApplyResult;

/**
 * @Description : 钱包信息管理，钱包业务接口集合。
 */
public class WalletManager {
    //钱包基本信息
    protected WalletBaseInfo mWalletBaseInfo;
    //提现绑定银行卡信息
    protected CheckBankCardResultInfo mWithdrawBankCardInfo;

    public WalletManager() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * 获取钱包基本信息
     *
     * @return
     */
    public WalletBaseInfo getWalletBaseInfo() {
        // Returns the object stored by the last successful requestWalletBaseInfo. It is null
        // before any success and after resetWalletData, so callers must check for null.
        return mWalletBaseInfo;
    }

    /**
     * 获取已绑定提现银行卡
     *
     * @return
     */
    public CheckBankCardResultInfo getWithdrawBindBankCard() {
        // Returns the object stored by the last successful getBankCardInfo. It is null until that
        // request succeeds and again after resetWalletData.
        return mWithdrawBankCardInfo;
    }

    /**
     * 获取用户绑定手机
     *
     * @return
     */
    public String getBindPhone() {
        // Reads the mobile number from the stored base info without making a request, so the
        // result is only as fresh as the last successful requestWalletBaseInfo.
        String phone = mWalletBaseInfo == null ? null : mWalletBaseInfo.mobile;
        // The method never returns null. With no stored base info, or a base info whose mobile is
        // null, it returns an empty string; with mobile set, it returns that value unchanged.
        if (phone == null) {
            phone = "";
        }
        return phone;
    }

    /**
     * 获取钱包基本信息。
     * 并把钱包相关信息保存在本地
     *
     * @param param
     * @param callback
     */
    public void requestWalletBaseInfo(final GetWalletBaseParam param, final VipAPICallback callback) {
        // The anonymous callback routes both outcomes to the protected hooks below. Subclasses can
        // override those hooks to change caching or reporting without touching the request itself.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_BASE_INFO, param, GetWalletBaseResult.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object object) {
                onRequestWalletBaseInfoSuccess(param, callback, object);
            }

            @Override
            public void onFailed(VipAPIStatus object) {
                onRequestWalletBaseInfoFailed(param, callback, object);
            }
        });
    }

    /**
     * On success the object is cast and stored before the caller's callback runs. A caller that
     * reads getWalletBaseInfo inside its onSuccess therefore already sees the new value.
     */
    protected void onRequestWalletBaseInfoSuccess(GetWalletBaseParam param, VipAPICallback callback, Object object) {
        // The cast assumes the delivered object is a WalletBaseInfo. If it is not, a
        // ClassCastException is thrown, the field keeps its previous value and the caller's
        // onSuccess is not reached.
        mWalletBaseInfo = (WalletBaseInfo) object;
        callback.onSuccess(mWalletBaseInfo);
    }

    /**
     * A failure passes the status straight through and leaves mWalletBaseInfo unchanged, so an
     * earlier successful value survives a failed refresh.
     */
    protected void onRequestWalletBaseInfoFailed(GetWalletBaseParam param, VipAPICallback callback, VipAPIStatus object) {
        callback.onFailed(object);
    }

    /**
     * 获取钱包详情。
     *
     * @param param
     * @param callback
     */
    public void requestWalletDetail(GetWalletDetailParam param, VipAPICallback callback) {
        // Nothing from the reply is stored here. The callback is passed through directly and
        // receives whatever the utility parses into GetWalletDetailResult.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_DETAIL, param, GetWalletDetailResult.class, callback);
    }

    /**
     * 获取钱包提现状态
     *
     * @param param
     * @param callback
     */
    public void requestWalletWithdrawStatus(GetWalletWithdrawStatusParam param, VipAPICallback callback) {
        // The same pass-through pattern is used for the withdrawal status. The result reaches the
        // caller only and is not kept on this manager.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_WITHDRAW_STATUS, param, GetWalletWithdrawStatusResult.class,
                callback);
    }

    /**
     * 首次设置密码 - 获取短信验证码
     *
     * @param param
     * @param callBack
     */
    public void getSetPasswordVerifyCode(GetSetPasswordVerifyCodeParam param, VipAPICallback callBack) {
        // The verify-code request is parsed into SetPasswordResult, the same class that
        // setPassword uses.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_GET_SETPASSWORD_VERIFYCODE, param, SetPasswordResult.class, callBack);
    }

    /**
     * 首次设置密码 - 修改密码
     *
     * @param param
     * @param callBack
     */
    public void setPassword(SetPasswordParam param, VipAPICallback callBack) {
        // This sends the first-time password set by POST. It sits after getSetPasswordVerifyCode
        // in the flow, but this class does not enforce that order.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_SETPASSWORD, param, SetPasswordResult.class, callBack);
    }

    /**
     * 修改钱包密码 - 获取短信验证码
     *
     * @param param
     * @param callBack
     */
    public void getChangePasswordVerifyCode(GetChangePasswordVerifyCodeParam param, VipAPICallback callBack) {
        // The verify-code request for a password change is parsed into ChangePasswordResult, the
        // same class that changePassword uses.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_GET_CHANGEPASSWORD_VERIFYCODE, param, ChangePasswordResult.class,
                callBack);
    }

    /**
     * 修改密码
     *
     * @param param
     * @param callBack
     */
    public void changePassword(ChangePasswordParam param, VipAPICallback callBack) {
        // A successful password change does not touch the stored base info. Callers that rely on
        // cached wallet state have to call requestWalletBaseInfo again.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHANGEPASSWORD, param, ChangePasswordResult.class, callBack);
    }

    /**
     * 绑定手机获取验证码
     *
     * @param param
     * @param callback
     */
    public void requestBindPhoneVerCode(GetBindPhoneVerCodeParam param, VipAPICallback callback) {
        // This is the verification-code step for a first phone binding. It is a GET, while the
        // binding itself in requestBindPhone is a POST.
        AQueryCallbackUtil
                .get(APIConfig.GET_WALLET_BIND_VERCODE, param, GetBindPhoneVerCodeResult.class, callback);
    }

    /**
     * 绑定手机号码
     *
     * @param param
     * @param callback
     */
    public void requestBindPhone(PostBindPhoneParam param, VipAPICallback callback) {
        // Binding a phone does not update mWalletBaseInfo.mobile. getBindPhone keeps returning the
        // old value until the base info is requested again.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_BIND_PHONE, param, PostBindPhoneResult.class, callback);
    }

    /**
     * 重新绑定第一步获取验证码
     *
     * @param param
     * @param callback
     */
    public void requestCheckReBindPhoneVerCode(GetCheckRebindPhoneVerCodeParam param, VipAPICallback callback) {
        // Rebinding runs in four calls: a code for the current phone, a check of that phone, a
        // code for the new phone, and the final rebind. This is the first of them.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_CHECK_REBIND_PHONE_VERCODE, param,
                GetCheckRebindPhoneVerCodeResult.class, callback);
    }

    /**
     * 重新绑定第一步验证手机
     *
     * @param param
     * @param callback
     */
    public void requestCheckReBindPhone(PostCheckRebindPhoneParam param, VipAPICallback callback) {
        // This is step one's check of the current phone. Each step is a separate request, and this
        // class keeps no state between the steps.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHECK_REBIND_PHONE, param,
                PostCheckReBindPhoneResult.class, callback);
    }

    /**
     * 重新绑定第二步获取验证码
     *
     * @param param
     * @param callback
     */
    public void requestReBindPhoneVerCode(GetReBindPhoneVerCodeParam param, VipAPICallback callback) {
        // This is step two's code request, for the new number.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_REBIND_VERCODE, param, GetReBindPhoneVerCodeResult.class,
                callback);
    }

    /**
     * 重新绑定第二步校验验证码绑定
     *
     * @param param
     * @param callback
     */
    public void requestReBindPhone(PostReBindPhoneParam param, VipAPICallback callback) {
        // This is the final rebind. As with requestBindPhone, the cached mobile stays stale until
        // the base info is fetched again.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_REBIND_PHONE, param,
                PostReBindPhoneResult.class, callback);
    }

    /**
     * 清除钱包相关信息
     */
    public void resetWalletData() {
        // Both cached results are cleared together, so the getters return null and getBindPhone
        // returns an empty string until the data is requested again.
        mWalletBaseInfo = null;
        mWithdrawBankCardInfo = null;
    }

    /**
     * 钱包获取手机相关接口
     * 获取绑定手机号列表
     */
    public void getMobileList(GetMobileListParam param, VipAPICallback callback) {
        // This is a pass-through GET for the user's list of mobile numbers. Nothing from the reply
        // is kept.
        AQueryCallbackUtil.get(APIConfig.GET_MOBILE_LIST_BY_USER_ID, param, GetMobileListResult.class, callback);
    }

    /**
     * 获取提现人姓名(VIP)
     *
     * @param param
     * @param callback
     */
    public void getCandidateUserName(GetCandidateUserNameParam param, VipAPICallback callback) {
        // This is a pass-through GET for the name used on a withdrawal.
        AQueryCallbackUtil.get(APIConfig.GET_CANDIDATE_USER_NAME, param, GetCandidateUserNameResult.class, callback);
    }

    /**
     * 获取银行列表
     *
     * @param param
     * @param callback
     */
    public void getBankList(GetBankListParam param, VipAPICallback callback) {
        // This is a pass-through GET for the bank list used when binding a withdrawal card.
        AQueryCallbackUtil.get(APIConfig.GET_BANK_LIST, param, GetBankListResult.class, callback);
    }

    /**
     * 获取银行支行列表
     *
     * @param param
     * @param callback
     */
    public void getBranchBankList(GetBranchBankListParam param, VipAPICallback callback) {
        // This branch-list request takes the same parameter and result types as
        // getBranchBankListV2 and differs only in its endpoint.
        AQueryCallbackUtil.get(APIConfig.GET_BRANCH_BANK_LIST, param, GetBranchBankListResult.class, callback);
    }

    /**
     * 获取支行行号列表v2
     */
    public void getBranchBankListV2(GetBranchBankListParam param, VipAPICallback callback) {
        // This shares its parameter and result classes with getBranchBankList but calls the V2
        // endpoint.
        AQueryCallbackUtil.get(APIConfig.GET_BRANCH_BANK_LIST_V2, param, GetBranchBankListResult.class, callback);
    }

    /**
     * 获取银行卡归属地区域列表
     *
     * @param param
     * @param callback
     */
    public void getAreaList(GetAreaListParam param, VipAPICallback callback) {
        // This is a pass-through GET for the area list linked to a card's location.
        AQueryCallbackUtil.get(APIConfig.GET_AREA_LIST, param, GetAreaListResult.class, callback);
    }

    /**
     * 获取银行卡网点归属地对应城市列表
     *
     * @param param
     * @param callback
     */
    public void getCityList(GetCityListParam param, VipAPICallback callback) {
        // This is a pass-through GET for the city list.
        AQueryCallbackUtil.get(APIConfig.GET_CITY_LIST, param, GetCityListResult.class, callback);
    }

    /**
     * 绑定银行卡
     *
     * @param param
     * @param callback
     */
    public void requestBindBankCard(PostBindBankCardParam param, VipAPICallback callback) {
        // A successful binding does not refresh mWithdrawBankCardInfo. Call getBankCardInfo
        // afterwards to update getWithdrawBindBankCard.
        AQueryCallbackUtil.post(APIConfig.POST_BIND_BANK_CARD, param, PostBindingBankCardResult.class, callback);
    }

    /**
     * 提现绑定银行卡信息
     *
     * @param param
     * @param callback
     */
    public void getBankCardInfo(final GetBindBankCardParam param, final VipAPICallback callback) {
        // This mirrors requestWalletBaseInfo: the wrapper sends success and failure to overridable
        // hooks, and the success hook stores the card info.
        AQueryCallbackUtil.get(APIConfig.GET_BANK_CARD_INFO, param, GetBankCardInfoResult.class, new VipAPICallback() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onSuccess(Object object) {
                onGetBankCardInfoSuccess(param, callback, object);
            }

            @Override
            public void onFailed(VipAPIStatus object) {
                onGetBankCardInfoFailed(param, callback, object);
            }
        });
    }

    /**
     * The card info is stored before the caller's onSuccess runs, so getWithdrawBindBankCard
     * already returns it inside that callback.
     */
    protected void onGetBankCardInfoSuccess(GetBindBankCardParam param, VipAPICallback callback, Object object) {
        // The cast expects a CheckBankCardResultInfo. Any other object throws a ClassCastException
        // before the field changes or the caller is notified.
        mWithdrawBankCardInfo = (CheckBankCardResultInfo) object;
        callback.onSuccess(mWithdrawBankCardInfo);
    }

    /**
     * A failure is passed on without clearing the stored card info, so an earlier successful value
     * is kept.
     */
    protected void onGetBankCardInfoFailed(GetBindBankCardParam param, VipAPICallback callback, VipAPIStatus object) {
        callback.onFailed(object);
    }

    /**
     * 申请提现
     *
     * @param param
     * @param callback
     */
    public void requestWithDrawApply(PostWithdrawApplyParam param, VipAPICallback callback) {
        // This posts a withdrawal request. Neither the stored base info nor the card info is
        // refreshed afterwards.
        AQueryCallbackUtil.post(APIConfig.POST_WITHDRAW_APPLY, param, PostWithdrawApplyResult.class, callback);
    }

    /**
     * 获取提现绑卡验证码。
     *
     * @param param
     * @param callback
     */
    public void getSendBindCardVerifyCode(BindCardVerifyCodeParam param, VipAPICallback callback) {
        // This is a pass-through GET for the code used when binding a withdrawal card.
        AQueryCallbackUtil.get(APIConfig.GET_SEND_BIND_CARD_VERIFY_CODE, param, BindCardVerifyCodeResult.class,
                callback);
    }

    /**
     * 获取钱包支付信息
     *
     * @param param
     * @param callback
     */
    public void getWalletPayment(GetWalletPaymentParam param, VipAPICallback callback) {
        // This is a pass-through GET for wallet payment info.
        AQueryCallbackUtil.get(APIConfig.GET_WALLET_PAYMENT, param, GetWalletPaymentResult.class, callback);
    }

    /**
     * 功能描述：校验登录密码
     */
    public void checkLoginPassword(PostCheckLoginPasswordParam param, VipAPICallback callback) {
        // This is a pass-through POST that checks the login password and is parsed into
        // PostCheckLoginPasswordResult.
        AQueryCallbackUtil.post(APIConfig.POST_WALLET_CHECK_LOGIN_PASSWORD, param,
                PostCheckLoginPasswordResult.class, callback);
    }

    /**
     * 获取钱包新的手机号码库列表接口
     *
     * @param callback
     */
    public void getCandidacyPhoneList(VipAPICallback callback) {
        // Unlike the other requests, this one builds its own parameter instead of taking one from
        // the caller.
        VipBaseSecretParam param = new VipBaseSecretParam();
        // The secret and token come from the current session each time the method runs. A missing
        // user entity throws a NullPointerException before any request is sent.
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().userSecret;
        param.userToken = InternalModuleRegister.getSession().getUserEntity().userToken;
        // Apart from building the parameter, this is the same pass-through as the other requests,
        // with the reply parsed into CandidacyPhoneResult.
        AQueryCallbackUtil.get(APIConfig.GET_CANDIDACYPHONE_LIST, param,
                CandidacyPhoneResult.class, callback);
    }
}
