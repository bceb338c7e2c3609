package com.ralvevo.jalsalia.util.log.strategy;

import android.content.Context;

/**
 * Package-private. Outside code reaches it only through LogDataStrategy's static methods.
 */
interface LogDataStrategyImpl {
	
	/**
	 * 上传
	 * @param context
	 */
	public void send(Context context);
	
	/**
	 * 添加数据
	 * @param params
	 */
	public void log(Object...params);
	
	/**
	 * 判断是否为空
	 * @return
	 */
	public boolean isEmpty();

}
