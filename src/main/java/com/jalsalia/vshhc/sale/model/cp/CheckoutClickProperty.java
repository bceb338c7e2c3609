package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * The three flags default to 2 (none), so unset flags report no offer instead of 0.
 */
public class CheckoutClickProperty {
	//倒计时：客户端计算出的剩余时间-表示到期结算，单位s
	public String jiesuandaojishi;
	//1:有满减2:没有 /3:无权限
	public int manjian = 2;
	//1:有红包 2:没有 /3:无权限
	public int youhuiquan = 2;
	//1:有免邮 /2:没有 3:无权限
	public int mianyou = 2;

	public CheckoutClickProperty() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
