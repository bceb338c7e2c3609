/*
 * Pairs each goods id with whether it can be returned. It also holds three lists of return reasons
 * grouped by category id, and each reason is an id with its text.
 */
package com.synerel.sdk.returngoods.model.entity;

import java.util.List;

public class ReturnGoodsList {

	public List<BackGoods> backGoodsList;
	public List<CateBackReasonList> commonCateBackReasonList;  // 普通分类退货原因
	public List<CateBackReasonList> oldCateBackReasonList;
	public List<CateBackReasonList> nCateBackReasonList;

	public static class BackGoods {
		public String goodsId;
		public boolean canBackGoods;  // 该商品是否可退货
	}
	
	/**
	 * Despite the name, one instance is a single category with its reasons; the fields above hold
	 * lists of these.
	 */
	public static class CateBackReasonList {
		public String cateId;
		public List<ReturnReason> reasonList;
	}
	
	public static class ReturnReason {
		public String reasonId;
		public String reasonInfo;
	}

}
