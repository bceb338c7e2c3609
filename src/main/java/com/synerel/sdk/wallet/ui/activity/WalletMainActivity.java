/*
 * Shows the wallet home screen (balances, phone and password buttons, a withdraw entry), driven by
 * a WalletBaseInfo snapshot held in mWalletBaseInfo. initData resets the controller's data, paints
 * an empty UI and requests base info. The snapshot is only read from the controller when a
 * WALLET_BASE_REFRESH broadcast arrives, which then repaints the UI. Phone-bind and password
 * broadcasts trigger a new request, either at once when resumed or deferred to onResume through
 * mShouldRefresh. Withdraw and password clicks are gated by checks on the snapshot (phone bound,
 * password set, card bound, login password verified), and confirmation dialogs lead into the
 * matching flows.
 */
package com.synerel.sdk.wallet.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.wallet.WalletConfig;
import com.synerel.sdk.wallet.control.WalletActionConstants;
import com.synerel.sdk.wallet.control.WalletController;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

public class WalletMainActivity extends BaseActivity implements View.OnClickListener{

    //--------------------------------------------- variable -------------------------------------

    protected TextView mWalletTotal;
    protected TextView mUseableMoney;
    protected TextView mWithDrawMoney;
    protected View mDetailButton;

    protected View mSetPhoneButton;
    protected View mChangePhoneButton;
    protected View mSetPasswordButton;
    protected View mChangePasswordButton;
    protected View mWithdrawButton;
    protected View mWalletUnsupportWithDraw_V;

    /**
     * Obtained in initData; used for base-info requests, reading the snapshot and entering
     * withdraw.
     */
    protected WalletController mWalletController;
    /**
     * Set only in onWalletBaseInfoRefresh, so it stays null until the first refresh broadcast;
     * every check treats a null snapshot as "no phone bound".
     */
    protected WalletBaseInfo mWalletBaseInfo;

    /**
     * True when a refresh was requested while paused; consumed and cleared by
     * checkShouldRefreshState in onResume.
     */
    protected boolean mShouldRefresh;
    /**
     * True between onResume and onPause; decides whether a refresh runs now or is deferred.
     */
    protected boolean mIsResumed;

    //设置支付密码后进入提现
    protected boolean mIsWithdrawSetPwd;

    protected Button mAboutWallet;

    //--------------------------------------------- function -------------------------------------

    @Override
    protected int provideLayoutResId() {
        return R.layout.wallet_main_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mWalletTotal = (TextView) findViewById(R.id.wallet_total);
        mUseableMoney = (TextView) findViewById(R.id.usable_money);
        mWithDrawMoney = (TextView) findViewById(R.id.withdraw_money);
        mDetailButton = findViewById(R.id.wallet_detail);

        mSetPhoneButton = findViewById(R.id.add_phone);
        mChangePhoneButton = findViewById(R.id.change_phone);
        mSetPasswordButton = findViewById(R.id.set_password);
        mChangePasswordButton = findViewById(R.id.change_password);
        mWithdrawButton = findViewById(R.id.withdraw_layout);
        mWalletUnsupportWithDraw_V = findViewById(R.id.wallet_tips_tv);

        // 默认设置为隐藏
        mSetPhoneButton.setVisibility(View.GONE);
        // Together with the line above, keeps all four phone and password buttons hidden until
        // updateDataToUI has a snapshot to decide from.
        mChangePhoneButton.setVisibility(View.GONE);
        mSetPasswordButton.setVisibility(View.GONE);
        mChangePasswordButton.setVisibility(View.GONE);

        // These defaults are overridden from WalletConfig by updateWithdrawBtnState on every
        // updateDataToUI call.
        mWithdrawButton.setVisibility(View.VISIBLE);
        mWalletUnsupportWithDraw_V.setVisibility(View.GONE);

        mAboutWallet = (Button) findViewById(R.id.aboutWallet);

    }

    @Override
    protected void initListener() {
        mDetailButton.setOnClickListener(this);

        mSetPhoneButton.setOnClickListener(this);
        mChangePhoneButton.setOnClickListener(this);
        mSetPasswordButton.setOnClickListener(this);
        mChangePasswordButton.setOnClickListener(this);
        mWithdrawButton.setOnClickListener(this);
        mAboutWallet.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mWalletController = WalletCreator.getWalletController();
        // Runs before the first paint; since mWalletBaseInfo is still null here, updateDataToUI
        // blanks the amounts and hides the phone and password buttons.
        mWalletController.resetWalletData();

        updateDataToUI();
        requestBaseInfo(true);
    }

    @Override
    protected String[] provideBroadcastActions() {
        // These three actions are exactly the ones onReceiveBroadcast dispatches on; anything else
        // is ignored there.
        return new String[]{
                WalletActionConstants.WALLET_BASE_REFRESH,
                WalletActionConstants.WALLET_PHONE_BIND_REFRESH,
                WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH,
        };
    }

    @Override
    protected void onReceiveBroadcast(String action, Intent intent) {
        if (WalletActionConstants.WALLET_BASE_REFRESH.equals(action)) {
            onWalletBaseInfoRefresh();

        } else if (WalletActionConstants.WALLET_PHONE_BIND_REFRESH.equals(action)) {
            onBindPhoneChanged();

        } else if (WalletActionConstants.WALLET_PASSWORD_BIND_REFRESH.equals(action)) {
            onPasswordChanged();
        }
    }

    //-------------------------------------------------------------------------

    protected void requestBaseInfo(final boolean showProgress) {
        // The same showProgress flag is passed to both callbacks, so a spinner shown here is
        // hidden on success or failure, and never hidden when none was shown.
        if (showProgress) {
            PaySupport.showProgress(this);
        }
        mWalletController.requestWalletBaseInfo(this, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                onReqBaseInfoSuccess(WalletMainActivity.this, showProgress, data);
            }

            @Override
            public void onFailed(VipAPIStatus exception) {
                onReqBaseInfoFailed(WalletMainActivity.this, showProgress, exception);
            }
        });
    }

    /**
     * Only hides progress; the data argument is not stored, because the snapshot is picked up
     * later from the controller in onWalletBaseInfoRefresh.
     */
    protected void onReqBaseInfoSuccess(Context context, final boolean showProgress, Object data) {
        if (showProgress) {
            PaySupport.hideProgress(context);
        }
    }

    protected void onReqBaseInfoFailed(Context context, boolean showProgress, VipAPIStatus error) {
        if (showProgress) {
            PaySupport.hideProgress(context);
        }

        // The error message is shown whether or not a progress spinner was used.
        PaySupport.showError(context, error.getMessage());
    }

    @Override
    public void onClick(View v) {
        // Every click clears the flag, so a set-password trip started from the withdraw dialog and
        // then abandoned cannot auto-enter withdraw after some later refresh.
        mIsWithdrawSetPwd = false;
        int id = v.getId();
        if (id == R.id.wallet_detail) {
            WalletCreator.getWalletFlow().enterWalletDetail(this);

        } else if (id == R.id.change_password) {
            // Set and change share one gate; which page finally opens is decided by the view id in
            // enterSetOrChangePassword.
            checkLoginPwdBeforeSetPwd(v);

        } else if (id == R.id.set_password) {
            checkLoginPwdBeforeSetPwd(v);

        } else if (id == R.id.change_phone) {
            WalletCreator.getWalletFlow().enterRebindPhone(this);

        } else if (id == R.id.add_phone) {
            WalletCreator.getWalletFlow().enterBindPhone(this);

        } else if (id == R.id.aboutWallet) {
            onAboutWalletClicked();

        } else if (v == mWithdrawButton) {
            onWithdrawLayoutClicked();
        }
    }

    protected void onAboutWalletClicked() {
        WalletCreator.getWalletFlow().enterAboutWallet(this);
    }

    /**
     * 点击提现按钮.
     * 判断是否绑定了手机、设置了支付密码、绑定了银行卡，并做相应的处理.
     */
    protected void onWithdrawLayoutClicked() {
        final WalletBaseInfo info = mWalletBaseInfo;

        // Checks run in order (phone, then pay password, then bank card), and the first missing
        // one shows its dialog; for example, phone bound and password set but no card gives the
        // bank-card dialog.
        if (null == info || !info.hasBindMobile()) {
            // 提示：绑定手机
            showNoBindMobileTip();
        } else if (null == info || !info.isPayPasswdSet()) {
            // 提示：设置支付密码
            showNoPayPasswdTip();
        } else if (null == info || !info.hasBindBankCard()) {
            // 提示：绑定银行卡
            showNoBinBankcardTip();
        } else {
            checkAndEnterWithdraw();
        }
    }

    /**
     * 当前是通过提现流程跳转至设置支付密码页面，且未绑定银行卡时，进入提现.
     */
    protected void enterWithdrawAfterSetPwdSuccess() {
        // Called after every base refresh but acts only when the pay-password dialog set the flag;
        // it enters withdraw when the fresh snapshot is null or has no bank card, and clears the
        // flag either way, so it fires at most once per trip.
        if (mIsWithdrawSetPwd) {
            final WalletBaseInfo info = mWalletBaseInfo;
            if (null == info || !info.hasBindBankCard()) {
                checkAndEnterWithdraw();
            }
            mIsWithdrawSetPwd = false;
        }
    }

    protected void showNoBindMobileTip() {
        final Context activity = this;
        new CustomDialogBuilder(this)
                .text(R.string.wallet_withdraw_tip_no_phone)
                .rightBtn(R.string.wallet_withdraw_tip_no_phone_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Navigation here goes through the controller, while the button clicks in
                        // onClick use the wallet flow.
                        WalletCreator.getWalletController().enterBindPhone(activity);
                    }
                })
                .leftBtn(R.string.wallet_withdraw_tip_no_phone_cancel, null)
                .build().show();
    }

    protected void showNoPayPasswdTip() {
        final Context activity = this;
        new CustomDialogBuilder(this)
                .text(R.string.wallet_withdraw_tip_no_pwd)
                .rightBtn(R.string.wallet_withdraw_tip_no_pwd_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before leaving so that the refresh that follows the password change
                        // can resume the withdraw path in enterWithdrawAfterSetPwdSuccess.
                        mIsWithdrawSetPwd = true;
                        WalletCreator.getWalletController().enterSetPassword(activity);
                    }
                })
                .leftBtn(R.string.wallet_withdraw_tip_no_pwd_cancel, null)
                .build().show();
    }

    protected void showNoBinBankcardTip() {
        final Context activity = this;
        new CustomDialogBuilder(this)
                .text(R.string.wallet_withdraw_tip_no_bankcard)
                .rightBtn(R.string.wallet_withdraw_tip_no_bankcard_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WalletCreator.getWalletController().enterBindWithdrawCard(activity);
                    }
                })
                .leftBtn(R.string.wallet_withdraw_tip_no_bankcard_cancel, null)
                .build().show();
    }

    /**
     * 已经通过检查，跳转到提现页
     */
    protected void checkAndEnterWithdraw() {
        mWalletController.enterWithdraw(this);
    }

    //-------------------------------------------------------------------------

    protected void updateDataToUI() {
        final WalletBaseInfo info = mWalletBaseInfo;
        if (null == info) {
            mWalletTotal.setText(null);
            mUseableMoney.setText(null);
            mWithDrawMoney.setText(null);

            mSetPhoneButton.setVisibility(View.GONE);
            mChangePhoneButton.setVisibility(View.GONE);
            mSetPasswordButton.setVisibility(View.GONE);
            mChangePasswordButton.setVisibility(View.GONE);

        } else {
            // Amounts are shown with a yen-sign prefix; for example, a totalMoney of 12.5 renders
            // as "¥12.5". The withdraw label shows freezeMoney.
            mWalletTotal.setText("\u00a5" + info.totalMoney);
            mUseableMoney.setText("\u00a5" + info.normalMoney);
            mWithDrawMoney.setText("\u00a5" + info.freezeMoney);

            // Resulting buttons: phone unbound gives set phone plus set password; bound without a
            // password gives change phone plus set password; bound with a password gives change
            // phone plus change password.
            boolean isBind = info.hasBindMobile();
            boolean isPasswdSet = info.isPayPasswdSet();

            // 绑定、解绑手机按钮
            if (isBind) {
                mChangePhoneButton.setVisibility(View.VISIBLE);
                mSetPhoneButton.setVisibility(View.GONE);
            } else {
                mChangePhoneButton.setVisibility(View.GONE);
                mSetPhoneButton.setVisibility(View.VISIBLE);
            }

            // 设置、修改密码按钮
            if (isBind && !isPasswdSet) {
                mSetPasswordButton.setVisibility(View.VISIBLE);
            } else {
                mSetPasswordButton.setVisibility(View.GONE);
            }

            if (isBind && isPasswdSet) {
                mChangePasswordButton.setVisibility(View.VISIBLE);
            } else {
                mChangePasswordButton.setVisibility(View.GONE);
            }

            // 未绑定时，特规处理
            if (!isBind) {
                // 未绑定手机时，按钮做特殊处理
                mSetPasswordButton.setVisibility(View.VISIBLE);
                // Overrides the two checks above for the unbound case; tapping set password then
                // shows the bind-phone dialog from checkLoginPwdBeforeSetPwd.
                mChangePasswordButton.setVisibility(View.GONE);
            }
        }

        // Runs in both branches, so withdraw visibility always follows WalletConfig, even without
        // a snapshot.
        updateWithdrawBtnState();
    }

    protected void updateWithdrawBtnState() {
        // 根据开关控制，控制 提现按钮 显示
        if (WalletConfig.isWithdrawEnabled) {
            mWithdrawButton.setVisibility(View.VISIBLE);
        } else {
            mWithdrawButton.setVisibility(View.GONE);
        }

        // The unsupported-withdraw tip is visible exactly when the withdraw button is hidden.
        ViewUtils.setViewVisibility(mWalletUnsupportWithDraw_V, !WalletConfig.isWithdrawEnabled);
    }

    //-------------------------------------------------------------------------

    //钱包基本信息更新
    protected void onWalletBaseInfoRefresh() {
        // Fresh data has just arrived, so any pending deferred refresh is dropped.
        changeShouldRefreshState(false);
        mWalletBaseInfo = mWalletController.getWalletBaseInfo();
        updateDataToUI();
        // Runs after the snapshot and UI are updated, so the bank-card check sees the new data.
        enterWithdrawAfterSetPwdSuccess();
    }

    //绑定手机更新
    protected void onBindPhoneChanged() {
        changeShouldRefreshState(true);
    }

    //设置密码后更新
    protected void onPasswordChanged() {
        changeShouldRefreshState(true);
    }

    protected void changeShouldRefreshState(boolean toRefresh) {
        // Always clears the pending flag first; with true, a resumed screen requests at once with
        // progress, and a paused one only records the flag. For example, a password set in another
        // screen sets the flag here, and the request runs on return.
        mShouldRefresh = false;
        if (toRefresh) {
            if (mIsResumed) {
                requestBaseInfo(true);
            } else {
                mShouldRefresh = toRefresh;
            }
        }
    }

    protected void checkShouldRefreshState() {
        if (mShouldRefresh) {
            requestBaseInfo(true);
        }
        // Cleared after the request is issued, so one deferred refresh yields one request.
        mShouldRefresh = false;
    }

    /**
     * 设置或者修改密码前的判断逻辑，确保已经绑定手机且验证了已登录密码.
     * 已经绑定手机且不需要验证登录密码，则直接进入设置密码流程。
     */
    protected void checkLoginPwdBeforeSetPwd(final View v) {

        final WalletBaseInfo info = mWalletBaseInfo;
        if(null == info || !info.hasBindMobile()) {
            // 提示：绑定手机
            showNoBindMobileTip();
        } else {
            // When info.isTrdLogin is true, login password verification is skipped and the set or
            // change page opens directly.
            if (info.isTrdLogin) {
                enterSetOrChangePassword(v);
            } else {
                // 请先验证已登录密码
                String page = null;
                if (v.getId() == R.id.set_password) {
                    // The page argument is "0" for set and "1" for change, and stays null for any
                    // other view.
                    page = "0";
                } else if (v.getId() == R.id.change_password) {
                    page = "1";
                }
                WalletCreator.getWalletController().enterCheckLoginPwd(this, page, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // 进入设置或者修改密码页面
                        enterSetOrChangePassword(v);
                    }

                    // Cancelling the login password check leaves the screen as it is.
                    @Override
                    public void onNoResult() {
                        // do nothing, 业务取消
                    }
                });
            }
        }
    }

    /**
     * 进入设置或者修改密码页面
     */
    protected void enterSetOrChangePassword(final View v){
        // Any other view id opens nothing.
        if (v.getId() == R.id.set_password) {
            WalletCreator.getWalletFlow().enterSetPassword(this);
        } else if (v.getId() == R.id.change_password) {
            WalletCreator.getWalletFlow().enterChangePassword(this);
        }
    }

    //--------------------------------------------- life cycle -----------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        mIsResumed = true;
        // Runs after mIsResumed is set, so a refresh deferred while paused is issued now.
        checkShouldRefreshState();
        // Page statistics are recorded on every resume, not only on first entry.
        trigCpPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsResumed = false;
    }

    //--------------------------------------------- UI event -------------------------------------

    @Override
    public void onLeftClicked() {
        finish();
    }

    //--------------------------------------------- statistics -----------------------------------

    protected String getCpPageName() {
        return "user_center_wallet";
    }

    @Override
    protected void trigCpPage() {
        String pageName = getCpPageName();
        // A subclass returning null or an empty string from getCpPageName turns off page tracking.
        if(pageName == null || pageName.length() == 0) {
            return;
        }
        // The tracked name is CpConfig.page_prefix followed by the page name, for example the
        // prefix plus "user_center_wallet".
        page = new CpPage(CpConfig.page_prefix + pageName);
        CpPage.enter(page);
    }
}
