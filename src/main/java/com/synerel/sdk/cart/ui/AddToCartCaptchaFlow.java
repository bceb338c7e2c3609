/*
 * Shows a dialog where the user types a picture captcha before an add-to-cart request for a fixed
 * size id and quantity is sent. show builds the dialog and immediately requests a captcha image.
 * The captcha entity that comes back is kept as a tag on the dialog's root view, and that tag is
 * the state shared by the refresh, validate and submit steps. On submit, validateInput must
 * succeed before addToCartWithCaptcha runs, because it copies the trimmed input onto the
 * EditText's tag and makes sure a captcha is stored. Success dismisses the dialog and reports to
 * the outer callback; failures only show an error and leave the dialog open.
 */
package com.synerel.sdk.cart.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.adapter.ViewHolderUtil;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.cart.CartCreator;
import com.synerel.sdk.cart.R;
import com.synerel.sdk.cart.control.ConfirmAddToCardCallback;
import com.synerel.sdk.cart.model.entity.cart.AddToCartCaptcha;
import com.synerel.sdk.custom.CartSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.customui.dialog.CustomDialogOnClickListener;

/**
 * 验证码弹出流程类
 */
public class AddToCartCaptchaFlow {
    
    /** 存储{@link AddToCartCaptcha}的tag */
    protected final int TAG_DATA = 0xff000001;
    /** 上下文对象 */
    protected Context mContext;
    /** 尺码的id */
    protected String sizeId;
    /** 数量 */
    protected String sizeNum;
    /** api回调，由外面传进来 */
    protected ConfirmAddToCardCallback mVipAPICallback;
    
    /**
     * 启动加购流程
     * 
     * @param cxt 上下文对象
     * @param options 参数
     * @param callback api回调
     */
    public static void startMe(Context cxt, 
            Intent options, ConfirmAddToCardCallback callback) {
        // Each call builds a new flow with its own fields and its own dialog.
        AddToCartCaptchaFlow flow = new AddToCartCaptchaFlow(cxt, options, callback);
        flow.show();
    }
    
    /**
     * 构造方法
     * 
     * @param cxt 上下文对象
     * @param options 参数
     * @param callback api回调
     */
    protected AddToCartCaptchaFlow(Context cxt, Intent options, ConfirmAddToCardCallback callback) {
        mContext = cxt;
        // Both values are read as strings from the Intent extras and passed unchanged to
        // addToCart; a missing extra leaves the field null.
        sizeId = options.getStringExtra("sizeId");
        sizeNum = options.getStringExtra("sizeNum");
        mVipAPICallback = callback;
    }
    
    /**
     * 获取尺码的id
     *
     * @return sizeId
     */
    public String getSizeId() {
        return sizeId;
    }

    /**
     * 设置尺码的id
     *
     * @param sizeId
     */
    public void setSizeId(String sizeId) {
        // The setters still affect an open dialog, because addToCartWithCaptcha reads the size id
        // and quantity through the getters at send time.
        this.sizeId = sizeId;
    }

    /**
     * 获取尺码数量
     *
     * @return sizeNum
     */
    public String getSizeNum() {
        return sizeNum;
    }

    /**
     * 设置尺码数量
     *
     * @param sizeNum
     */
    public void setSizeNum(String sizeNum) {
        this.sizeNum = sizeNum;
    }

    /** 启动流程 */
    public void show() {
        showCaptchaCode(mContext);
    }
    
    /**
     * 展示验证码输入界面
     * 
     * @param context 上下文对象
     */
    protected void showCaptchaCode(final Context context) {
        // Inflated without a parent; the dialog builder takes it as content below.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.cart_captcha_verify, null);
        final EditText inputET = ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        final ImageView captchaCodeIV = ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV);
        final View refreshV = ViewHolderUtil.get(rootView, R.id.secure_check_refresh_IV);
        
        // Cleared so that no image shows until the first captcha request answers.
        captchaCodeIV.setImageDrawable(null);
        
        // 刷新事件监听器
        View.OnClickListener listener = new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The clicked view is not used, so tapping either the picture or the refresh icon
                // fetches a new captcha the same way.
                onRefreshClicked(v, rootView);
            }
        };
        
        // 点击刷新
        captchaCodeIV.setOnClickListener(listener);
        refreshV.setOnClickListener(listener);
        
        // 加购事件监听器
        CustomDialogOnClickListener customDialogOnClickListener = new CustomDialogOnClickListener(){

            @Override
            public boolean triggerDismiss(DialogInterface dialog) {
                // validateInput must run first: it stores the trimmed code on inputET's tag, which
                // is what is read here, and when no captcha is stored it starts a new request and
                // returns false.
                if (validateInput(rootView)) {
                    addToCartWithCaptcha(context, dialog, rootView, (String) inputET.getTag());
                }
                // Returns false in every case; closing after a successful add is done by
                // onAddToCartWithCaptchaSuccess, which calls dismiss itself.
                return false;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        
        Dialog dialog = new CustomDialogBuilder(context).content(rootView)
                .leftBtn(R.string.cart_captcha_addtocart_label, customDialogOnClickListener)
                .build();
        
        dialog.show();
        
        // 用户按back键取消
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            
            @Override
            public void onCancel(DialogInterface dialog) {
                // A back-key cancel is reported to the outer callback; the add request is never
                // sent.
                onUserCanceled(context, rootView, dialog);
            }
        });
        
        // Requested after the dialog is shown, so the dialog appears with an empty image while the
        // request is in flight.
        requestCaptchaCode(context, rootView);
    }
    
    /**
     * 刷新按钮点击时回调此方法
     * 
     * @param view 被触发的view对象
     * @param rootView 布局的根view，由外面传进来
     */
    protected void onRefreshClicked(View view, View rootView) {
        requestCaptchaCode(rootView.getContext(), rootView);
    }
    
    /**
     * 用户取消验证时回调此方法
     * 
     * @param cxt 上下文对象
     * @param rootView 布局的根view，由外面传进来
     * @param dialog 被取消的对话框，由外面传进来
     */
    protected void onUserCanceled(Context cxt, View rootView, DialogInterface dialog) {
        if (mVipAPICallback != null) {
            // The cancel is reported as a VipAPIStatus with code -1 and the localized cancel text.
            mVipAPICallback.onCanceled(new VipAPIStatus(-1, cxt.getString(R.string.cart_captcha_addtocart_tip_cancel)));
        }
    }
    
    /**
     * 请求获取验证码
     * 
     * @param context 上下文对象
     * @param rootView 布局的根view，由外面传进来
     */
    protected void requestCaptchaCode(final Context context, final View rootView) {
        // Clears the stored captcha before asking for a new one, so a submit while the request is
        // pending finds no captcha in validateInput and requests again, instead of sending the old
        // uuid with a code typed for the new image.
        rootView.setTag(TAG_DATA, null);
        CartCreator.getCartController().requestCaptcha(context, new VipAPICallback() {

            public void onSuccess(Object resp) {
                onRequestCaptchaCodeSuccess(context, rootView, resp);
            }

            public void onFailed(VipAPIStatus apiStatus) {
                onRequestCaptchaCodeFailed(context, rootView, apiStatus);
            }
        });
    }
    
    /**
     * 请求获取验证码成功时调用此方法
     * 
     * @param context 上下文对象
     * @param rootView 布局的根view，由外面传进来
     * @param resp api返回的数据
     */
    protected void onRequestCaptchaCodeSuccess(Context context, View rootView, Object resp) {
        EditText inputET = ViewHolderUtil.get(rootView, R.id.secure_check_ET);
        ImageView captchaCodeIV = ViewHolderUtil.get(rootView, R.id.secure_check_pic_IV);
        // Old input is cleared because it was typed for the previous image.
        inputET.setText(null);
        AddToCartCaptcha captcha = (AddToCartCaptcha) resp;
        // A null response is stored as well, which leaves the tag empty, so the next submit
        // requests another captcha.
        rootView.setTag(TAG_DATA, captcha);
        
        Bitmap photo = null;
        if (captcha != null) {
            // picString holds the image as Base64 text; BitmapFactory returns null when the bytes
            // cannot be decoded, and the image view is then left blank.
            byte[] bytes = Base64.decode(captcha.picString);
            photo = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        captchaCodeIV.setImageBitmap(photo);
    }
    
    /**
     * 请求获取验证码失败时调用此方法
     * 
     * @param context 上下文对象
     * @param rootView 布局的根view，由外面传进来
     * @param apiStatus api返回码
     */
    protected void onRequestCaptchaCodeFailed(Context context, View rootView, VipAPIStatus apiStatus) {
        // Only the message is shown; the tag stays null, so the next submit or refresh tries
        // again.
        CartSupport.showError(context, apiStatus.getMessage());
    }
    
    /**
     * 验证输入内容是否有效
     * 
     * @param rootView 布局的根view，由外面传进来
     * @return 输入有效返回true，无效返回false
     */
    protected boolean validateInput(View rootView) {
        boolean r = false;
        // Checked case by case: with no captcha stored, one is fetched and false returned; with a
        // captcha but input blank after trimming, a tip is shown and false returned; otherwise the
        // code is saved and true returned. For input "  ab12 " the tag becomes "ab12".
        AddToCartCaptcha captcha = (AddToCartCaptcha) rootView.getTag(TAG_DATA);
        if (captcha == null) {
            requestCaptchaCode(rootView.getContext(), rootView);
        } else {
            EditText inputET = ViewHolderUtil.get(rootView, R.id.secure_check_ET);
            String inputStr = inputET.getText().toString().trim();
            if (TextUtils.isEmpty(inputStr)) {
                CartSupport.showTip(rootView.getContext(),
                        rootView.getResources().getString(R.string.cart_captcha_addtocart_tip_noinput));
            } else {
                // The code is handed on through the EditText's tag, which triggerDismiss reads
                // right after this returns true.
                inputET.setTag(inputStr);
                r = true;
            }
        }
        
        return r;
    }
    
    /**
     * 发起加购
     * 
     * @param context 上下文对象
     * @param dialog 验证码输入dialog
     * @param rootView 布局的根view，由外面传进来
     * @param captchaCode 验证码
     */
    protected void addToCartWithCaptcha(final Context context, final DialogInterface dialog, final View rootView, final String captchaCode) {
        // Non-null here because validateInput has just returned true for the same root view; its
        // uuid ties the typed code to the image that was shown.
        AddToCartCaptcha captcha = (AddToCartCaptcha) rootView.getTag(TAG_DATA);
        // The progress indicator is hidden in both callback branches before the result handlers
        // run.
        CartSupport.showProgress(context);
        CartCreator.getCartController().addToCart(context, getSizeId(), getSizeNum(), captchaCode, captcha.uuid, new VipAPICallback() {

            @Override
            public void onSuccess(Object resp) {
                CartSupport.hideProgress(context);
                onAddToCartWithCaptchaSuccess(context, dialog, rootView, captchaCode, resp);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                CartSupport.hideProgress(context);
                onAddToCartWithCaptchaFailed(context, dialog, rootView, captchaCode, apiStatus);
            }
        });
    }
    
    /**
     * 加购成功时调用此方法
     * 
     * @param context 上下文对象
     * @param dialog 验证码输入dialog
     * @param rootView 布局的根view，由外面传进来
     * @param captchaCode 验证码
     * @param resp api返回的数据
     */
    protected void onAddToCartWithCaptchaSuccess(Context context, DialogInterface dialog, View rootView, String captchaCode, Object resp) {
        // The dialog is dismissed before the outer callback is notified.
        dialog.dismiss();
        if (mVipAPICallback != null) {
            mVipAPICallback.onAddToCartSuccess(resp);
        }
    }
    
    /**
     * 加购失败时调用此方法
     * 
     * @param context 上下文对象
     * @param dialog 验证码输入dialog
     * @param rootView 布局的根view，由外面传进来
     * @param captchaCode 验证码
     * @param apiStatus api返回码
     */
    protected void onAddToCartWithCaptchaFailed(Context context, DialogInterface dialog, View rootView, String captchaCode, VipAPIStatus apiStatus) {
        // A blank server message falls back to the generic add-to-cart error string; the dialog
        // stays open with the same captcha and the typed code.
        if (!TextUtils.isEmpty(apiStatus.getMessage())) {
            CartSupport.showError(context, apiStatus.getMessage());
        } else {
            CartSupport.showError(context, context.getString(R.string.cart_captcha_addtocart_err));
        }
    }

}
