package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.PasswordVerifyAPI;
import com.jalsalia.sdk.middleware.api.WalletAPI;
import com.jalsalia.sdk.middleware.model.PasswordVerifyResult;
import com.jalsalia.sdk.middleware.model.WalletCheckVerifyCodeResult;
import com.jalsalia.sdk.middleware.model.WalletResetPasswordResult;
import com.jalsalia.sdk.middleware.param.PasswordVerifyParam;
import com.jalsalia.sdk.middleware.param.WalletCheckVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletResetPasswrodParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.Utils;

/**
 *验证码service
 *
 */
public class PasswordVerifyService extends BaseService {
	
	private Context context;
	
	public PasswordVerifyService(Context context){
		this.context = context;
	}
	
	/**
	 * 获取VIP客户端重设密码验证码
	 * @param mobile_num
	 * @return
	 * @throws Exception
	 */
	public PasswordVerifyResult getVerifyCode(String mobile_num)throws Exception{
		PasswordVerifyAPI api = new PasswordVerifyAPI(context);
		PasswordVerifyParam param = new PasswordVerifyParam();
		param.setService("mobile.user.pswverify.get");
		param.setMobile(mobile_num);
		// An exception from the request is passed on to the caller. A null response
		// is appended as the text "null". validateMessage then decides, so a rejected response
		// returns null.
		StringBuffer json = new StringBuffer();
		json.append(api.getVerifyCode(param));
		String data = String.valueOf(json);
		PasswordVerifyResult passwordVerifyResult = null;
		if(validateMessage(data)){
			passwordVerifyResult = JsonUtils.parseJson2Obj(data, PasswordVerifyResult.class);
		}
		return passwordVerifyResult;
	}
	
	/**
	 * 校验验证码
	 * @param mobile_num 手机号
	 * @param activity_code 活动码
	 * @param verify_code 验证码
	 * @return
	 * @throws Exception
	 */
	public WalletCheckVerifyCodeResult WalletCheckVerifyCode(String mobile_num, String activity_code, String verify_code)throws Exception{
		PasswordVerifyAPI api = new PasswordVerifyAPI(context);
		WalletCheckVerifyCodeParam param = new WalletCheckVerifyCodeParam();
		param.setService("mobile.util.verifycode.check");
		param.setMobile_num(mobile_num);
		param.setActivity_code(activity_code);
		param.setVerify_code(verify_code);
		// Same pattern as getVerifyCode: request failures are passed on, and the method returns
		// null when validateMessage rejects the data.
		StringBuffer json = new StringBuffer();
		json.append(api.walletCheckVerifyCode(param));
		String data = String.valueOf(json);
		WalletCheckVerifyCodeResult walletCheckVerifyCodeResult = null;
		if(validateMessage(data)){
			walletCheckVerifyCodeResult = JsonUtils.parseJson2Obj(data, WalletCheckVerifyCodeResult.class);
		}
		return walletCheckVerifyCodeResult;
	}
	
	/**
	 * 重置唯品会账户密码
	 * @param mobile_num 手机号
	 * @param password 密码
	 * @param user_token 口令
	 * @param verify_code 验证码
	 * @return
	 * @throws Exception
	 */
	public WalletResetPasswordResult walletResetPassword(String mobile_num, String password, String user_token, String verify_code)throws Exception{
		WalletAPI api = new WalletAPI(context);
		WalletResetPasswrodParam param = new WalletResetPasswrodParam();
		param.setService("jalsalia.user.base.changePassword");
		param.setMobile(mobile_num);
		// Only the value returned by Utils.getParamPassword is set on the param, never the
		// password argument itself.
		param.setPassword(Utils.getParamPassword(password));
		param.setFields(WalletResetPasswordResult.class);
		param.setUser_token(user_token);
		param.setVerify_code(verify_code);
		StringBuffer json = new StringBuffer();
		json.append(api.walletResetPassword(param));
		String data = String.valueOf(json);
		WalletResetPasswordResult walletCheckCodeResult = null;
		if(validateMessage(data)){
			walletCheckCodeResult = JsonUtils.parseJson2Obj(data, WalletResetPasswordResult.class);
		}
		return walletCheckCodeResult;
	}
}
