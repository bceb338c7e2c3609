/*
 * Callback that receivers use to report a message, their receiver name and optional extra values.
 */
package com.prisavia.jalsalia.view.receiver;

public interface ReceiverCallBackInterface {

	//receivName: 对应广播的ReceiverName，用于区分是哪个广播的结果
	public void ReceiveResult(String message,String receivName,Object ... obj);
}
