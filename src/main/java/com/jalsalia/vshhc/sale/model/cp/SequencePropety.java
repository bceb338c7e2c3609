/*
 * Pairs a sequence id with the page type that produced it, and passes both, including the type
 * code, as text.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

/**
 * 渠道来源
 */
public class SequencePropety {
	// 每个页面成功获取接口后，固定写入同一个sequence_id值
	public String sequence_id;
	//sequence_type(类型):1:首页，2:分会场，3:商品详情，4:结算页
	public String sequence_type;

	public SequencePropety() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
