/*
 * Shows a captcha dialog that must be passed before an item is added to the cart, and reports the
 * outcome to the callback held by the base flow. showCaptchaCode builds the dialog, wires the
 * refresh, delete, close and submit controls, opens the keyboard and requests a captcha image.
 * Submit calls addToCartWithCaptcha, which sends the typed code together with the uuid of the
 * captcha object kept on the root view. On success the dialog closes and mVipAPICallback is told.
 * A captcha error keeps the dialog open with a fresh image, and any other failure closes it and
 * reports a cancel.
 */
package com.prisavia.jalsalia.ui.flow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.widget.CustomProgressButton;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.utils.ViewUtils;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.control.ConfirmAddToCardCallback;
import com.synerel.sdk.cart.model.entity.cart.AddToCartCaptcha;
import com.synerel.sdk.cart.ui.AddToCartCaptchaFlow;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.statistics.CpEvent;

public class ZdAddToCartCaptchaFlow extends AddToCartCaptchaFlow {
    /**
     * Status code for a wrong captcha; onAddToCartWithCaptchaFailed keeps the dialog open only for
     * this code.
     */
    public static final int CODE_CAPTCHA_ERROR = 11030;

    /**
     * Entry point used by ZdCartFlow.confirmAddToCart; builds a flow for one add-to-cart attempt
     * and shows it.
     */
    public static void startMe(Context context, Intent param, ConfirmAddToCardCallback callback) {
        new ZdAddToCartCaptchaFlow(context, param, callback).show();
    }

    protected ZdAddToCartCaptchaFlow(Context context, Intent param, ConfirmAddToCardCallback callback) {
        super(context, param, callback);
    }

    @Override
    protected void showCaptchaCode(final Context context) {
        // Clears any progress indicator before the dialog appears.
        CartSupport.hideProgress(context);
        final View rootView = LayoutInflater.from(context).inflate(R.layout.cart_captcha_verify, null, false);
        final EditText inputET = (EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        ImageView captchaCodeIV = (ImageView) ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV);
        View refreshV = ViewHolderUtil.get(rootView, R.id.secure_check_refresh_IV);
        View closeV = ViewHolderUtil.get(rootView, R.id.captcha_close);
        final View deleteV = ViewHolderUtil.get(rootView, R.id.captcha_delete);
        final CustomProgressButton submitBtn = (CustomProgressButton) ViewHolderUtil.get(rootView, R.id.captcha_submit);
        submitBtn.setSubmitHint("提交");
        submitBtn.setSubmitSize(15.0F);
        // Submit starts disabled; the text watcher enables it once the input holds any text.
        submitBtn.setEnabled(false);
        // The image stays empty until requestCaptchaCode, called at the end of this method, fills
        // it.
        captchaCodeIV.setImageDrawable(null);
        // Shared by the captcha image and the refresh icon: fetches a new captcha, clears the tip,
        // and records a statistics event whose JSON payload carries the size id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefreshClicked(v, rootView);
                setTips(rootView, "");
                CpEvent.trig("active_weipintuan_verification_another",
                        "{\"good_id\":\"" + getSizeId() + "\"}");
            }
        };
        // Empties the input, clears the tip and hides the delete icon.
        View.OnClickListener deleteListener=new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                inputET.setText("");
                setTips(rootView, "");
                ViewUtils.setViewVisibility(deleteV, View.GONE);
            }
        };
        TextWatcher textWatcher=new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence input, int start, int before,int count) {
                // Empty text disables submit; any text enables it and shows the delete icon.
                if(TextUtils.isEmpty(input)){
                    
                    submitBtn.setEnabled(false);
                }else{
                    submitBtn.setEnabled(true);
                    ViewUtils.setViewVisibility(deleteV, View.VISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        };
        captchaCodeIV.setOnClickListener(listener);
        refreshV.setOnClickListener(listener);
        deleteV.setOnClickListener(deleteListener);
        inputET.addTextChangedListener(textWatcher);
        // The back key can cancel the dialog, but a touch outside it cannot, so a stray tap does
        // not throw away the typed code.
        final Dialog mDialog = new Dialog(context, R.style.FrameDialogTheme);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(rootView);
        // Acts only when validateInput accepts the root view. The button switches to loading, and
        // the value sent is the input field's tag, not its text.
        View.OnClickListener submitListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput(rootView)) {
                    setSubmitBtnLoading(rootView);
                    addToCartWithCaptcha(context, mDialog, rootView, (String) inputET.getTag());
                    CpEvent.trig("active_weipintuan_verification_submit",
                            "{\"good_id\":\"" + getSizeId() + "\"}");
                }
            }
        };
        submitBtn.setOnClickListener(submitListener);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissDialog skips a dialog that is not showing.
                dismissDialog(mDialog);
            }
        };
        closeV.setOnClickListener(closeListener);
        // The dialog is shown before showInputMethod, whose delayed task needs the field attached
        // to a window, and only then is a captcha requested.
        mDialog.show();
        showInputMethod(rootView);
        requestCaptchaCode(context, rootView);
    }

    @Override
    protected void addToCartWithCaptcha(final Context context, final DialogInterface dialog, final View rootView, final String inputCaptcha) {
        // The captcha object is read from a fixed tag key on the root view, and its uuid ties the
        // typed code to the image shown. It must be set before submit, or captcha.uuid throws a
        // NullPointerException.
        AddToCartCaptcha captcha=  (AddToCartCaptcha)rootView.getTag(-16777215);
        // Both outcomes hide the progress indicator before passing on to the matching handler.
        CartCreator.getCartController().addToCart(context, getSizeId(), getSizeNum(), inputCaptcha, captcha.uuid, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                CartSupport.hideProgress(context);
                onAddToCartWithCaptchaSuccess(context, dialog, rootView, inputCaptcha, data);
            }
            @Override
            public void onFailed(VipAPIStatus status) {
                CartSupport.hideProgress(context);
                onAddToCartWithCaptchaFailed(context, dialog, rootView, inputCaptcha, status);
            }
        });
    }

    @Override
    protected void onAddToCartWithCaptchaSuccess(Context context, DialogInterface dialog, View rootView, String inputCaptcha, Object data) {
        // Closes the dialog and keyboard, then passes the server data on, if a callback was given.
        dialog.dismiss();
        hideInputMethod(rootView);
        if (mVipAPICallback != null)
            mVipAPICallback.onAddToCartSuccess(data);
    }

    @Override
    protected void onAddToCartWithCaptchaFailed(Context context, DialogInterface dialog, final View rootView, final String inputCaptcha, VipAPIStatus status) {
        // For example, status code 11030 shows the server message as the tip, fetches a new image,
        // turns the button from loading back to normal and reopens the keyboard, and the dialog
        // stays open. A null status or any other code closes the dialog and hands the status to
        // onCanceled.
        if (status != null && CODE_CAPTCHA_ERROR == status.getCode()) {
            setTips(rootView, status.getMessage());
            requestCaptchaCode(context, rootView);
            setSubmitBtnInit(rootView);
            showInputMethod(rootView);
        } else {
            dialog.dismiss();
            hideInputMethod(rootView);
            if (mVipAPICallback != null)
                mVipAPICallback.onCanceled(status);
        }
    }


    /**
     * Writes text into the tip view, so an empty string clears it; if the view is not found,
     * nothing happens.
     */
    private void setTips(View rootView, String status) {
        TextView tips = (TextView) ViewHolderUtil.get(rootView, R.id.captcha_tips);
        if (tips != null) tips.setText(status);
    }

    /**
     * Puts the submit button into its loading state; setSubmitBtnInit returns it to normal.
     */
    public void setSubmitBtnLoading(View rootView) {
        CustomProgressButton mConfirmBtn = (CustomProgressButton) ViewHolderUtil.get(rootView, R.id.captcha_submit);
        if (mConfirmBtn != null) {
            mConfirmBtn.setState(CustomProgressButton.ProgressStates.LOADING);
        }
    }

    public void setSubmitBtnInit(View rootView) {
        CustomProgressButton mConfirmBtn = (CustomProgressButton) ViewHolderUtil.get(rootView, R.id.captcha_submit);
        if (mConfirmBtn != null) {
            mConfirmBtn.setState(CustomProgressButton.ProgressStates.NORMAL);
        }
    }

    /**
     * Enables or disables the input and delete views together; a view that is not found is
     * skipped.
     */
    public void enableEdit(View rootView, boolean isEnable) {
        EditText mEditText = (EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        EditText mDelete = (EditText) ViewHolderUtil.get(rootView, R.id.captcha_delete);
        if (mEditText != null) {
            mEditText.setEnabled(isEnable);
        }
        if (mDelete != null) {
            mDelete.setEnabled(isEnable);
        }
    }

    public void showInputMethod(View rootView) {
        final EditText mEditText = (EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        if (mEditText != null) {
            // The 50 ms delay gives the field time to attach. The window-token check means a
            // dialog that has already closed never brings up the keyboard.
            mEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mEditText != null && mEditText.getWindowToken() != null) {
                        mEditText.requestFocus();
                        InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(mEditText, 0);
                    }
                }
            }, 50);
        }
    }

    public void hideInputMethod(View rootView) {
        EditText mEditText = (EditText) ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        // Hides the keyboard only while the field's window token exists and its binder is alive,
        // so a call after the window is gone does nothing.
        if (mEditText != null && mEditText.getWindowToken() != null && mEditText.getWindowToken().isBinderAlive()) {
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
