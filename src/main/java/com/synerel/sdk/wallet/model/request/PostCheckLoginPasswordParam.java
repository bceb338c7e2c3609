/*
 * Carries the login password digest for a login password check.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 检查登录密码入参
 */
public class PostCheckLoginPasswordParam extends VipBaseSecretParam {


    public String password; // 登录密码的MD5值, 必填

    public PostCheckLoginPasswordParam(){

    }

    /**
     * No hashing happens here, so the argument must already be the MD5 value.
     */
    public PostCheckLoginPasswordParam(String password){
        this.password = password;
    }



}
