/*
 * Shows a captcha dialog in front of three account requests: the register check, the
 * reset-password code and the bind-phone code. The type in the RiskCaptchaExtra it starts with
 * chooses which one. That extra also supplies the user name, the uuid and the first Base64 captcha
 * image. Submitting or reloading goes through doSecureCheck to the request for the current type,
 * and each request has its own callback. The callbacks finish with RESULT_OK on success and call
 * onFailedHandle on failure. onFailedHandle either stores a new captcha and uuid for the next try
 * or cancels with the server message.
 */
package com.jalsalia.vshhc.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.crashreport.inner.InnerAPI;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.custom.WalletCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.model.entity.GetPWResetVerifyCodeEntity;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.model.page.RiskCaptchaExtra;
import com.jalsalia.vshhc.sdk.account.manager.RegisterManager;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

/**
 *   功能：风控验证码对话框
 */
public class RiskDialogActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of mType, matching RiskCaptchaExtra.type; doSecureCheck ignores any other value.
     */
    public static final int TYPE_GETREGISTERCAPTCHA = 0;
    public static final int TYPE_RESETPASSWORD = 1;
    public static final int TYPE_BINDPHONE = 2;

    private EditText mEditText;
    private ImageView mImageCaptcha;
    private TextView mTextTips;

    private String username;
    private int mType;
    /**
     * Token of the captcha on screen. It is sent with each answer, and every failure clears or
     * replaces it.
     */
    private String mUuid;
    private String mCaptcha;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_risk_dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mEditText = (EditText) findViewById(R.id.captcha_edit_text);
        mImageCaptcha = (ImageView) findViewById(R.id.captcha_image);
        mTextTips = (TextView) findViewById(R.id.text_tips);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Once the window is attached, the decor view holds the window's layout params. They are
        // edited here and pushed back with updateViewLayout to pin the dialog top-centre with no
        // offset.
        View v = getWindow().getDecorView();//获取到Dialog的根View
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
        p.gravity = Gravity.TOP | Gravity.CENTER;//对齐方式
        p.x = 0;//距离左边多少
        p.y = 0;//距离顶部多少

        //修改完成后更新View的布局
        WindowManager manager = getWindowManager();
        manager.updateViewLayout(v, p);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.reload_image).setOnClickListener(this);
        findViewById(R.id.text_cancel).setOnClickListener(this);
        findViewById(R.id.text_validate).setOnClickListener(this);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit hides the previous error tip, so an old message never sits beside new
                // input.
                mTextTips.setVisibility(View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Touches outside do not dismiss the dialog; it closes only through cancel, success or a
        // final failure.
        setFinishOnTouchOutside(false);
        try {
            RiskCaptchaExtra extra = (RiskCaptchaExtra)getIntent().getSerializableExtra("key_intent_data");
            if (extra != null) {
                username = extra.username;
                mUuid = extra.uuid;
                mCaptcha = extra.captcha;
                mType = extra.type;
            }
        } catch (Exception e) {
            // If the extra cannot be read as a RiskCaptchaExtra, the fields fall back to empty
            // strings and mType keeps 0. The empty user name then finishes the activity.
            username = "";
            mUuid = "";
            mCaptcha = "";
        }

        if (TextUtils.isEmpty(username)) {
            finish();
        }

        updateCaptchaPic(mCaptcha);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reload_image :
                reloadCaptcha(username);
                break;
            case R.id.text_cancel :
                finish();
                break;
            case R.id.text_validate :
                inputValidate();
                break;
        }
    }

    private void inputValidate() {

        // The input is trimmed, so an answer of only spaces counts as empty and shows the tip
        // instead of sending a request.
        String captcha = String.valueOf(mEditText.getText().toString().trim());
        if (TextUtils.isEmpty(captcha)) {
            mTextTips.setText(R.string.tips_captcha_can_not_empty);
            mTextTips.setVisibility(View.VISIBLE);
        } else {
            doSecureCheck(mType, username, String.valueOf(mEditText.getText().toString().trim()), mUuid);
        }
    }

    /**
     * 更新风控验证码图片，为空时隐藏
     * @param captchaPic Base64 编码的图片
     */
    private void updateCaptchaPic(String captchaPic) {
        if (!TextUtils.isEmpty(captchaPic)) {
            // The Base64 text is decoded to bytes and then to a bitmap. An empty string hides the
            // image with INVISIBLE, so the view keeps its space in the layout.
            byte[] decode =  Base64.decode(captchaPic);
            Bitmap bm = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            mImageCaptcha.setImageBitmap(bm);
            mImageCaptcha.setVisibility(View.VISIBLE);
        } else {
            mImageCaptcha.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for a fresh captcha by sending the current type's request with a null answer and a null
     * uuid. The success callbacks close the dialog, so a new image can only reach it through
     * onFailedHandle.
     */
    private void reloadCaptcha(String username) {
        SessionSupport.showProgress(this);
        doSecureCheck(mType, username, null, null);
    }

    /**
     * Dispatches on the stored type. Each branch shows progress and sends its own request, with a
     * callback bound to this activity.
     */
    private void doSecureCheck(int type, String name, String captcha, String uuid) {
        switch (type) {
            case TYPE_GETREGISTERCAPTCHA :
                doRegisterCaptcha(name, captcha, uuid);
                break;
            case TYPE_RESETPASSWORD :
                doResetPassWord(name, captcha, uuid);
                break;
            case TYPE_BINDPHONE :
                doBindPhone(name, captcha, uuid);
                break;
        }
    }

    /**
     * 验证验证码-注册
     *
     */
    private void doRegisterCaptcha(String name, String captcha, String uuid) {
        SessionSupport.showProgress(this);
        RegisterManager.registerDoSecureCheck(name, captcha, uuid, new RegisterCaptchaCallback(this));
    }


    /**
     * 验证验证码-重置密码
     *
     */
    private void doResetPassWord(String name, String captcah, String uuid) {
        SessionSupport.showProgress(this);
        SessionCreator.getSessionController().getPWResetVerifyCode(name, captcah, uuid, new ResetPasswordCallback(this));
    }


    /**
     * 验证验证码-绑定手机
     *
     */
    private void doBindPhone(String name, String captcha, String uuid) {
        SessionSupport.showProgress(this);
        WalletCreator.getWalletController().requestBindPhoneVerCode(InnerAPI.context, name, captcha, uuid, new BindPhoneCallback(this));
    }

    /**
     * Called by all three callbacks on failure. It first clears mCaptcha and mUuid, then fills
     * them only when the status data is the entity type that matches mType, so old tokens are not
     * reused.
     */
    final void onFailedHandle(VipAPIStatus status) {
        SessionSupport.hideProgress(this);
        Object data = status.getResultData();
        mCaptcha = "";
        mUuid = "";
        //注册
        if (mType == TYPE_GETREGISTERCAPTCHA && data instanceof CheckRegister) {
            CheckRegister regis = (CheckRegister) data;
            mCaptcha = regis.captcha;
            mUuid = regis.uuid;
        //重置密码
        } else if (mType == TYPE_RESETPASSWORD && data instanceof GetPWResetVerifyCodeEntity) {
            GetPWResetVerifyCodeEntity reset = (GetPWResetVerifyCodeEntity) data;
            mCaptcha = reset.captcha;
            mUuid = reset.uuid;
            //绑定手机
        } else if (mType == TYPE_BINDPHONE && data instanceof BindPhoneTokenInfo) {
            BindPhoneTokenInfo bindPhone = (BindPhoneTokenInfo) data;
            mCaptcha = bindPhone.captcha;
            mUuid = bindPhone.uuid;
        }

        // Status code 10036 only refreshes the image, which hides it when no captcha came back,
        // and shows no tip.
        if (status.getCode() == 10036) {
            updateCaptchaPic(mCaptcha);
        } else if (!TextUtils.isEmpty(mCaptcha)){
            updateCaptchaPic(mCaptcha);
            if (status.getCode() == 2002) {
                mTextTips.setVisibility(View.VISIBLE);
                mTextTips.setText(R.string.tips_reload_captcha);
            } else {
                mTextTips.setVisibility(View.VISIBLE);
                mTextTips.setText(R.string.tips_wrong_captcha);

            }
        } else {
            // With no new captcha and a code other than 10036, the dialog gives up: it returns the
            // status message under "key_intent_data" with RESULT_CANCELED.
            String message = status.getMessage();
            Intent intent = new Intent();
            intent.putExtra("key_intent_data", message);
            setResult(Activity.RESULT_CANCELED, intent);
            finish();
        }
    }

}
