package com.synerel.sdk.vippms.control;

import android.content.Context;

import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;

/**
 * 这里是外部和PMS之间的接口<br>
 * <p />
 * 这个类直接管理不同的SDK跳转
 * 
 *
 */
public interface IVipPMSFlow {
	
	/**
	 * 优惠券入口
	 * 
	 * @param context 上下文
	 */
	void enterPMS(Context context);

	/**
	 * 优惠券界面选择优惠券
	 * 
	 * @param context 上下文
	 */
	void enterSelectPMS(Context context);
	
	/**
	 * 优惠红包胶面
	 * 
	 * @param context 上下文
	 */
	void enterBonus(Context context);
	
    /**
     * 选择的海淘优惠券
     * 
     * @param context 上下文
     * @param goodsInfo 商品信息
     */
	void enterSelectHaitaoPMS(Context context, HaitaoGoodsInfo goodsInfo);

}
