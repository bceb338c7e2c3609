/*
 * Holds what is gathered while binding a withdrawal bank card (holder name, bank, province, city,
 * branch, card number, the verification-code result and the code the user typed) as public mutable
 * fields. Callers build it with a constructor or set the fields directly, then clear it with
 * reset.
 */
package com.synerel.sdk.wallet.control.callback;

import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BindCardVerifyCodeResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

public class BindWithdrawCardVerifyParam {

	/**
	 * Assigns nothing, so every field starts null; its only effect is a print when
	 * ClassVerifier.PREVENT_VERIFY is true.
	 */
	public BindWithdrawCardVerifyParam(){
		if(com.synerel.sdk.plugin.ClassVerifier.PREVENT_VERIFY) {
	        System.out.println(com.synerel.sdk.plugin.HackLoger.class);
	    }
	}
	
	public String userName;
	public BankListResultInfo bankType;
	public AreaListResultInfo province;
	public CityListResultInfo city;
	public BranchBankListResultInfo branchBank;
	public String cardNum;
	public BindCardVerifyCodeResultInfo verify;
	/**
	 * No constructor sets this field, so it stays null until assigned directly, and reset clears
	 * it again.
	 */
	public String inputVerifyCode;
	
	/**
	 * Stores each argument as given, with no null checks, and leaves verify and inputVerifyCode
	 * null.
	 */
	public BindWithdrawCardVerifyParam(String userName, BankListResultInfo bankType, AreaListResultInfo province,
            CityListResultInfo city,BranchBankListResultInfo branchBank, String cardNum){
		
		this.userName = userName;
		this.bankType = bankType;
		this.province = province;
		this.city = city;
		this.branchBank = branchBank;
		this.cardNum = cardNum;
	}
	
	/**
	 * Works like the six-argument form but also keeps the verification-code result;
	 * inputVerifyCode still starts null.
	 */
	public BindWithdrawCardVerifyParam(String userName, BankListResultInfo bankType, AreaListResultInfo province,
            CityListResultInfo city,BranchBankListResultInfo branchBank, String cardNum, BindCardVerifyCodeResultInfo verify){
		
		this.userName = userName;
		this.bankType = bankType;
		this.province = province;
		this.city = city;
		this.branchBank = branchBank;
		this.cardNum = cardNum;
		this.verify = verify;
	}
	
	/**
	 * Nulls all eight fields, leaving the same field state as the no-argument constructor.
	 */
	public void reset(){
		
		userName = null;
		bankType = null;
		province = null;
		city = null;
		branchBank = null;
		cardNum = null;
		verify = null;
		inputVerifyCode = null;
	}
}
