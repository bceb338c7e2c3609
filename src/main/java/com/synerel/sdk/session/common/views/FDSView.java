/*
 * Drives the captcha part of a login or registration screen: it asks the session controller for a
 * security check, then shows or hides the given view depending on whether the server wants a
 * captcha. The result comes back through the shared mVipAPICallback, which routes success to
 * doResult and failure to doResultFailed. Both of these hide the progress indicator and refresh
 * the widgets through updateUI. The session id and need-check flag kept from the last result are
 * read back through the getters when the caller submits its form, together with the trimmed
 * captcha text.
 */
package com.synerel.sdk.session.common.views;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.secure.encode.Base64;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.session.R;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.SecureCheckEntity;
import com.synerel.sdk.session.model.result.SecureCheckResult;

/**
 * fds安全验证View
 * 
 */
public class FDSView {
    protected EditText secure_check_ET;// 验证码

    protected ImageView secure_check_pic_IV;// 验证码图片
    protected ImageView secure_check_refresh_IV;// 刷新验证码图片

    protected String mSessionId;// 本次会话用户唯一标记，登陆需传递
    protected boolean isNeedCheck;// 是否需要验证码验证
    /**
     * Sent unchanged as the check type on each secureCheck request made by this view.
     */
    protected String mCheckType;
    protected Activity mActivity;
    protected View mFDSview;

    public final static String LOGIN = "LOGIN";// 登陆
    public final static String REGISTER = "REGISTER";// 注册

    protected SessionController mSessionController;
    private IFDSCallback mCallback;

    /**
     * Shared by every request this view makes. onSuccess casts the payload to SecureCheckResult,
     * so the session manager must deliver that type here.
     */
    VipAPICallback mVipAPICallback = new VipAPICallback() {
        @Override
        public void onSuccess(Object obj) {
            SecureCheckResult secureCheckResult = (SecureCheckResult) obj;
            doResult(secureCheckResult);
        }

        @Override
        public void onFailed(VipAPIStatus error) {
            doResultFailed(error);
        }
    };
    /**
     * True until doResult has handled its first response, and only then can a null result open the
     * retry dialog. doResultFailed leaves it untouched, so a failed request does not use up the
     * first attempt.
     */
    protected boolean isFirst;

    public FDSView(String checkType, Activity activity, View fdsview) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mSessionController = SessionCreator.getSessionController();
        isFirst = true;

        mCheckType = checkType;
        mActivity = activity;
        mFDSview = fdsview;

        secure_check_ET = (EditText) fdsview.findViewById(R.id.secure_check_ET);
        secure_check_pic_IV = (ImageView) fdsview.findViewById(R.id.secure_check_pic_IV);
        secure_check_refresh_IV = (ImageView) fdsview
                .findViewById(R.id.secure_check_refresh_IV);

        // The refresh button uses the check without a user name and keeps whatever callback the
        // last doSecureCheck(String, IFDSCallback) set.
        secure_check_refresh_IV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                doSecureCheck();
            }
        });
    }

    /**
     * 更新UI
     * 
     * @param secureCheckEntity
     */
    protected void updateUI(SecureCheckEntity secureCheckEntity) {
        if (secureCheckEntity != null) {
            mSessionId = secureCheckEntity.getSessionId();
            isNeedCheck = secureCheckEntity.isNeedCheck();

            if (isNeedCheck) {
                String pic = secureCheckEntity.getCaptchaPic();
                Bitmap critical_value = null;
                // A missing picture leaves the bitmap null, which clears the image view while the
                // captcha area is still shown.
                if (pic != null) {

                    byte[] bytes = Base64.decode(pic);
                    critical_value = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                mFDSview.setVisibility(View.VISIBLE);

                secure_check_pic_IV.setImageBitmap(critical_value);
                secure_check_ET.setText("");
            } else {
                mFDSview.setVisibility(View.GONE);
                secure_check_ET.setText("");
            }
        } else {
            // A null entity, from a failed or empty response, clears the session id and captcha
            // but leaves the view's visibility as it was.
            mSessionId = null;
            isNeedCheck = false;
            secure_check_ET.setText("");
            secure_check_pic_IV.setImageDrawable(null);
        }
    }

    /**
     * 请求安全检测，登陆检测时，建议传入USER NAME，可以通过完整的FDS安全检测
     */
    @Deprecated
    public void doSecureCheck() {
        SessionSupport.showProgress(mActivity);
        mSessionController.secureCheck(mCheckType, null, mVipAPICallback);
    }

    /**
     * 请求安全检测，登陆检测时，建议传入USER NAME，可以通过完整的FDS安全检测
     * 
     * @param userName
     */
    public void doSecureCheck(String userName, IFDSCallback callback) {
        SessionSupport.showProgress(mActivity);
        setCallback(callback);
        mSessionController.secureCheck(mCheckType, userName, mVipAPICallback);
    }

    /**
     * Leaving finishes the hosting activity, while retrying repeats the check without a user name.
     */
    public void showDialog() {
        new CustomDialogBuilder(mActivity).text(R.string.session_fds_risk_parity_fail_text)
                .leftBtn(R.string.session_fds_risk_parity_fail_cancel_text,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mActivity.finish();
                            }
                        }).rightBtn(R.string.session_fds_risk_parity_fail_retry_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doSecureCheck();
                    }
                }).build().show();
    }

    /**
     * 获取当前连接sessionID
     * 
     * @return sessionID
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * 是否需要显示验证码
     * 
     * @return 是否需要显示验证码
     */
    public boolean isNeedCheck() {
        return isNeedCheck;
    }

    /**
     * 获取验证玛
     * 
     * @return 验证玛
     */
    public String getCaptchaCode() {
        // Surrounding spaces are dropped, so an input of " ab12 " returns "ab12".
        return secure_check_ET.getText().toString().trim();
    }

    /**
     * secureCheck结果处理
     * 
     * @param secureCheckResult
     */
    protected void doResult(SecureCheckResult secureCheckResult) {
        SessionSupport.hideProgress(mActivity);

        SecureCheckEntity secureCheckEntity = null;
        if (secureCheckResult != null) {
            secureCheckEntity = secureCheckResult.data;
            // Only codes 200 and 10036 override the entity's need-check flag, to false and true
            // respectively. Any other code shows the server message and keeps the flag the entity
            // arrived with.
            if (secureCheckResult.code == 200) {
                secureCheckEntity.setNeedCheck(false);
            } else if (secureCheckResult.code == 10036) {
                secureCheckEntity.setNeedCheck(true);
            } else {
                ToastUtils.showToast(secureCheckResult.msg);
            }
        }

        updateUI(secureCheckEntity);

        // Only a null result on the very first response opens the dialog, and exactly that case is
        // reported as unsuccessful. For example, a null first result gives the dialog and false,
        // while a later null result gives no dialog and true.
        if (isFirst && secureCheckResult == null) {
            showDialog();
        }
        if (mCallback != null) {
            mCallback.onRequestFinish(!(isFirst && secureCheckResult == null));
        }
        isFirst = false;
    }

    /**
     * On a transport failure this clears state through updateUI(null), shows the error message and
     * reports false, without touching isFirst.
     */
    protected void doResultFailed(VipAPIStatus error) {
        SessionSupport.hideProgress(mActivity);
        updateUI(null);
        ToastUtils.showToast(error.getMessage());
        if (mCallback != null) {
            mCallback.onRequestFinish(false);
        }
    }

    public void setCallback(IFDSCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Told once per finished request; the flag is false for a transport failure or for a null
     * first result.
     */
    public interface IFDSCallback {
        public void onRequestFinish(boolean isSuccess);
    }
}
