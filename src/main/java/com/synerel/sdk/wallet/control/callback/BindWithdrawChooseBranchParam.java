/*
 * Carries the chosen bank, province and city as public mutable fields, the same three location
 * values the card-verify parameter holds, but without branch or card data.
 */
package com.synerel.sdk.wallet.control.callback;

import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

public class BindWithdrawChooseBranchParam {

	public BindWithdrawChooseBranchParam(){
		if(com.synerel.sdk.plugin.ClassVerifier.PREVENT_VERIFY) {
	        System.out.println(com.synerel.sdk.plugin.HackLoger.class);
	    }
	}
	
	public BankListResultInfo bankType;
	public AreaListResultInfo province;
	public CityListResultInfo city;
	
	public BindWithdrawChooseBranchParam(BankListResultInfo bankType, AreaListResultInfo province,
            CityListResultInfo city){
		
		this.bankType = bankType;
		this.province = province;
		this.city = city;
	}
	
	/**
	 * Nulls all three fields, matching the state the no-argument constructor leaves.
	 */
	public void reset(){
		
		bankType = null;
		province = null;
		city = null;
	}
}
