/*
 * Handles third-party login by sending the provider's user id and access token to the server. On
 * success it either finishes the login at once or, when the account has no bound phone, hands it
 * to BindPhoneController and finishes only when that flow reports back. On both success paths the
 * caller's callback runs before a login-success broadcast. On failure the caller's callback gets
 * the error and a login-failure broadcast follows.
 */
package com.jalsalia.vshhc.sdk.session.controller;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vshhc.base.manager.StartUpInfoConfiguration;
import com.jalsalia.vshhc.base.network.networks.BindPhoneNetworks;
import com.jalsalia.vshhc.base.network.networks.CommonNetworks;
import com.jalsalia.vshhc.base.network.params.OtherLoginParam;
import com.jalsalia.vshhc.sdk.session.callback.BindCallback;

public class FlowerSessionController extends SessionController {

    /**
     * This is the shared singleton, so a bind started here uses the same state as every other
     * getInstance caller.
     */
    BindPhoneController mBindPhoneController = BindPhoneController.getInstance();

    @Override
    public void otherLogin(final String loginType, String thridUserId, String thridAccessToken, final VipAPICallback callBack) {
        OtherLoginParam param = new OtherLoginParam();
        param.loginType = loginType;
        param.thirdUserId = thridUserId;
        param.thirdAccessToken = thridAccessToken;
        // The same SessionSupport source value fills both source and downloadChannel.
        param.source = SessionSupport.getSource();
        param.downloadChannel = SessionSupport.getSource();

        /**开启自动发微博时发送**/
        if(StartUpInfoConfiguration.getInstance().isAutoSendWeibo())
        {
            CommonNetworks.sendSina();
        }

        BindPhoneNetworks.otherLogin(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object response) {
                final UserEntity userEntity = (UserEntity) response;
                // An account that already has a bound phone completes immediately; any other
                // account enters the binding flow first.
                if (userEntity.hasBound) {
                    callBack.onSuccess(response);
                    LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                } else {
                    // The caller's callback then gets the entity BindPhoneController holds when
                    // the flow ends, which is this one unless a restore replaced it after the
                    // state was cleared.
                    mBindPhoneController.bindPhone(userEntity, loginType, new BindCallback() {
                        @Override
                        public void callback(UserEntity userEntity) {
                            callBack.onSuccess(userEntity);
                            LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_SUCCESS);
                        }
                    });
                }
            }

            @Override
            public void onFailed(VipAPIStatus error) {
                callBack.onFailed(error);
                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_LOGIN_FAILURE);
            }
        });
    }
}
