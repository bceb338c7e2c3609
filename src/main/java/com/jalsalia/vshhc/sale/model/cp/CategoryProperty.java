/*
 * Serializable holder of category tracking values, so it can be passed where Java serialization is
 * needed.
 */
package com.jalsalia.vshhc.sale.model.cp;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class CategoryProperty implements Serializable {
	//曝光数据分类ID 1级名称
	public int leixing_id;
	//点击商品 2级名称
	public String liebiaomingcheng = "";
	//分类三级名称
	public String categoryThreeName;
	//分类一级名称
	public String categoryOneName;
	//首页来源，值填3
	public int shouyelaiyuan;

	public CategoryProperty() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}
}
