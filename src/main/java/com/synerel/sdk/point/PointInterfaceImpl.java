/*
 * Runs a point payment as a chain of wallet dialogs and screens and reports the outcome to the
 * caller's callback. executePointPay stores the callback and loads wallet payment info for the
 * goods id. If a pay password exists, the user types it; otherwise the user is led through a
 * login-password check, phone binding and password setup. dispatchSuccess sends an MD5 of the
 * typed password and dispatchCancel reports cancellation; each then clears the stored callback, so
 * later dialog events report nothing. One instance holds one pending callback, so a second
 * executePointPay replaces the first.
 */
package com.synerel.sdk.point;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.Md5Util;
import com.synerel.sdk.custom.PaySupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.pay.R;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.controller.ExecutePointPayCallback;
import com.synerel.sdk.point.custom.PointSupport;
import com.synerel.sdk.point.model.entity.ExecutePointPayModel;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.config.SDKStatisticsEventDefine;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;

public class PointInterfaceImpl implements PointInterface {

    /**
     * The pending caller callback. It is set by executePointPay and cleared by dispatchSuccess and
     * dispatchCancel, so through this field the caller gets at most one outcome per payment.
     */
    private ExecutePointPayCallback mExecutePointPayCallback;
    /**
     * Plain text of the last accepted input. validateInputPwd sets it on a non-empty entry and
     * resets it to null on each attempt.
     */
    private String mResultPassword;

    public PointInterfaceImpl() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }


    @Override
    public void executePointPay(final Context context, final ExecutePointPayModel param,
                                final ExecutePointPayCallback callback) {
        // Stored before the asynchronous request, because the dialog handlers reached later report
        // through this field rather than through the parameter.
        mExecutePointPayCallback = callback;
        // param.goodsId selects the payment info. The same context is used for every dialog and
        // wallet screen in the chain.
        WalletCreator.getWalletController().getWalletPayment(context, param.goodsId,
                new VipAPICallback() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        super.onSuccess(obj);
                        // The success payload is cast to WalletPaymentInfo, so the request must
                        // deliver that type.
                        verifyPayPassword(context, param, (WalletPaymentInfo) obj);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        super.onFailed(apiStatus);
                        PointSupport.showError(context, apiStatus.getMessage());
                        // On failure the error is shown and the parameter callback is told the
                        // payment was cancelled; this path does not clear
                        // mExecutePointPayCallback.
                        callback.onUserCanceled();
                    }
                });
    }

    /**
     * The getters read PointConfig's static fields on every call, so changes to those fields apply
     * to later calls.
     */
    @Override
    public boolean isDefaultUsePoint() {
        return PointConfig.sDefaultUsePoint;
    }

    @Override
    public int getMaxQuickPayPoint() {
        return PointConfig.sMaxQuickPayPoint;
    }

    @Override
    public boolean isEnablePoint() {
        return PointConfig.sUsePoint;
    }

    public void verifyPayPassword(final Context context,
                                  final ExecutePointPayModel param,
                                  final WalletPaymentInfo walletInfo) {
        // With a pay password already set, the user types it. Without one, a tip dialog offers to
        // set one, and its cancel button ends the payment as cancelled.
        if (walletInfo.isSetPayPass) {
            this.showWalletPayPasswdTip(context, walletInfo);
        } else {
            CustomDialogOnClickListener listener = new CustomDialogOnClickListener() {
                {
                    if (ClassVerifier.PREVENT_VERIFY) {
                        System.out.println(HackLoger.class);
                    }
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dispatchCancel();
                }

                @Override
                public boolean triggerDismiss(DialogInterface dialog) {
                    // Logs the password-setting statistics event, then moves on to the
                    // login-password check.
                    CpEvent.trig(CpConfig.event_prefix + SDKStatisticsEventDefine.EVENT_PEANUT_PWDSETTING);
                    verifyLoginPassword(context, walletInfo);

                    // 返回true表示关闭对话框
                    return true;
                }
            };
            new CustomDialogBuilder(context)
                    .title(R.string.wallet_pay_tip_no_pwd_title)
                    .text(R.string.wallet_pay_tip_no_pwd_content)
                    .rightBtn(R.string.wallet_pay_tip_no_pwd_ok, listener)
                    .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dispatchCancel();
                        }
                    })
                    .build().show();
        }
    }

    public void verifyLoginPassword(final Context context, final WalletPaymentInfo walletInfo) {
        // Third-party logins skip the login-password check and go straight to the phone-binding
        // step. Other logins pass the check first, called here with "0", while the forgot-password
        // path passes "1". Example: no pay password, normal login, phone bound goes tip dialog,
        // check succeeds, verifyBindMobileTip, then password setup.
        if (walletInfo.isTrdLogin) {
            verifyBindMobileTip(context, walletInfo);
        } else {
            WalletCreator.getWalletController().enterCheckLoginPwd(context, "0",
                    new VipAPICallback() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onNoResult() {
                            // The check ending with no result finishes the payment as cancelled.
                            dispatchCancel();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            verifyBindMobileTip(context, walletInfo);
                        }
                    });
        }
    }

    protected void verifyBindMobileTip(final Context context, final WalletPaymentInfo paymentInfo) {
        // A bound mobile leads to password setup; otherwise the bind-phone screen opens. Neither
        // branch calls dispatchSuccess or dispatchCancel, so the payment callback stays pending
        // after these screens open.
        if (paymentInfo.binMobile) {
            verifySetPwd(context);
        } else {
            WalletCreator.getWalletController().enterBindPhone(context);
        }
    }

    protected void verifySetPwd(final Context context) {
        WalletCreator.getWalletController().enterSetPassword(context);
    }

    protected void showWalletPayPasswdTip(final Context context, final WalletPaymentInfo walletInfo) {
        View view = LayoutInflater.from(context).inflate(R.layout.wallet_pay_verify_pwd, null);

        TextView labelTV = (TextView) view.findViewById(R.id.wallet_withdraw_inputpwd_label_tv);
        final EditText inputET = (EditText) view.findViewById(R.id.wallet_withdraw_inputpwd_et);
        View forgetPwd = view.findViewById(R.id.forgetPW_TV);
        // The label text is set in code, replacing whatever text the inflated layout holds.
        labelTV.setText(R.string.point_wallet_pass_title);

        new CustomDialogBuilder(context)
                .content(view)
                .rightBtn(R.string.wallet_pay_tip_verify_pwd_ok, new CustomDialogOnClickListener() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                    @Override
                    public boolean triggerDismiss(DialogInterface dialog) {
                        // The dialog closes only on non-empty input. An empty field shows a tip,
                        // and returning false keeps the dialog open for another try.
                        if (validateInputPwd(context, inputET)) {
                            // validateInputPwd has just set mResultPassword, so it is non-null
                            // here.
                            dispatchSuccess(mResultPassword);
                            return true;
                        }

                        return false;
                    }
                })
                .leftBtn(R.string.cancel, new DialogInterface.OnClickListener() {
                    {
                        if (ClassVerifier.PREVENT_VERIFY) {
                            System.out.println(HackLoger.class);
                        }
                    }

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button is the only exit from this dialog that reports
                        // cancellation.
                        dispatchCancel();
                    }
                })
                .build().show();

        // The link is wired after show(). It runs the forgot-password chain, which ends in
        // password setup and reports nothing to the caller unless the login check returns no
        // result.
        forgetPwd.setOnClickListener(new View.OnClickListener() {
            {
                if (ClassVerifier.PREVENT_VERIFY) {
                    System.out.println(HackLoger.class);
                }
            }

            @Override
            public void onClick(View view) {
                verifyLoginPasswordForForgetPayPwd(context, walletInfo);
            }
        });
    }

    protected boolean validateInputPwd(Context context, EditText inputET) {
        // Cleared first so that a rejected attempt never leaves an older password in place.
        mResultPassword = null;
        String password = inputET.getText().toString();

        // TextUtils.isEmpty rejects only zero length, so input made only of spaces is accepted as
        // a password.
        if (TextUtils.isEmpty(password)) {
            PaySupport.showTip(context, context.getString(R.string.wallet_withdraw_submit_inputpwd_tip_empty));
            return false;
        }

        mResultPassword = password;
        return true;
    }

    /**
     * 校验登录密码 （忘记支付密码的时候校验登录密码）
     */
    public void verifyLoginPasswordForForgetPayPwd(final Context context, final WalletPaymentInfo walletInfo) {
        // Third-party logins go directly to password setup. Other logins first pass the
        // login-password check, and a check with no result cancels the payment.
        if (walletInfo.isTrdLogin) {
            WalletCreator.getWalletController().enterSetPassword(context);
        } else {
            WalletCreator.getWalletController().enterCheckLoginPwd(context, "1",
                    new VipAPICallback() {
                        {
                            if (ClassVerifier.PREVENT_VERIFY) {
                                System.out.println(HackLoger.class);
                            }
                        }

                        @Override
                        public void onNoResult() {
                            dispatchCancel();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            WalletCreator.getWalletController().enterSetPassword(context);
                        }
                    });
        }
    }


    public void dispatchSuccess(String password) {
        if (mExecutePointPayCallback != null) {
            // Only the MD5 of the password's bytes, in the platform default charset, is passed
            // out. password must be non-null, which the dialog path ensures.
            mExecutePointPayCallback.onPaySuccess(Md5Util.makeMd5Sum(password.getBytes()));
        }
        // Cleared even when it is already null, so a second dispatch of either kind reaches
        // nobody.
        mExecutePointPayCallback = null;
    }

    public void dispatchCancel() {
        if (mExecutePointPayCallback != null) {
            mExecutePointPayCallback.onUserCanceled();
        }
        // The same rule as dispatchSuccess applies: after either dispatch, further button presses
        // or callbacks report nothing to the caller.
        mExecutePointPayCallback = null;
    }

}
