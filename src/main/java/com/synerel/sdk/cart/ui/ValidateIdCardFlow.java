/*
 * Shows a real-name check dialog for the consignee's name and ID card number, writes them into the
 * address object read from the Intent, and sends that address to the server. The name field is
 * prefilled from the address. Each later edit of two or more characters looks up a stored number
 * by name, and a reply that matches the current name fills and locks the number field. On confirm,
 * input is validated, the keyboard is hidden and checkIdCard runs: a locked number skips the
 * online ID check; otherwise name and number are verified first, then requestUpdateAddress saves
 * the address. Success reports to the outer callback and closes the dialog; the cancel button and
 * back key report onCanceled.
 */
package com.synerel.sdk.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.address.AddressCreator;
import com.synerel.sdk.address.model.entity.AddressInfo;
import com.synerel.sdk.address.model.request.GetIdcardParam;
import com.synerel.sdk.address.ui.view.VerifyIdCardView;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.control.CheckoutIdcardVerifyCallback;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;
import com.synerel.sdk.session.common.utils.StringHelper;

/**
 * 实名制验证
 */
public class ValidateIdCardFlow {

    /** 上下文对象 */
    protected Context mContext;
    /** 当前选中地址 */
    protected AddressInfo mAddressInfo;
    /** api的回调 */
    protected CheckoutIdcardVerifyCallback mCallback;

    /**
     * The ID number field's enabled state doubles as a flag: disabled means the number came from a
     * name lookup, and checkIdCard then skips verification.
     */
    EditText mCardEt;
    /** 姓名输入框，按姓名查询的回复只对仍在框中的姓名生效 */
    EditText mNameEt;

    /** 名字的长度阈值 */
    protected int mNameLenThreshold;
    /** 身份证号码的长度阈值 */
    protected int mIdcardLenThreshold;

    /**
     * 启动实名制验证流程
     *
     * @param cxt      上下文对象
     * @param cartInfo 参数
     * @param callback api回调
     */
    public static void startMe(Context cxt, Intent cartInfo, CheckoutIdcardVerifyCallback callback) {
        ValidateIdCardFlow flow = new ValidateIdCardFlow(cxt, cartInfo, callback);
        flow.show();
    }

    /**
     * 构造方法
     *
     * @param context  上下文对象
     * @param cartInfo 参数
     * @param callback api回调
     */
    protected ValidateIdCardFlow(Context context, Intent cartInfo, CheckoutIdcardVerifyCallback callback) {
        mContext = context;
        // The address comes from the "address" Parcelable extra; validateInput writes the name and
        // ID number into this object before it is sent.
        mAddressInfo = AddressInfo.copyOf((AddressInfo) cartInfo.getParcelableExtra("address"));
        mCallback = callback;
        // The name limit is applied to the trimmed name in validateInput.
        mNameLenThreshold = mContext.getResources().getInteger(R.integer.address_name_max_len);
        mIdcardLenThreshold = mContext.getResources().getInteger(R.integer.address_idcard_len);
    }

    /**
     * 启动流程
     */
    public void show() {
        showCaptchaCode(mContext);
    }

    /**
     * 显示实名制异步对话框
     *
     * @param context 上下文对象
     */
    protected void showCaptchaCode(final Context context) {
        final View rootView = LayoutInflater.from(context).inflate(R.layout.checkout_idcard_verify, null);
        final VerifyIdCardView view = ViewHolderUtil.get(rootView, R.id.checkout_idcard_verify_input_v);

        EditText name_ET = ViewHolderUtil.get(rootView, R.id.idcard_verify_name_et);
        mNameEt = name_ET;
        mCardEt = ViewHolderUtil.get(rootView, R.id.idcard_verify_idcard_et);
        // Prefilled before the TextWatcher is added below, so this initial text does not start a
        // name lookup.
        ViewUtils.setText(name_ET, mAddressInfo.consignee);
        mCardEt.setText(null);
        mCardEt.requestFocus();

        // 实名制事件监听器
        CustomDialogOnClickListener customDialogOnClickListener = new CustomDialogOnClickListener() {

            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                // On valid input the keyboard is closed and the check starts; returning false in
                // every case leaves closing to onRequestUpdateAddressSuccess.
                if (validateInput(rootView)) {
                    Utils.keyboardOff(context, mCardEt);
                    checkIdCard(context, dialog, rootView);
                }
                return false;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };

        Dialog dialog = new CustomDialogBuilder(context).content(rootView)
                .rightBtn(R.string.checkout_idcard_verify_dialog_ok, customDialogOnClickListener)
                .leftBtn(R.string.checkout_idcard_verify_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The cancel button and the back key both end in onUserCanceled.
                        onUserCanceled(context, rootView, dialog);
                    }
                }).build();

        dialog.show();

        // 用户按back键取消
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onUserCanceled(context, rootView, dialog);
            }
        });

        // 姓名变化时重新按姓名查询身份证号
        name_ET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A number filled by an earlier lookup belongs to the old name, so any edit of the
                // name clears and unlocks the field before a new lookup.
                if (!mCardEt.isEnabled()) {
                    mCardEt.setText("");
                    mCardEt.setEnabled(true);
                }
                // A lookup starts only at two or more characters; typing a single character clears
                // a locked number but sends no request.
                if (s.length() > 1) {
                    getIdcardByName(s.toString());
                }
            }
        });
    }

    /**
     * 实名制验证
     *
     * @param rootView 布局的根view
     */
    protected boolean validateInput(View rootView) {
        // Checks run in order and stop at the first failure, each showing a tip and focusing the
        // name field: empty after trimming, rejected by StringHelper.isChinese, or longer than
        // mNameLenThreshold; with a limit of 10, an 11-character name fails the third check.
        boolean r = false;
        EditText name_ET = ViewHolderUtil.get(rootView, R.id.idcard_verify_name_et);
        String nameStr = name_ET.getText().toString().trim();
        if (TextUtils.isEmpty(nameStr)) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.checkout_idcard_verify_dialog_tip_no_name));
            name_ET.requestFocus();
        } else if (!StringHelper.isChinese(nameStr)) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.checkout_idcard_verify_dialog_tip_name_errchar));
            name_ET.requestFocus();
        } else if (nameStr.length() > mNameLenThreshold) {
            CartSupport.showTip(rootView.getContext(), rootView.getResources().getString(R.string.checkout_idcard_verify_dialog_tip_name_over_length));
            name_ET.requestFocus();
        } else {
            VerifyIdCardView verifyIdCardView = ViewHolderUtil.get(rootView, R.id.checkout_idcard_verify_input_v);
            // Only when VerifyIdCardView also accepts the input are its name and number copied
            // into mAddressInfo, which checkIdCard and requestUpdateAddress then send.
            if (verifyIdCardView.validateInput(true)) {
                mAddressInfo.consignee = verifyIdCardView.getName();
                mAddressInfo.idcard = verifyIdCardView.getIdCard();
                r = true;
            }
        }
        return r;
    }

    /**
     * 获取身份证号
     *
     * @param name
     */
    protected void getIdcardByName(String name) {
        GetIdcardParam getIdcardParam = new GetIdcardParam();
        getIdcardParam.setName(name);
        AddressCreator.getAddressController().getIdCard(getIdcardParam, new VipAPICallback() {
            @Override
            public void onSuccess(Object resp) {
                super.onSuccess(resp);
                if (resp != null && name.equals(mNameEt.getText().toString())) {
                    // A non-null result for the name still in the field fills the number and locks
                    // the field. A reply for an earlier name, a null result or a failure leaves the
                    // field unchanged.
                    mCardEt.setText((CharSequence) resp);
                    mCardEt.setEnabled(false);
                }
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                super.onFailed(apiStatus);
            }
        });
    }

    /**
     * 实名制验证
     *
     * @param context  上下文对象
     * @param dialog   实名制异步对话框
     * @param rootView 布局的根view
     */
    protected void checkIdCard(final Context context, final DialogInterface dialog, final View rootView) {
        // Progress is shown once here and hidden where each chain ends: in the verification
        // failure or in requestUpdateAddress's callbacks.
        CartSupport.showProgress(context);
        // A locked field means the number came from the lookup for the current name, so
        // verification is skipped and the address is saved directly.
        if (!mCardEt.isEnabled()) {
            requestUpdateAddress(context, dialog, rootView);
        } else {
            // Sends the values validateInput has just copied into mAddressInfo; the address update
            // is requested only after this check succeeds, and progress stays up across both
            // requests.
            AddressCreator.getAddressController().verifyIdCard(context, mAddressInfo.consignee, mAddressInfo.idcard, new VipAPICallback() {
                @Override
                public void onSuccess(Object resp) {
                    super.onSuccess(resp);
                    requestUpdateAddress(context, dialog, rootView);
                }

                @Override
                public void onFailed(VipAPIStatus apiStatus) {
                    super.onFailed(apiStatus);
                    CartSupport.hideProgress(context);
                    // The dialog stays open so the user can correct the name or number.
                    CartSupport.showError(context, apiStatus.getMessage());
                }
            });
        }
    }

    /**
     * 请求更新服务器地址
     *
     * @param context  上下文对象
     * @param dialog   实名制异步对话框
     * @param rootView 布局的根view
     */
    protected void requestUpdateAddress(final Context context, final DialogInterface dialog, final View rootView) {
        AddressCreator.getAddressController().requestUpdateAddress(context, mAddressInfo, new VipAPICallback() {

            @Override
            public void onSuccess(Object resp) {
                CartSupport.hideProgress(context);
                onRequestUpdateAddressSuccess(context, dialog, rootView, resp);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                onRequestUpdateAddressFailed(context, dialog, rootView, apiStatus);
            }
        });
    }

    /**
     * 地址更新成功时调用此方法
     *
     * @param context  上下文对象
     * @param dialog   实名制异步对话框
     * @param rootView 布局的根view
     */
    protected void onRequestUpdateAddressSuccess(Context context, DialogInterface dialog, View rootView, Object resp) {
        // The tip and the outer callback come before the dialog is dismissed.
        CartSupport.showTip(context, context.getString(R.string.checkout_idcard_verify_dialog_result_success));
        if (mCallback != null) {
            mCallback.onSuccess();
        }
        dialog.dismiss();
    }

    /**
     * 地址更新失败时调用此方法
     *
     * @param context   上下文对象
     * @param dialog    实名制异步对话框
     * @param rootView  布局的根view
     * @param apiStatus api返回的码
     */
    protected void onRequestUpdateAddressFailed(Context context, DialogInterface dialog, View rootView, VipAPIStatus apiStatus) {
        // The dialog stays open with the entered values, so confirming again repeats the check and
        // update.
        CartSupport.showError(context, apiStatus.getMessage());
    }

    /**
     * 实名制取消按钮监听
     *
     * @param context  上下文对象
     * @param rootView 布局的根view
     * @param dialog   实名制异步对话框
     */
    protected void onUserCanceled(Context context, View rootView, DialogInterface dialog) {
        // Only the outer callback is notified; nothing is sent to the server here.
        if (mCallback != null) {
            mCallback.onCanceled();
        }
    }

}
