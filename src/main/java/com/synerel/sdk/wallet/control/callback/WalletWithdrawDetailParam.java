/*
 * Holds a withdrawal's bank name, card code and amount as public strings; money is text, so no
 * numeric format or range is enforced here.
 */
package com.synerel.sdk.wallet.control.callback;

public class WalletWithdrawDetailParam {

	public WalletWithdrawDetailParam(){
		if(com.synerel.sdk.plugin.ClassVerifier.PREVENT_VERIFY) {
	        System.out.println(com.synerel.sdk.plugin.HackLoger.class);
	    }
	}
	
	public String bankName;
	public String bankCardCode;
	public String money;
	
	public WalletWithdrawDetailParam(String bankName, String bankCardCode,
									 String money){
		
		this.bankName = bankName;
		this.bankCardCode = bankCardCode;
		this.money = money;
	}
}
