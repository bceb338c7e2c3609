/*
 * Holds one clear-discount tracking event; type picks which of the three listed stages it records.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ClearAgioProperty {
	//1表示清除入口，2表示弹出弹窗，3表示提交后
	public int type;
	//大类的消失时的剩余时间
	public long left_time;
	//用于记录大类是否被清除
	public long clean_time;
	//传size_id
	public String size_id;

	public ClearAgioProperty() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
