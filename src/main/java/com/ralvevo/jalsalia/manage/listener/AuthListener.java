/*
 * Key names for login values; QQListener uses access_token and expires_in as ShareManager keys
 * when it saves a token.
 */
package com.ralvevo.jalsalia.manage.listener;

public class AuthListener {

    // 获的信息的名字用到的常量
    public static final String expires_in 		= "expires_in";
    public static final String access_token 	= "access_token";
    public static final String screen_name 		= "screen_name";
    public static final String uid 				= "uid";
    public static final String api_type         = "api_type";
    public static final String nickName 		= "nickName";

}
