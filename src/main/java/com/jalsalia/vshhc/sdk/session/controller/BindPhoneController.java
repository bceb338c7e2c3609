/*
 * Singleton that carries one third-party login through phone binding. bindPhone caches the user
 * entity, login type and completion callback, then opens BindPhoneActivity.
 * getRegisterVerification caches the mobile number and, once a reply arrives, opens the next step,
 * and register then binds the third-party account to that number. Each step reads fields set by
 * earlier ones, so the calls must come in that order, and a second bindPhone overwrites the first
 * flow's state. Finishing through sessionCallback, onIgore or removeToken clears everything via
 * reset.
 */
package com.jalsalia.vshhc.sdk.session.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.model.request.GetRevokeTokenParam;
import com.jalsalia.vshhc.R;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.network.networks.BindPhoneNetworks;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;
import com.jalsalia.vshhc.sdk.session.callback.BindCallback;
import com.jalsalia.vshhc.sdk.session.ui.BindPhoneActivity;
import com.jalsalia.vshhc.sdk.session.ui.BindPhoneNext1Activity;

/**
 * 绑定手机号、注册逻辑
 */
public class BindPhoneController {
    static final String TAG = BindPhoneController.class.getSimpleName();

    private static final String KEY_USER_ENTITY = "key_user_entity";
    private static final String KEY_MOBILE = "key_mobile";
    private static final String KEY_LOGIN_TYPE = "key_login_type";

    /**
     * Created eagerly. Because all flow state lives in instance fields, only one binding flow can
     * be in progress at a time.
     */
    private static BindPhoneController mInstance = new BindPhoneController();
    /**
     * Completion callback set by bindPhone, run by sessionCallback and then dropped by reset.
     */
    private BindCallback mCallback;
    private UserEntity mUserEntity;
    private String mMobile; //缓存目前的手机号
    private String mLogiType;//缓存目前的登录类型

    private BindPhoneController() {
    }

    //--------------------------------
    // public interface
    //--------------------------------
    public static BindPhoneController getInstance() {
        return mInstance;
    }

    /**展示绑定手机号页面**/
    public void bindPhone(UserEntity mUserEntity,String mlogiType,BindCallback callback) {
        this.mCallback = callback;
        this.mUserEntity = mUserEntity;
        this.mLogiType = mlogiType;

        Intent intent = new Intent(FlowerApplication.getAppContext(), BindPhoneActivity.class);
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FlowerApplication.getAppContext().startActivity(intent);
    }

    /**获取注册验证码，成功后进入下一步页面**/
    public void getRegisterVerification(final Context context,String mMobile,final VipAPICallback callback ) {
        // The number is cached before the request is sent, so resendVerifyCode and register reuse
        // it even if this request fails.
        this.mMobile = mMobile;

        BindPhoneNetworks.getRegisterVerification(mMobile,new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                //有返回结果时进入下一个页面
                CheckRegister data = (CheckRegister)response;
                // A null response still reports success to the caller but does not advance to the
                // next screen.
                if (data != null) {
                    Intent intent = new Intent(context, BindPhoneNext1Activity.class);
                    // putExtra only accepts CheckRegister here because it is Serializable or
                    // Parcelable.
                    intent.putExtra("key_intent_data",data);
                    context.startActivity(intent);
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callback.onFailed(error);
            }
        });
    }

    //重发验证码
    public void resendVerifyCode(Context context, final VipAPICallback callback) {
        // With no number cached by getRegisterVerification, nothing is sent and the callback is
        // never called.
        if (!TextUtils.isEmpty(mMobile)) {
            BindPhoneNetworks.getRegisterVerification(mMobile,new VipAPICallback() {
                @Override
                public void onSuccess(Object response) {
                    callback.onSuccess(response);

                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    callback.onFailed(error);
                }
            });
        }
    }

    /**将第三方账号绑定到当前手机号**/
    public void register(String password,String source,final VipAPICallback callback) {
        // With no cached entity from bindPhone or a restore, nothing is sent and the callback is
        // never called.
        if (mUserEntity != null) {
            // Only WEIXIN and WEIBO are passed through; any other cached type, including null,
            // sends a null login type.
            String loginType = null;
            if ("WEIXIN".equals(mLogiType)) {
                loginType = "WEIXIN";
            } else if ("WEIBO".equals(mLogiType)) {
                loginType = "WEIBO";
            }
            /**password是需要进行MD5编译的**/
            BindPhoneNetworks.bindThirdAcct(loginType, mUserEntity.userToken, mUserEntity.userSecret, mMobile, Md5Util.makeMd5Sum(new String(password).getBytes()), source,new VipAPICallback() {
                @Override
                public void onSuccess(Object response) {
                    callback.onSuccess(response);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    callback.onFailed(error);
                }
            });
        }
    }

    /**
     * Revokes the token held in mUserEntity. State is cleared before the caller hears the outcome,
     * whether revocation succeeded or failed, and with no entity nothing happens.
     */
    public void removeToken(final VipAPICallback callback) {
        if (mUserEntity != null) {
            GetRevokeTokenParam param = new GetRevokeTokenParam();
            param.userToken = mUserEntity.userToken;
            param.userSecret = mUserEntity.userSecret;
            // The token being revoked is the same userToken that accompanies the request.
            param.token = mUserEntity.userToken;
            SessionCreator.getSessionManager().revokeToken(param, new VipAPICallback() {

                @Override
                public void onSuccess(Object response) {
                    reset();
                    callback.onSuccess(response);
                }

                @Override
                public void onFailed(VipAPIStatus error) {
                    reset();
                    callback.onFailed(error);
                }
            });
        }
    }

    //--------------------------------
    // recover activity state
    //--------------------------------
    public void onSaveInstanceState(Bundle outState) {
        // Errors while writing the bundle are only logged, so a failed save leaves nothing stored
        // and no error reaches the activity.
        try {
            outState.putSerializable(KEY_USER_ENTITY, mUserEntity);
            outState.putString(KEY_MOBILE, mMobile);
            outState.putString(KEY_LOGIN_TYPE, mLogiType);
        } catch (Exception e) {
            LogUtils.debug( "bind phone onSaveInstanceState  ---> " + e.getMessage());
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // State is restored only when the singleton has no entity, so live state is never
        // overwritten by a saved copy.
        if (mUserEntity == null) {
            if (savedInstanceState != null) {
                try {
                    mUserEntity = (UserEntity) savedInstanceState.getSerializable(KEY_USER_ENTITY);
                    mMobile = savedInstanceState.getString(KEY_MOBILE);
                    mLogiType = savedInstanceState.getString(KEY_LOGIN_TYPE);
                } catch (Exception e) {
                    LogUtils.debug(  "bind phone onRestoreInstanceState  ---> " + e.getMessage());
                }
            }
        }
    }

    /**
     * Skipping the bind finishes the flow as if it had succeeded: the stored callback gets the
     * still-unbound entity, state is cleared, and a login-success broadcast follows.
     */
    public void onIgore() {
        sessionCallback();
        //登录成功的广播
        LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
    }

    //--------------------------------
    // getter setter
    //--------------------------------
    public String getAvatorUrl() {
        // Both getters return null while no entity is cached, for example before bindPhone or
        // after reset.
        return mUserEntity != null ? mUserEntity.getAvatorUrl() : null;
    }

    public String getNickName() {
        return mUserEntity != null ? mUserEntity.getNickName() : null;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getBindSuccessDialogNotify(Context context) {
        try {
            // The format arguments are the mobile number, then the nickname twice. If formatting
            // throws, the unformatted string is returned instead.
            return context.getResources().getString(R.string.bind_notice8, mMobile, getNickName(), getNickName());
        } catch (Exception e) {
            return context.getResources().getString(R.string.bind_notice8);
        }
    }

    /**
     * With no entity cached, binding is treated as mandatory.
     */
    public boolean canBindIgored() {
        // 返回true的时候，可以随时忽略绑定
        return mUserEntity != null ? mUserEntity.bindOptional : false;
    }

    /**
     * Delivers the cached entity to the stored callback when one is set, then clears all fields
     * even if no callback was set.
     */
    public void sessionCallback() {
        if (mCallback != null) {
            //其实回调的就是mUserEntity
            mCallback.callback(mUserEntity);
        }
        reset();
    }

    /**
     * Clears all four cached fields. Afterwards register and removeToken do nothing, and the
     * getters return null until bindPhone runs again.
     */
    void reset() {
        mCallback = null;
        mMobile = null;
        mLogiType = null;
        mUserEntity = null;
    }
}
