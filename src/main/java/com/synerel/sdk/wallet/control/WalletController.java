/*
 * Wraps the wallet SDK's network and navigation calls for the signed-in user. Each request method
 * builds a param object stamped with the current session's user token and secret, hands it to the
 * shared WalletManager, and relays the outcome to the caller's VipAPICallback. Requests that
 * change wallet state send their outcome through protected onXxx hooks, which subclasses can
 * override; those hooks send local broadcasts such as WALLET_BASE_REFRESH so other screens reload.
 * Navigation methods store data in fields (withdraw item, withdraw detail, bind-card params,
 * check-password callback) before asking the wallet flow to open a screen, and that screen reads
 * the data back through the matching getter until a clear method drops it. A logout broadcast,
 * received by the listener set up in init, resets the manager's data and several cached fields.
 */
package com.synerel.sdk.wallet.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.api.DummyVipAPICallback;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.callback.BindWithdrawCardVerifyParam;
import com.synerel.sdk.wallet.control.callback.BindWithdrawChooseBranchParam;
import com.synerel.sdk.wallet.control.callback.WalletWithdrawDetailParam;
import com.synerel.sdk.wallet.manager.WalletManager;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;
import com.synerel.sdk.wallet.model.entity.WalletListItem;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;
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

public class WalletController {

    /**
     * Logout listener built in init; protected so subclasses can reach it.
     */
    protected BroadcastReceiver mBroadcastReceiver;

    /**
     * One manager instance from WalletCreator carries out every request and answers the cached
     * getters below.
     */
    protected WalletManager mWalletManager;
    /**
     * Asset item picked when entering the withdraw flow. It is null outside that flow, after
     * dispatchWithdrawFlowClose and after logout.
     */
    protected WalletListItem mWalletWithdrawData;
    /**
     * Withdraw-result data passed from enterWithdrawSuccess to the success screen through
     * getWithdrawSuccessDetailParam. Only clearWithdrawSuccessDetailCache resets it.
     */
    protected WalletWithdrawDetailParam mWalletWithdrawDetailParam;
    /**
     * Set by enterBindWithdrawCardVerify and read back by the verify screen. Only
     * clearBindWithdrawCardVerifyCache resets it.
     */
    protected BindWithdrawCardVerifyParam mBindWithdrawCardVerifyParam;
    /**
     * Set by enterBindWithdrawCardChooseBranch and read back by the branch screen. Only
     * clearBindWithdrawChooseBranchCache resets it.
     */
    protected BindWithdrawChooseBranchParam mBindWithdrawChooseBranchParam;
    /**
     * Last payment info from getWalletPayment, replaced on each successful call and nulled on
     * logout. A failed call leaves the previous value in place.
     */
    protected WalletPaymentInfo mWalletPaymentInfo;

    /**
     * Construction both resolves the manager and registers the logout receiver, so each new
     * instance adds its own receiver.
     */
    public WalletController() {
        init();
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own field
     * initializers. An override that skips super leaves mWalletManager null, and every request
     * method would then throw.
     */
    protected void init() {
        mWalletManager = WalletCreator.getWalletManager();

        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is compared through the constant's equals, so a null action just
                // fails the check.
                String action = intent.getAction();

                if (SessionActionConstants.SESSION_LOGOUT.equals(action)) {
                    // The manager is reset first, then this controller's caches, and only then are
                    // the two refresh broadcasts sent. Listeners that reload on them therefore no
                    // longer find the previous user's data held here.
                    resetWalletData();
                    mLoginPwd = null;
                    mWalletPaymentInfo = null;
                    mWalletWithdrawData = null;

                    // Sent even though no request ran, so base and detail screens redraw after
                    // logout.
                    LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_BASE_REFRESH);
                    LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_DETAIL_REFRESH);
                }
            }
        };

        // Only SESSION_LOGOUT is subscribed; the equals check in onReceive still ignores any other
        // action.
        LocalBroadcasts.registerLocalReceiver(mBroadcastReceiver, SessionActionConstants.SESSION_LOGOUT);
    }

    /**
     * These three getters read straight from the manager and never start a request.
     */
    public WalletBaseInfo getWalletBaseInfo() {
        return mWalletManager.getWalletBaseInfo();
    }

    public String getBindPhone() {
        return mWalletManager.getBindPhone();
    }

    public CheckBankCardResultInfo getWithdrawBindBankCard() {
        return mWalletManager.getWithdrawBindBankCard();
    }

    /**
     * 获取钱包基本信息接口
     */
    public void requestWalletBaseInfo(final Context context, final VipAPICallback callback) {
        // Token and secret are read from the session at call time, so each request carries the
        // current user's pair. Every request method repeats this. The chain is dereferenced
        // without null checks, so it needs a signed-in session.
        GetWalletBaseParam param = new GetWalletBaseParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        // The caller's callback is wrapped so both outcomes pass through the protected hooks.
        // Subclasses change behaviour by overriding the hooks rather than this method.
        mWalletManager.requestWalletBaseInfo(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onRequestWalletBaseSuccess(context, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestWalletBaseFailed(context, callback, apiStatus);
            }
        });
    }

    /**
     * The broadcast goes out before the caller's callback. The bind-card and withdraw-apply
     * success paths reach this hook through requestWalletBaseInfo, so they emit
     * WALLET_BASE_REFRESH too when that refresh succeeds.
     */
    protected void onRequestWalletBaseSuccess(final Context context, final VipAPICallback callback, Object result) {
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_BASE_REFRESH);
        callback.onSuccess(result);
    }

    /**
     * Failures are only forwarded; no broadcast is sent, so listeners keep their existing data.
     */
    protected void onRequestWalletBaseFailed(final Context context, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * 获取钱包详情接口
     */
    public void requestWalletDetail(final Context context, int pageNo, int pageSize, String walletType, final VipAPICallback callback) {
        // pageNo and pageSize are forwarded without a range check; for example, pageNo 2 with
        // pageSize 20 reaches the manager unchanged.
        GetWalletDetailParam param = new GetWalletDetailParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.pageNo = pageNo;
        param.pageSize = pageSize;
        // walletType is set only when non-empty. A null or "" value leaves whatever default
        // GetWalletDetailParam declares.
        if (!TextUtils.isEmpty(walletType)) {
            param.walletType = walletType;
        }

        mWalletManager.requestWalletDetail(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onRequestWalletDetailSuccess(context, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestWalletDetailFailed(context, callback, apiStatus);
            }
        });
    }

    /**
     * Same order as the base hook: DETAIL_REFRESH first, then the caller's callback.
     */
    protected void onRequestWalletDetailSuccess(final Context context, final VipAPICallback callback, Object result) {
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_DETAIL_REFRESH);
        callback.onSuccess(result);
    }

    protected void onRequestWalletDetailFailed(final Context context, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * 这个接口是用来进入钱包提现流程
     *
     * @param context
     * @param data    当前资产对象
     */
    public void enterWalletWithdrawFlow(final Context context, WalletListItem data) {
        // The item is stored before navigating so the first withdraw screen can read it through
        // getWithdrawFlowData during setup. A second call replaces the earlier item.
        mWalletWithdrawData = data;
        WalletCreator.getWalletFlow().enterWalletWithdrawFlow(context);
    }

    public void requestWalletWithdrawStatus(final Context context, String id, final VipAPICallback callback) {
        // The caller's callback goes straight to the manager with no hook, so a status query never
        // broadcasts. The id is passed unchanged.
        GetWalletWithdrawStatusParam param = new GetWalletWithdrawStatusParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.id = id;

        mWalletManager.requestWalletWithdrawStatus(param, callback);
    }

    /**
     * 获取钱包提现流程数据
     *
     * @return 钱包提现流程数据
     */
    public WalletListItem getWithdrawFlowData() {
        // Returns null once the flow is closed or the user has logged out.
        return mWalletWithdrawData;
    }

    public void dispatchWithdrawFlowClose() {
        // Drops only the flow item; the withdraw-detail and bind-card caches have their own clear
        // methods.
        mWalletWithdrawData = null;
    }

    public void enterBindPhone(Context context) {
        WalletCreator.getWalletFlow().enterBindPhone(context);
    }

    public void enterRebindPhone(Context context) {
        WalletCreator.getWalletFlow().enterRebindPhone(context);
    }

    /**
     * This overload leaves captcha and uuid unset; the five-argument overload below fills them.
     * Both relay straight to the caller's callback with no broadcast.
     */
    public void requestBindPhoneVerCode(Context context, String mobile, final VipAPICallback callback) {
        GetBindPhoneVerCodeParam param = new GetBindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.mobile = mobile;

        mWalletManager.requestBindPhoneVerCode(param, callback);
    }

    /**
     * captcha and uuid are sent together with the mobile number.
     */
    public void requestBindPhoneVerCode(Context context, String mobile, String captcha, String uuid, final VipAPICallback callback) {
        GetBindPhoneVerCodeParam param = new GetBindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.mobile = mobile;
        param.captcha = captcha;
        param.uuid = uuid;

        mWalletManager.requestBindPhoneVerCode(param, callback);
    }

    public void requestBindPhone(final Context context, String bindMobileToken, String verify, final VipAPICallback callback) {
        // Declared final so the anonymous callback can pass it on to the hooks.
        final PostBindPhoneParam param = new PostBindPhoneParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.bindMobileToken = bindMobileToken;
        param.verify = verify;

        mWalletManager.requestBindPhone(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onRequestBindPhoneSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                // Both paths call a method named onRequestBindPhoneSuccess. Overload resolution on
                // the static type VipAPIStatus picks the second variant, so a failure reaches
                // callback.onFailed and sends no broadcast.
                onRequestBindPhoneSuccess(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * The caller's callback runs first, then WALLET_PHONE_BIND_REFRESH is sent. This is the
     * reverse of the wallet-base hook order, so anything the caller does in onSuccess happens
     * before listeners are told.
     */
    protected void onRequestBindPhoneSuccess(Context context, PostBindPhoneParam param, final VipAPICallback callback, Object result) {
        callback.onSuccess(result);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PHONE_BIND_REFRESH);
    }

    /**
     * Chosen only because its last parameter is VipAPIStatus. Changing that type would send
     * failures into the Object overload, which reports success and broadcasts.
     */
    protected void onRequestBindPhoneSuccess(Context context, PostBindPhoneParam param, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * The rebind relays here and below are independent calls. This class enforces no order between
     * them; only the tokens the caller passes in link them.
     */
    public void requestCheckReBindPhoneVerCode(Context context, final VipAPICallback callback) {
        GetCheckRebindPhoneVerCodeParam param = new GetCheckRebindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        mWalletManager.requestCheckReBindPhoneVerCode(param, callback);
    }

    /**
     * verify and checkMobileToken are forwarded as given, with no hook or broadcast.
     */
    public void requestCheckReBindPhone(Context context, String verify, String checkMobileToken, final VipAPICallback callback) {
        PostCheckRebindPhoneParam param = new PostCheckRebindPhoneParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.verify = verify;
        param.checkMobileToken = checkMobileToken;

        mWalletManager.requestCheckReBindPhone(param, callback);
    }

    /**
     * Sends the new mobile number; the caller's callback gets the result directly.
     */
    public void requestReBindPhoneVerCode(Context context, String mobile, final VipAPICallback callback) {
        GetReBindPhoneVerCodeParam param = new GetReBindPhoneVerCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.mobile = mobile;

        mWalletManager.requestReBindPhoneVerCode(param, callback);
    }

    public void requestReBindPhone(final Context context, String rebindMobileToken, String verify, final VipAPICallback callback) {
        // Declared final so the hooks receive it, matching the bind-phone flow.
        final PostReBindPhoneParam param = new PostReBindPhoneParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.rebindMobileToken = rebindMobileToken;
        param.verify = verify;

        mWalletManager.requestReBindPhone(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onRequestReBindPhoneSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                // Same overload selection as the bind-phone flow: the VipAPIStatus variant handles
                // failures.
                onRequestReBindPhoneSuccess(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * Shares the WALLET_PHONE_BIND_REFRESH broadcast with first-time binding, sent after the
     * caller's callback.
     */
    protected void onRequestReBindPhoneSuccess(Context context, PostReBindPhoneParam param, final VipAPICallback callback, Object result) {
        callback.onSuccess(result);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PHONE_BIND_REFRESH);
    }

    /**
     * Failure is only forwarded, with no broadcast.
     */
    protected void onRequestReBindPhoneSuccess(Context context, PostReBindPhoneParam param, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    public void enterSetPassword(Context context) {
        WalletCreator.getWalletFlow().enterSetPassword(context);
    }

    public void enterChangePassword(Context context) {
        WalletCreator.getWalletFlow().enterChangePassword(context);
    }

    public void getSetPasswordVerifyCode(final VipAPICallback callback) {
        GetSetPasswordVerifyCodeParam param = new GetSetPasswordVerifyCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        // Both verify-code requests send mode 1, while setPassword and changePassword send mode 2.
        // The values are fixed here and callers cannot choose them.
        param.mode = 1;

        mWalletManager.getSetPasswordVerifyCode(param, callback);
    }

    public void getChangePasswordVerifyCode(final VipAPICallback callback) {
        GetChangePasswordVerifyCodeParam param = new GetChangePasswordVerifyCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.mode = 1;

        mWalletManager.getChangePasswordVerifyCode(param, callback);
    }

    /**
     * password and verifyCode are sent exactly as given; unlike requestWithDrawApply, this method
     * does no hashing.
     */
    public void setPassword(String password, String verifyCode, final VipAPICallback callback) {
        final SetPasswordParam param = new SetPasswordParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.mode = 2;
        param.password = password;
        param.verifyCode = verifyCode;

        mWalletManager.setPassword(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onSetPasswordSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onSetPasswordFailed(param, callback, apiStatus);
            }
        });
    }

    /**
     * Set and change share WALLET_PASSWORD_BIND_REFRESH, which is sent after the caller's
     * callback.
     */
    protected void onSetPasswordSuccess(SetPasswordParam param, final VipAPICallback callback, Object result) {
        callback.onSuccess(result);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH);
    }

    protected void onSetPasswordFailed(SetPasswordParam param, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * The old and new passwords are sent as given, with no hashing in this method.
     */
    public void changePassword(String oldPassword, String newPassword, String verifyCode, final VipAPICallback callback) {
        final ChangePasswordParam param = new ChangePasswordParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.mode = 2;
        param.oldPassword = oldPassword;
        param.newPassword = newPassword;
        param.verifyCode = verifyCode;

        mWalletManager.changePassword(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onChangePasswordSuccess(param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onChangePasswordFailed(param, callback, apiStatus);
            }
        });
    }

    /**
     * Same order as onSetPasswordSuccess: callback, then the shared password broadcast.
     */
    protected void onChangePasswordSuccess(ChangePasswordParam param, final VipAPICallback callback, Object result) {
        callback.onSuccess(result);

        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH);
    }

    protected void onChangePasswordFailed(ChangePasswordParam param, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * Also called by the logout receiver. A direct call clears only the manager's data, not this
     * controller's login password, payment info or withdraw item.
     */
    public void resetWalletData() {
        mWalletManager.resetWalletData();
    }

    /**
     * These navigation calls store nothing, so the opened screens get no data from this
     * controller.
     */
    public void enterWithdraw(Context context) {
        WalletCreator.getWalletFlow().enterWithdraw(context);
    }

    public void enterWithdrawDesc(Context context) {
        WalletCreator.getWalletFlow().enterWithdrawDesc(context);
    }

    public void enterWithdrawSuccess(Context context, WalletWithdrawDetailParam walletWithdrawDetailParam) {
        // Stored before navigating. Logout leaves it alone; only clearWithdrawSuccessDetailCache
        // resets it.
        mWalletWithdrawDetailParam = walletWithdrawDetailParam;
        WalletCreator.getWalletFlow().enterWithdrawSuccess(context);
    }

    public WalletWithdrawDetailParam getWithdrawSuccessDetailParam() {
        return mWalletWithdrawDetailParam;
    }

    public void clearWithdrawSuccessDetailCache() {
        mWalletWithdrawDetailParam = null;
    }

    public void enterBindWithdrawCard(Context context) {
        WalletCreator.getWalletFlow().enterBindWithdrawCard(context);
    }

    public void enterBindWithdrawCardVerify(Context context, BindWithdrawCardVerifyParam param) {
        // Same store-then-navigate pattern. The value stays until
        // clearBindWithdrawCardVerifyCache.
        mBindWithdrawCardVerifyParam = param;
        WalletCreator.getWalletFlow().enterBindWithdrawCardVerify(context);
    }

    public BindWithdrawCardVerifyParam getBindWithdrawCardVerifyParam() {
        return mBindWithdrawCardVerifyParam;
    }

    public void clearBindWithdrawCardVerifyCache() {
        mBindWithdrawCardVerifyParam = null;
    }

    public void enterBindWithdrawCardChooseBranch(Context context, BindWithdrawChooseBranchParam param) {
        // Same pattern, kept until clearBindWithdrawChooseBranchCache.
        mBindWithdrawChooseBranchParam = param;
        WalletCreator.getWalletFlow().enterBindWithdrawCardChooseBranch(context);
    }

    public BindWithdrawChooseBranchParam getBindWithdrawChooseBranchParam() {
        return mBindWithdrawChooseBranchParam;
    }

    public void clearBindWithdrawChooseBranchCache() {
        mBindWithdrawChooseBranchParam = null;
    }

    /**
     * The list lookups here relay the caller's callback with no hooks or broadcasts.
     */
    public void getMobileList(final VipAPICallback callback) {
        GetMobileListParam param = new GetMobileListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        mWalletManager.getMobileList(param, callback);
    }

    public void getCandidateUserName(final VipAPICallback callback) {
        GetCandidateUserNameParam param = new GetCandidateUserNameParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        mWalletManager.getCandidateUserName(param, callback);
    }

    public void getBankList(final VipAPICallback callback) {
        GetBankListParam param = new GetBankListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        mWalletManager.getBankList(param, callback);
    }

    /**
     * @see #getBranchBankList(String, String, String, VipAPICallback)
     */
    @Deprecated
    public void getBranchBankList(String cityCode, String bankCode, final VipAPICallback callback) {
        // Never sends areaCode and always uses the first manager endpoint, whatever
        // WalletConfig.useBranchBankV2 says.
        GetBranchBankListParam param = new GetBranchBankListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.bankCode = bankCode;
        param.cityCode = cityCode;
        mWalletManager.getBranchBankList(param, callback);
    }

    /**
     * The flag below is read on each call, so changing it at runtime affects the very next lookup.
     */
    public void getBranchBankList(String cityCode, String bankCode, String areaCode, final VipAPICallback callback) {
        GetBranchBankListParam param = new GetBranchBankListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.bankCode = bankCode;
        param.cityCode = cityCode;
        param.areaCode = areaCode;
        // 根据配置选择支行列表接口版本
        if (WalletConfig.useBranchBankV2) {
            mWalletManager.getBranchBankListV2(param, callback);
        } else {
            mWalletManager.getBranchBankList(param, callback);
        }
    }

    public void getAreaList(final VipAPICallback callback) {
        GetAreaListParam param = new GetAreaListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        mWalletManager.getAreaList(param, callback);
    }

    /**
     * areaCode is forwarded unchecked, so null or empty values pass through to the manager.
     */
    public void getCityList(String areaCode, final VipAPICallback callback) {
        GetCityListParam param = new GetCityListParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.areaCode = areaCode;
        mWalletManager.getCityList(param, callback);
    }

    public void requestBindBankCard(final Context context, String userName, String provinceCode, String cityCode, String bankCode, String verifyCode
            , String verifyToken, String bankSn, String cardNum, String bankName, final VipAPICallback callback) {
        // Nine string arguments share one type, so a swapped pair still compiles. Call sites must
        // keep the order userName, provinceCode, cityCode, bankCode, verifyCode, verifyToken,
        // bankSn, cardNum, bankName.
        final PostBindBankCardParam param = new PostBindBankCardParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();

        param.provinceCode = provinceCode;
        param.userName = userName;
        param.cityCode = cityCode;
        param.bankCode = bankCode;
        param.verifyCode = verifyCode;
        param.verifyToken = verifyToken;
        param.bankSn = bankSn;
        param.cardNum = cardNum;
        param.bankName = bankName;
        mWalletManager.requestBindBankCard(param, new VipAPICallback() {

            @Override
            public void onSuccess(Object result) {
                onRequestBindBankCardSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestBindBankCardFailed(context, param, callback, apiStatus);
            }
        });
    }

    /**
     * After a successful bind, base info is refreshed before the caller hears anything. The bind
     * response is kept as outerData and handed to the caller whichever way the refresh ends. A
     * successful refresh also emits WALLET_BASE_REFRESH ahead of BANKCARD_CHANGED.
     */
    protected void onRequestBindBankCardSuccess(final Context context, final PostBindBankCardParam param, final VipAPICallback callback, final Object outerData) {

        requestWalletBaseInfo(context, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestBindBankCardGetBindBankCardSuccess(context, param, callback, outerData, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestBindBankCardGetBankCardInfoFailed(context, param, callback, outerData, apiStatus);
            }
        });
    }
    
    /**
     * Only a failed bind request ends here: there is no refresh and no broadcast.
     */
    protected void onRequestBindBankCardFailed(final Context context, final PostBindBankCardParam param
            , final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * The refresh result is ignored; the caller receives the bind response held in outerData.
     */
    protected void onRequestBindBankCardGetBindBankCardSuccess(final Context context, final PostBindBankCardParam param, final VipAPICallback callback, final Object outerData, Object result) {
        callback.onSuccess(outerData);
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_WITHDRAW_BANKCARD_CHANGED);
    }

    /**
     * A failed refresh still reports success and still broadcasts BANKCARD_CHANGED, because the
     * bind request itself succeeded. The refresh's apiStatus is dropped.
     */
    protected void onRequestBindBankCardGetBankCardInfoFailed(final Context context, final PostBindBankCardParam param, final VipAPICallback callback, final Object outerData, VipAPIStatus apiStatus) {
        callback.onSuccess(outerData);
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_WITHDRAW_BANKCARD_CHANGED);
    }
    
    public void getBankCardInfo(final Context context, final VipAPICallback callback) {
        final GetBindBankCardParam param = new GetBindBankCardParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        // param is passed to both hooks so subclasses can see what was requested.
        mWalletManager.getBankCardInfo(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onGetBankCardInfoSuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onGetBankCardInfoFailed(context, param, callback, apiStatus);
            }
        });

    }

    /**
     * A plain read broadcasts WALLET_WITHDRAW_BANKCARD_REFRESH, which is a different action from
     * the BANKCARD_CHANGED sent after binding.
     */
    protected void onGetBankCardInfoSuccess(final Context context, final GetBindBankCardParam param, final VipAPICallback callback, Object result) {
        callback.onSuccess(result);
        LocalBroadcasts.sendLocalBroadcast(WalletActionConstants.WALLET_WITHDRAW_BANKCARD_REFRESH);
    }

    protected void onGetBankCardInfoFailed(final Context context, final GetBindBankCardParam param, final VipAPICallback callback, VipAPIStatus apiStatus) {
        callback.onFailed(apiStatus);
    }

    /**
     * Relays the caller's callback with no hook.
     */
    public void getSendBindCardVerifyCode(final Context context, final VipAPICallback callback) {
        final BindCardVerifyCodeParam param = new BindCardVerifyCodeParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        mWalletManager.getSendBindCardVerifyCode(param, callback);

    }
    
    /**
     * 请求提现申请
     * 
     * @param context
     * @param money
     * @param password
     * @param needEncrypt
     * @param callback
     */
    public void requestWithDrawApply(final Context context, String money, String password, boolean needEncrypt, final VipAPICallback callback) {
        // money travels as a string, unchanged and unvalidated.
        final PostWithdrawApplyParam param = new PostWithdrawApplyParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.money = money;

        // tmp starts empty, so a null password is sent as "" whatever needEncrypt says.
        String tmp = "";
        if (password != null) {
            tmp = password;
            // With needEncrypt the digest from Md5Util.makeMd5Sum of String.getBytes() is sent;
            // getBytes uses the platform default charset. Without it the plain text is sent. For
            // example, "1234" with needEncrypt false becomes param.password "1234".
            if (needEncrypt){
                tmp = Md5Util.makeMd5Sum(password.getBytes());
            }    
        }
        // A null result from makeMd5Sum becomes "", so param.password is never null.
        if (tmp != null) {
            param.password = tmp;
        } else {
            param.password = "";
        }

        mWalletManager.requestWithDrawApply(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                onRequestWithDrawApplySuccess(context, param, callback, result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestWithDrawApplyFailed(context, param, callback, apiStatus);
            }
        });
    }

    public void requestWithDrawApply(Context context, String money, String password, final VipAPICallback callback) {
        // The four-argument form always hashes.
        requestWithDrawApply(context, money, password, true, callback);
    }

    protected void onRequestWithDrawApplySuccess(final Context context, final PostWithdrawApplyParam param
                , final VipAPICallback callback, Object result) {
        // The caller is notified first. The base-info refresh then uses
        // DummyVipAPICallback.INSTANCE, so its result goes nowhere, but its success hook still
        // broadcasts WALLET_BASE_REFRESH.
        callback.onSuccess(result);

        requestWalletBaseInfo(context, DummyVipAPICallback.INSTANCE);
    }

    protected void onRequestWithDrawApplyFailed(final Context context, final PostWithdrawApplyParam param
            , final VipAPICallback callback, VipAPIStatus apiStatus) {
        // A failed apply triggers no refresh.
        callback.onFailed(apiStatus);
    }

    /**
     * 请求钱包支付信息接口
     *
     * @param context
     * @param goodsId 要购买的goodsId
     * @param callback
     */
    public void getWalletPayment(final Context context, final String goodsId, final VipAPICallback callback) {
        GetWalletPaymentParam param = new GetWalletPaymentParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        param.goodsId = goodsId;
        // The warehouse is taken from SDKSupport at call time and sent alongside goodsId.
        param.warehouse = SDKSupport.getWarehouse();

        mWalletManager.getWalletPayment(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object result) {
                // The cast assumes the manager delivers a WalletPaymentInfo; any other type throws
                // ClassCastException before the caller's callback. A null result casts fine and
                // empties the cache.
                mWalletPaymentInfo = (WalletPaymentInfo) result;
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                // The cache is untouched on failure, so getWalletPaymentInfo keeps the previous
                // value.
                callback.onFailed(apiStatus);
            }
        });
    }

    /**
     * 校验登录密码接口
     *
     * @param context
     * @param pwd 密码
     * @param callback
     */
    public void checkLoginPassword(final Context context, String pwd, final VipAPICallback callback) {
        PostCheckLoginPasswordParam param = new PostCheckLoginPasswordParam();
        param.userToken = InternalModuleRegister.getSession().getUserEntity().getUserToken();
        param.userSecret = InternalModuleRegister.getSession().getUserEntity().getUserSecret();
        // The password is sent as given, unlike requestWithDrawApply, which hashes by default.
        param.password = pwd;

        mWalletManager.checkLoginPassword(param, callback);
    }

    /**
     * 获取整个流程的支付相关信息
     *
     * @return 直接返回最近一次拉取下来的信息
     */
    public WalletPaymentInfo getWalletPaymentInfo() {
        // Null until the first successful getWalletPayment, and again after logout.
        return mWalletPaymentInfo;
    }


    /**
     * One pending slot for the check-login-password screen, so only one result can be awaited at a
     * time.
     */
    private VipAPICallback mCheckLoginPwdCallback;

    /**
     * 进入校验登录密码
     *
     * @param context
     * @param pageSource
     * @param callback
     */
    public void enterCheckLoginPwd(Context context, String pageSource, VipAPICallback callback) {
        // A second call before dispatch replaces the earlier callback, which then never receives a
        // result.
        mCheckLoginPwdCallback = callback;
        WalletCreator.getWalletFlow().enterCheckLoginPwd(context, pageSource);
    }

    /**
     * 派发登录密码校验结果
     */
    public void dispatchCheckLoginPwd(Context context, boolean isPasswordRight) {
        // A wrong password is reported through onNoResult rather than onFailed, and success passes
        // a null result. With no pending callback, whether never entered or already dispatched,
        // nothing fires.
        if (mCheckLoginPwdCallback != null) {
            if (isPasswordRight) {
                mCheckLoginPwdCallback.onSuccess(null);
            } else {
                mCheckLoginPwdCallback.onNoResult();
            }
        }

        // Cleared after either outcome, so the callback fires at most once per enterCheckLoginPwd.
        mCheckLoginPwdCallback = null;
    }

    /**
     * Held in memory exactly as passed in. Only the logout receiver or setLoginPassword(null)
     * resets it.
     */
    private String mLoginPwd;

    /**
     * 保存登录密码
     * @param pwd
     */
    public void setLoginPassword(String pwd) {
        mLoginPwd = pwd;
    }

    /**
     * 获取登录密码
     */
    public String getLoginPassword() {
        return mLoginPwd;
    }

    /**
     * 获取提现手机号可选列表
     */
    public void getCandidacyPhoneList(VipAPICallback cb) {
        // No session token or secret is attached here; the manager call takes only the callback.
        mWalletManager.getCandidacyPhoneList(cb);
    }

}
