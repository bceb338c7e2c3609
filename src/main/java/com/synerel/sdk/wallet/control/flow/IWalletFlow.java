/*
 * Declares one entry per wallet screen, each taking the Context used to launch it, plus an extra
 * key and two request codes those screens share. Fields in an interface are implicitly public
 * static final, so EXTRA_BIND_BANKCARD_CHOSEN_BRANCH and the two REQ codes are compile-time
 * constants, not per-instance values.
 */
package com.synerel.sdk.wallet.control.flow;

import android.content.Context;

/**
 * 钱包页面跳转
 */
public interface IWalletFlow {

	/**
	 * 钱包首页
	 */
	public void enterWallet(Context context);

	/**
	 * 钱包明细
	 */
	public void enterWalletDetail(Context context);

	/**
	 * 钱包提现流程
	 */
	public void enterWalletWithdrawFlow(Context context);

	/**
	 * 设置钱包支付密码
	 */
	public void enterSetPassword(Context context);

	/**
	 * 修改钱包支付密码
	 */
	public void enterChangePassword(Context context);

	/**
	 * 设置绑定手机号
	 */
	public void enterBindPhone(Context context);

	/**
	 * 修改绑定手机号
	 */
	public void enterSetRebindPhone(Context context);

	/**
	 * 重新设置绑定手机号
	 */
	public void enterRebindPhone(Context context);

	/**
	 * 关于钱包页面
	 */
	public void enterAboutWallet(Context context);

	/**
	 * 提现页面
	 */
	public void enterWithdraw(Context context);

	/**
	 * Enters the withdrawal description page; like the other entries it takes only the launching
	 * Context and returns nothing.
	 */
	public void enterWithdrawDesc(Context context);

	/**
	 * 提现成功
	 */
	public void enterWithdrawSuccess(Context context);

	/**
	 * 提现详情
	 */
	public void enterWithdrawDetail(Context context);

	/**
	 * 绑定提现银行卡
	 */
	public void enterBindWithdrawCard(Context context);

	/**
	 * 绑定新提现银行卡验证
	 */
	public void enterBindWithdrawCardVerify(Context context);

	/**
	 * 绑定新提现银行卡选择支行
	 */
	public void enterBindWithdrawCardChooseBranch(Context context);

	/**
	 * 进入校验登录密码页面
	 */
	public void enterCheckLoginPwd(Context context, String pageSource);


	/**
	 * 已选择支行的参数key值
	 */
	public String EXTRA_BIND_BANKCARD_CHOSEN_BRANCH="branch";

	/**
	 * 绑定银行卡验证请求码值
	 */
	public int REQ_BIND_BANKCARD_VERIFY=1;
	/**
	 * 请求选择支行请求码值
	 */
	public int REQ_BIND_BANKCARD_CHOOSE_BRANCH=2;
}
