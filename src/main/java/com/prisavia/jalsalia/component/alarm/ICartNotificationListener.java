package com.prisavia.jalsalia.component.alarm;

/**
 * 
 * @Description: 购物车和订单通知回调处理接口
 * 
 */
public interface ICartNotificationListener {
	/**
	 * <p>
	 * 取消回调
	 * </p>
	 */
	public void onClickCancel();

	/**
	 * <p>
	 * 确认回调
	 * </p>
	 */
	public void onClickOK();
}
